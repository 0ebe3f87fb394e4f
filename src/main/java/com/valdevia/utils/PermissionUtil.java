package com.valdevia.utils;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;

import unnamed.LogFacade;
import unnamed.PermissionDialog;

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

    public static void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
        requestPermissions(activity, permissions, null, callback);
    }

    /**
     * Asks the user for the permissions on the activity. When the answer comes the callback hears
     * whether all were granted (onResult, then onGranted if so); a denial is explained with desc
     * when one is given; then onComplete is called.
     */
    public static void requestPermissions(Activity activity, String[] permissions, String desc, PermissionCallback callback) {
        RequestFragment fragment = new RequestFragment();
        fragment.desc = desc;
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, "permission_request")
                .commitNowAllowingStateLoss();
        fragment.requestPermissions(permissions, 1);
    }

    /**
     * What a request's caller hears; each method does nothing unless overridden.
     */
    public abstract static class PermissionCallback {
        public void onResult(boolean isGrant) {
        }

        public void onGranted() {
        }

        public void onComplete() {
        }
    }

    /**
     * A fragment without a view that takes the answer to one request from its activity, then
     * leaves it. It is kept across a configuration change, so the answer still finds the callback.
     */
    public static class RequestFragment extends Fragment {
        String desc;
        PermissionCallback callback;

        public RequestFragment() {
            setRetainInstance(true);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            Activity activity = getActivity();
            getFragmentManager().beginTransaction().remove(this).commitNowAllowingStateLoss();
            boolean granted = results.length > 0;
            for (int i = 0; i < results.length; i++) {
                onPermissionResult(names[i], results[i]);
                granted &= results[i] == PackageManager.PERMISSION_GRANTED;
            }
            callback.onResult(granted);
            if (granted) {
                callback.onGranted();
            } else if (desc != null && !desc.isEmpty()) {
                new PermissionDialog(activity, desc).show();
            }
            callback.onComplete();
        }
    }
}
