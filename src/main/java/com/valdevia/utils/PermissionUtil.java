package com.valdevia.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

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

    /**
     * Asks for the permissions through the activity, a FragmentActivity. When the answer comes,
     * onGranted is called if all were granted, else desc, when given, explains the denial; then
     * onComplete is called.
     */
    public static void requestPermissions(Activity activity, String[] permissions, String desc, PermissionCallback callback) {
        RequestFragment fragment = new RequestFragment();
        fragment.desc = desc;
        fragment.callback = callback;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(fragment, null)
                .commitNowAllowingStateLoss();
        fragment.requestPermissions(permissions, 1);
    }

    /**
     * What a request's caller hears; each method does nothing unless overridden.
     */
    public abstract static class PermissionCallback {
        public void onGranted() {
        }

        public void onComplete() {
        }
    }

    /**
     * Takes the answer to one request from its activity, then leaves it. It is kept across a
     * configuration change, so the answer still finds the callback.
     */
    public static class RequestFragment extends Fragment {
        String desc;
        PermissionCallback callback;

        public RequestFragment() {
            setRetainInstance(true);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            Activity activity = getActivity();
            getFragmentManager().beginTransaction().remove(this).commitNowAllowingStateLoss();
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                callback.onGranted();
            } else if (desc != null && !desc.isEmpty()) {
                new PermissionDialog(activity, desc).show();
            }
            callback.onComplete();
        }
    }
}
