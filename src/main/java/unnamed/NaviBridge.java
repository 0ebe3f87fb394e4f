package unnamed;

/**
 * The navigation state that JS sees, as the navigation page names it: {@link NaviAjxListenerManager}.
 */
public class NaviBridge {
    public static NaviAjxListenerManager getInstance() {
        return NaviAjxListenerManager.get();
    }
}
