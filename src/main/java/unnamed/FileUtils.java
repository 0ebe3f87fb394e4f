package unnamed;

/**
 * Paths of the app's stored files.
 */
public class FileUtils {
    /**
     * The data root that the application set in {@link PathManager} at start.
     */
    public static String getRootPath() {
        return PathManager.getInstance().defaultRootPath;
    }
}
