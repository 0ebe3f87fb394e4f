package unnamed;

/**
 * Route settings pushed with the app's cloud config.
 */
public class RouteConfig {
    /** Whether the route line is drawn before an order starts; on unless the config turns it off. */
    public static boolean isLineEnabled() {
        return new PrefStore(PrefStore.Keys.APP_Cloud_Config).getBoolean("routeLineEnabled", true);
    }
}
