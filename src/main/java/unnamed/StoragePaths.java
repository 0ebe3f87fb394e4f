package unnamed;

import java.io.File;

/**
 * Folders of the files the app writes: its output under the data root, its scratch files in the
 * app's cache.
 */
public class StoragePaths {
    public static String getOutputRoot() {
        return FileUtils.getRootPath();
    }

    public static String getCacheRoot() {
        return AppRuntime.getContext().getCacheDir().getAbsolutePath();
    }

    /**
     * Deletes what the folder holds, subfolders included, and keeps the folder.
     */
    public static void clearDirectory(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                clearDirectory(file);
            }
            file.delete();
        }
    }
}
