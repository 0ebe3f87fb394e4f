// Stand-in for the map maker's app globals: the application, read from the app's own ContextHolder.
package com.autonavi.amap.app;

import android.app.Application;

import unnamed.ContextHolder;

public class AMapAppGlobal {
    public static Application getApplication() {
        return ContextHolder.getInstance().application;
    }
}
