// Stand-in for the Ajx engine's path utility: a URL as the page wrote it, and a relative path
// resolved against a folder ("." and ".." steps taken out).
package com.autonavi.minimap.ajx3.util;

import java.nio.file.Paths;

public class PathUtils {
    public static String preProcessUrl(String url) {
        return url == null ? "" : url.trim();
    }

    public static String processPath(String folder, String path) {
        return Paths.get(folder, path).normalize().toString();
    }
}
