// Stand-in for the daemon library, whose native daemon process is not here: it only records that
// the daemon was asked for.
package com.marswin89.marsdaemon;

import android.content.Context;

public class DaemonClient {
    public static boolean started;

    public static void startDaemon(Context context) {
        started = true;
    }
}
