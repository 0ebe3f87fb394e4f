package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The offline H5 packages: each is unpacked in a folder of the root dir named by the file key of
 * its page URL, served by its updater, and its white list holds the paths of its files.
 */
public class H5OfflineManager {
    private static Map<String, H5OfflineUpdater> updaters;
    private static final Map<String, ArrayList<String>> whiteLists = new ConcurrentHashMap<>();

    public static File getRootDir() {
        File dir = new File(FileUtils.getRootPath(), "h5offline");
        dir.mkdirs();
        return dir;
    }

    /**
     * The page URL without its query and fragment, each character other than a letter, digit,
     * '.' or '-' made '_'.
     */
    public static String toFileKey(String url) {
        return url.split("[?#]")[0].replaceAll("[^\\w.-]", "_");
    }

    /**
     * The updaters by file key; on first use, one for each stored config, so that the packages
     * unpacked before a restart are served again.
     */
    public static synchronized Map<String, H5OfflineUpdater> getUpdaters() {
        if (updaters == null) {
            updaters = new ConcurrentHashMap<>();
            for (H5PackageConfig config : H5ConfigStore.getInstance().getAll()) {
                String fileKey = toFileKey(config.getPageUrl());
                updaters.put(fileKey, new H5OfflineUpdater(config));
                refreshWhiteList(fileKey);
            }
        }
        return updaters;
    }

    public static Map<String, ArrayList<String>> getWhiteLists() {
        return whiteLists;
    }

    public static void refreshWhiteList(String fileKey) {
        ArrayList<String> paths = new ArrayList<>();
        File dir = new File(getRootDir(), fileKey);
        addPaths(dir, "", paths);
        whiteLists.put(fileKey, paths);
    }

    private static void addPaths(File dir, String prefix, ArrayList<String> paths) {
        File[] files = dir.listFiles();
        for (File file : files == null ? new File[0] : files) {
            if (file.isDirectory()) {
                addPaths(file, prefix + file.getName() + "/", paths);
            } else {
                paths.add(prefix + file.getName());
            }
        }
    }

    public static H5PackageConfig findConfig(int h5Id) {
        for (H5PackageConfig config : H5ConfigStore.getInstance().getAll()) {
            if (config.getH5Id() == h5Id) {
                return config;
            }
        }
        return null;
    }

    public static String getUrlById(int h5Id) {
        H5PackageConfig config = findConfig(h5Id);
        return config == null ? null : config.getPageUrl();
    }
}
