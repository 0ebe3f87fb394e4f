// Stand-in for the map maker's UI-thread executor: runs tasks on the main thread's looper.
package com.autonavi.utils.os;

import android.os.Handler;
import android.os.Looper;

public class UiExecutor {
    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
    }
}
