/*
 * Runs runtime-permission requests one group at a time from a queue of PermissionRequest entries.
 * requestPermissionsFor removes entries that are already granted, then asks the system for the
 * group of the first remaining one. onRequestPermissionsResult broadcasts the answer to every
 * registered listener and, through handleSingleResult or handleLocationResult, drops the entry and
 * starts the next pass, until an empty queue fires onPermissionsGranted on the callback.
 * pendingPermission and fromUser decide whether an entry already marked pending waits or is
 * dropped. Static helpers report whether permissions are already held, and the static listener
 * list is shared by all instances.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;

import com.autonavi.minimap.common.R;
import com.valdevia.utils.PermissionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class PermissionHelper {
    /**
     * Shared by every PermissionHelper: each constructor adds its listener here and dismissDialog
     * removes it, so a result received by any instance reaches the listeners of every instance not
     * yet dismissed.
     */
    public static final ArrayList<PermissionListener> listeners = new ArrayList<>();
    /**
     * These are the groups sent to the system for each primary permission, chosen by
     * getPermissionsFor; a one-entry group is requested with code 100002 and a two-entry group
     * with 100001.
     */
    public final String[] CAMERA_PERMISSIONS = {"android.permission.CAMERA"};
    public final String[] PHONE_STATE_PERMISSIONS = {"android.permission.READ_PHONE_STATE"};
    public final String[] LOC_PERMISSIONS = {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
    public final String[] STO_PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
    public Activity activity;
    public PermissionCallback callback;
    public PermissionListener currentListener;
    public PermissionDialog dialog;
    /**
     * Set by requestPermissionsFromUser and cleared by setPendingPermission; while it is true, a
     * pending camera entry is dropped instead of left waiting.
     */
    public boolean fromUser;
    /**
     * Primary permission of the entry that requestPermissionsFor must not ask the system for
     * again; set by onLocationCheck and cleared when a result handler advances the queue.
     */
    public String pendingPermission;
    /**
     * The queue itself: entries are removed as they are granted or answered, onLocationCheck may
     * append a location entry, and the first element is the one requestPermissionsFor handles
     * next.
     */
    public List<PermissionRequest> permissionList;
    public Releasable resource;

    public interface PermissionListener {
        void onDenied(String tag);

        void onGranted(String tag);
    }

    /**
     * The list is stored as given and changed in place by removals and by onLocationCheck, so the
     * caller's own list shrinks and grows with it.
     */
    public PermissionHelper(Activity activity, List<PermissionRequest> list) {
        this.pendingPermission = null;
        this.fromUser = false;
        this.activity = activity;
        this.permissionList = list;
        new PreferenceStore(PreferenceStore.StoreName.SharedPreferences);
        // A denied permission of the list gets its explanation dialog; dismissDialog ends this.
        this.currentListener = new PermissionListener() {
            @Override
            public void onDenied(String tag) {
                showDialog(tag);
            }

            @Override
            public void onGranted(String tag) {
            }
        };
        // Registration happens at construction, so this helper keeps reacting to broadcasts from
        // any instance until dismissDialog is called.
        listeners.add(this.currentListener);
    }

    /**
     * Shows the explanation of the listed request whose tag is given.
     */
    public final void showDialog(String tag) {
        // Requests whose permission is outside the four tagged ones all map to the empty tag, so
        // an empty tag matches the first such entry.
        for (PermissionRequest request : this.permissionList) {
            if (getPermissionTag(request.permission).equals(tag)) {
                // dismissDialog acts on the dialog stored here, which is the latest one shown.
                this.dialog = new PermissionDialog(this.activity, request.explanation);
                this.dialog.show();
                return;
            }
        }
    }

    /**
     * Decides whether location has already produced a fix and passes the outcome to
     * onLocationCheck. GPS is preferred over network, and only a non-null last known location
     * counts as a fix. A null activity ends the check without any outcome. No location service, no
     * providers, neither provider present, or an exception all report no fix.
     */
    public final void checkLocationProvider(String[] permissions) {
        String provider;
        if (this.activity == null) {
            return;
        }
        LocationManager locationManager = (LocationManager) this.activity.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            List<String> allProviders = locationManager.getAllProviders();
            if (allProviders.size() <= 0) {
                onLocationCheck(permissions, false);
                return;
            }
            // Example: providers [network, passive] select network; [passive] alone selects
            // nothing, which leads to no fix.
            if (allProviders.contains(LocationManager.GPS_PROVIDER)) {
                provider = LocationManager.GPS_PROVIDER;
            } else {
                provider = allProviders.contains(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER : null;
            }
            if (provider != null) {
                try {
                    if (locationManager.getLastKnownLocation(provider) != null) {
                        onLocationCheck(permissions, true);
                    } else {
                        onLocationCheck(permissions, false);
                    }
                    return;
                } catch (Exception unused) {
                    onLocationCheck(permissions, false);
                    return;
                }
            }
            onLocationCheck(permissions, false);
            return;
        }
        onLocationCheck(permissions, false);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public final void removeGrantedPermissions() {
        if (this.permissionList != null && this.permissionList.size() != 0) {
            // The iterator's own remove is used so entries can be dropped while the list is being
            // walked.
            Iterator<PermissionRequest> iterator = this.permissionList.iterator();
            while (iterator.hasNext()) {
                PermissionRequest request = iterator.next();
                if (this.activity.checkSelfPermission(request.permission) == PackageManager.PERMISSION_GRANTED && (!"android.permission.ACCESS_COARSE_LOCATION".equalsIgnoreCase(request.permission) || !PermissionPolicy.isRequired() || PermissionPolicy.isSatisfied(this.activity))) {
                    iterator.remove();
                }
            }
            if (this.permissionList.size() != 0) {
                return;
            }
            // On this single device model an emptied queue does not finish directly; the
            // location-provider check runs and chooses between firing the callback and re-queuing
            // location.
            if ("OPPO A57".contentEquals(Build.MODEL)) {
                checkLocationProvider(this.LOC_PERMISSIONS);
                return;
            }
            if (this.callback != null) {
                this.callback.onPermissionsGranted();
                return;
            }
            return;
        }
        if (this.callback != null) {
            this.callback.onPermissionsGranted();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public final void requestPermissions() {
        requestPermissionsFor(null);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public final void requestPermissionsFor(String source) {
        removeGrantedPermissions();
        if (this.permissionList == null || this.permissionList.size() == 0) {
            return;
        }
        PermissionRequest permissionRequest = this.permissionList.get(0);
        if (this.pendingPermission != null && permissionRequest.permission.contentEquals(this.pendingPermission)) {
            if (this.fromUser && permissionRequest.permission.contentEquals("android.permission.CAMERA")) {
                // Each recursive pass removes one entry, so the recursion ends once the list runs
                // out or its head is no longer a pending camera entry.
                this.permissionList.remove(PermissionRequest.find(this.permissionList, permissionRequest.permission));
                requestPermissionsFor(source);
                return;
            }
            // Setting the same value again clears fromUser, so only a user-started pass can drop a
            // pending camera entry.
            setPendingPermission(permissionRequest.permission);
            return;
        }
        String[] permissions = getPermissionsFor(permissionRequest.permission);
        // Trace: camera maps to a one-entry group and goes out with 100002; location or storage
        // map to two entries and use 100001, which later routes the answer to
        // handleLocationResult.
        this.activity.requestPermissions(permissions, permissions.length == 1 ? 100002 : 100001);
        PermissionUtil.onPermissionRequested(permissionRequest.permission, source);
    }

    public static boolean isPrivacyAgreed() {
        // A new store is read on each call, and the flag reads false when it has never been
        // written.
        return new PreferenceStore("SharedPreferences").getPreferences().getBoolean("privacy_agreed_flag", false);
    }

    /**
     * Covers an empty result array from an interrupted request: two permissions with no results
     * become [DENIED, DENIED], that is [-1, -1], so the index lookups in the caller stay in range.
     */
    public static int[] normalizeResults(String[] permissions, int[] grantResults) {
        if (grantResults != null && grantResults.length != 0) {
            return grantResults;
        }
        int[] results = new int[permissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        return results;
    }

    /**
     * With a fix, the callback fires. Without one, a coarse-location entry carrying the location
     * explanation is appended and permissions[0] becomes pending, so the next
     * requestPermissionsFor pass leaves it waiting instead of asking the system again. permissions
     * needs at least one element.
     */
    public final void onLocationCheck(String[] permissions, boolean hasFix) {
        if (hasFix) {
            if (this.callback != null) {
                this.callback.onPermissionsGranted();
                return;
            }
            return;
        }
        this.permissionList.add(new PermissionRequest("android.permission.ACCESS_COARSE_LOCATION", this.activity.getString(R.string.permission_explain_location), "android.permission.ACCESS_FINE_LOCATION"));
        setPendingPermission(permissions[0]);
    }

    public final void setPendingPermission(String permission) {
        this.fromUser = false;
        this.pendingPermission = permission;
    }

    public void checkPermissions() {
        checkPermissionsFor(null);
    }

    public PermissionHelper setCallback(PermissionCallback permissionCallback) {
        this.callback = permissionCallback;
        return this;
    }

    /**
     * Only the four primary permissions have tags; any other name, fine location and read storage
     * included, yields the empty string.
     */
    public final String getPermissionTag(String permission) {
        switch (permission) {
            case "android.permission.ACCESS_COARSE_LOCATION":
                return "location";
            case "android.permission.READ_PHONE_STATE":
                return "phoneState";
            case "android.permission.CAMERA":
                return "camera";
            case "android.permission.WRITE_EXTERNAL_STORAGE":
                return "writeStorage";
            default:
                return "";
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (!isPermissionRequestCode(requestCode)) {
            return;
        }
        if (permissions == null || permissions.length == 0) {
            return;
        }
        int[] results = normalizeResults(permissions, grantResults);
        for (int i = 0; i < permissions.length; i++) {
            PermissionUtil.onPermissionResult(permissions[i], results[i]);
        }
        // Example: location answered [GRANTED, DENIED] still broadcasts onGranted("location"),
        // because only results[0] is checked.
        if (!listeners.isEmpty()) {
            String permissionTag = getPermissionTag(permissions[0]);
            if (results[0] == PackageManager.PERMISSION_GRANTED) {
                Iterator<PermissionListener> iterator = listeners.iterator();
                while (iterator.hasNext()) {
                    iterator.next().onGranted(permissionTag);
                }
            } else {
                Iterator<PermissionListener> iterator = listeners.iterator();
                while (iterator.hasNext()) {
                    iterator.next().onDenied(permissionTag);
                }
            }
        }
        if (requestCode == 100001) {
            // Only an answer with exactly two permissions and two results advances the queue here;
            // any other shape leaves the list as it is.
            if (permissions.length == 2 && grantResults.length == 2) {
                handleLocationResult(permissions, grantResults);
            }
        } else if (requestCode == 100002 && permissions.length == 1 && grantResults.length == 1) {
            handleSingleResult(permissions[0], grantResults[0]);
        }
    }

    public void requestPermissionsFromUser() {
        // Set before the pass so requestPermissionsFor can drop a pending camera entry instead of
        // waiting on it.
        this.fromUser = true;
        requestPermissions();
    }

    public void dismissDialog() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        // After removal, this instance no longer opens dialogs for denials broadcast by any
        // helper.
        listeners.remove(this.currentListener);
    }

    /**
     * The entry is dropped whether the permission was granted or not, and the next entry is
     * requested, so a denied single permission does not stop the chain.
     */
    public final void handleSingleResult(String permission, int grantResult) {
        this.pendingPermission = null;
        this.permissionList.remove(PermissionRequest.find(this.permissionList, permission));
        requestPermissions();
    }

    /**
     * Returns false until the privacy flag is stored. Before Android M permissions are granted at
     * install, so the answer is true. From M on, all five permissions must be granted, and a
     * required PermissionPolicy must also be satisfied.
     */
    public static boolean hasAllPermissions(Activity activity) {
        if (!isPrivacyAgreed()) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Every check runs even after one fails; granted can only fall from true to false.
            boolean granted = activity.checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED;
            if (activity.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
            if (activity.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
            if (activity.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
            if (activity.checkSelfPermission("android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
            if (granted && PermissionPolicy.isRequired() && !PermissionPolicy.isSatisfied(activity)) {
                return false;
            }
            return granted;
        }
        return true;
    }

    /**
     * Same as the location part of hasAllPermissions, but without the privacy-flag check.
     */
    public static boolean hasLocationPermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean granted = activity.checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED;
            if (activity.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
            if (granted && PermissionPolicy.isRequired() && !PermissionPolicy.isSatisfied(activity)) {
                return false;
            }
            return granted;
        }
        return true;
    }

    public static boolean isPermissionRequestCode(int requestCode) {
        return requestCode == 100001 || requestCode == 100002;
    }

    public void release() {
        Releasable releasable = this.resource;
        if (releasable != null) {
            releasable.release();
            // Cleared after release so that a second call does nothing.
            this.resource = null;
        }
    }

    /**
     * Handles any two-permission group, storage as well as location. The queue moves on only when
     * both results agree, either both granted or both denied. A split answer leaves the entry and
     * pendingPermission untouched and requests nothing more. When coarse location is granted under
     * a required policy, PermissionPolicy.isSatisfied is called before the queue advances.
     */
    public final void handleLocationResult(String[] permissions, int[] grantResults) {
        if (grantResults[0] == grantResults[1]) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && "android.permission.ACCESS_COARSE_LOCATION".equalsIgnoreCase(permissions[0]) && PermissionPolicy.isRequired()) {
                PermissionPolicy.isSatisfied(this.activity);
            }
            this.pendingPermission = null;
            this.permissionList.remove(PermissionRequest.find(this.permissionList, permissions[0]));
            requestPermissions();
        }
    }

    /**
     * An unknown primary permission yields an empty group; its length is 0 rather than 1, so
     * requestPermissionsFor would send it with code 100001.
     */
    public final String[] getPermissionsFor(String permission) {
        switch (permission) {
            case "android.permission.ACCESS_COARSE_LOCATION":
                return this.LOC_PERMISSIONS;
            case "android.permission.READ_PHONE_STATE":
                return this.PHONE_STATE_PERMISSIONS;
            case "android.permission.CAMERA":
                return this.CAMERA_PERMISSIONS;
            case "android.permission.WRITE_EXTERNAL_STORAGE":
                return this.STO_PERMISSIONS;
            default:
                return new String[0];
        }
    }

    /**
     * Below Android M there are no runtime requests, so the callback fires straight away; from M
     * on, the queue runs with the given source.
     */
    public void checkPermissionsFor(String source) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissionsFor(source);
            return;
        }
        if (this.callback != null) {
            this.callback.onPermissionsGranted();
        }
    }
}
