package unnamed;

/**
 * An action without arguments.
 */
public interface ActionCallback {
    void run();
}
