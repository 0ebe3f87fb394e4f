package com.valdevia.utils;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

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

    public static boolean hasPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks the user for the permissions on the activity; the callback hears whether all were
     * granted.
     */
    public static void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, "permission_request").commitAllowingStateLoss();
    }

    public static class PermissionCallback {
        public void onResult(boolean isGrant) {
        }
    }

    /**
     * A fragment without a view that makes the request and hears its result.
     */
    public static class RequestFragment extends Fragment {
        String[] permissions;
        PermissionCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // kept with its callback when the activity is recreated while the request is shown
            setRetainInstance(true);
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            boolean granted = results.length > 0;
            for (int i = 0; i < results.length; i++) {
                onPermissionResult(names[i], results[i]);
                granted &= results[i] == PackageManager.PERMISSION_GRANTED;
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            callback.onResult(granted);
        }
    }
}
