// Stand-in for the map maker's IO utility: hands on to commons-io's IOUtils.
package com.autonavi.utils.io;

import org.apache.commons.io.IOUtils;

import java.io.Closeable;

public class IOUtil {
    /**
     * Closes the stream, if any, and ignores a failure to close it.
     */
    public static void closeQuietly(Closeable closeable) {
        IOUtils.closeQuietly(closeable);
    }
}
