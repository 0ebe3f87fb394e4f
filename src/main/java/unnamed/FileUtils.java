package unnamed;

import java.io.File;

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

    /**
     * True for a folder that holds at least one entry.
     */
    public static boolean isValidDir(String path) {
        String[] names = new File(path).list();
        return names != null && names.length > 0;
    }

    /**
     * Deletes the file, or the folder with all it holds; a null or missing file is left alone.
     */
    public static void deleteFile(File file) {
        if (file == null) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
