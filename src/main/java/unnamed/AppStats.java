package unnamed;

/**
 * App state kept by {@link ActivityTracker}: whether an activity of the app is resumed.
 */
public class AppStats {
    public static volatile boolean inForeground = false;
}
