package com.valdevia.utils;

import unnamed.LogFacade;

/**
 * Permission helpers of the app; the requests and their results are written to the app's log.
 */
public class PermissionUtil {
    public static void onPermissionRequested(String permission, String source) {
        LogFacade.INSTANCE.log("permission.request", permission + " from " + source);
    }

    public static void onPermissionResult(String permission, int result) {
        LogFacade.INSTANCE.log("permission.result", permission + " = " + result);
    }
}
