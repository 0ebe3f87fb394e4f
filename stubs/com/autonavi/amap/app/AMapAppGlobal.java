// Stand-in for the map maker's app globals: the application and the top activity, read from the
// app's own ContextHolder and ActivityTracker.
package com.autonavi.amap.app;

import android.app.Activity;
import android.app.Application;

import unnamed.ActivityTracker;
import unnamed.ContextHolder;

public class AMapAppGlobal {
    public static Application getApplication() {
        return ContextHolder.getInstance().application;
    }

    public static Activity getTopActivity() {
        return ActivityTracker.getTopActivity();
    }
}
