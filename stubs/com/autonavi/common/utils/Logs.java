// Stand-in for the map maker's log utility: writes to Android's log.
package com.autonavi.common.utils;

import android.util.Log;

public class Logs {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
