package unnamed;

/**
 * The page a JS call comes from; it is alive until it is destroyed.
 */
public class PageContext {
    private boolean alive = true;

    public boolean isAlive() {
        return alive;
    }

    public void destroy() {
        alive = false;
    }
}
