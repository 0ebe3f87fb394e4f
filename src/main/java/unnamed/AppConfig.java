package unnamed;

/**
 * Switches of the app that the cloud config sets, held in memory for the process.
 */
public class AppConfig {
    public static boolean sctxLongLinkEnabled;
    public static boolean accessibilityEnabled;
    public static boolean hotFixEnabled;
    public static boolean replaceNetworkDiu;
    public static boolean currentTimeCheck;
    public static boolean audioInQueue;
}
