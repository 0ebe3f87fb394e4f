package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.location.LocationManager;
import android.os.Build;

import com.autonavi.minimap.common.R;
import com.valdevia.utils.PermissionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Walks permissionList one request at a time. The front entry is requested, and its result removes
 * it. The next entry is then asked, until the list empties and onPermissionsGranted fires.
 */
public class PermissionHelper {
    /**
     * Shared by every instance; dismissDialog removes this instance's currentListener.
     */
    public static final ArrayList<PermissionListener> listeners = new ArrayList<>();
    public final String[] CAMERA_PERMISSIONS = {"android.permission.CAMERA"};
    public final String[] CALLED_PERMISSIONS = {"android.permission.READ_PHONE_STATE"};
    public final String[] LOC_PERMISSIONS = {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
    public final String[] STO_PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
    public Activity activity;
    public PermissionCallback callback;
    public PermissionListener currentListener;
    public PermissionDialog dialog;
    public boolean fromUser;
    public String pendingPermission;
    public List<PermissionRequest> permissionList;
    public Releasable resource;

    public interface PermissionListener {
        void onDenied(String str);

        void onGranted(String str);
    }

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
        listeners.add(this.currentListener);
    }

    /**
     * Shows the explanation of the listed request whose tag is given.
     */
    public final void showDialog(String tag) {
        for (PermissionRequest request : this.permissionList) {
            if (getPermissionTag(request.permission).equals(tag)) {
                this.dialog = new PermissionDialog(this.activity, request.explanation);
                this.dialog.show();
                return;
            }
        }
    }

    /**
     * Location counts as working only if gps, or else network, has a last known fix. No providers,
     * no fix, or an exception all report false.
     */
    public final void checkLocationProvider(String[] strArr) {
        String str;
        Activity activity = this.activity;
        if (activity == null) {
            return;
        }
        LocationManager locationManager = (LocationManager) activity.getSystemService("location");
        if (locationManager != null) {
            List<String> allProviders = locationManager.getAllProviders();
            if (allProviders.size() <= 0) {
                onLocationCheck(strArr, false);
                return;
            }
            if (allProviders.contains("gps")) {
                str = "gps";
            } else {
                str = allProviders.contains("network") ? "network" : null;
            }
            if (str != null) {
                try {
                    if (locationManager.getLastKnownLocation(str) != null) {
                        onLocationCheck(strArr, true);
                    } else {
                        onLocationCheck(strArr, false);
                    }
                    return;
                } catch (Exception unused) {
                    onLocationCheck(strArr, false);
                    return;
                }
            }
            onLocationCheck(strArr, false);
            return;
        }
        onLocationCheck(strArr, false);
    }

    /**
     * Drops requests that are already granted; coarse location also needs PermissionPolicy
     * satisfied when that policy is required. A null or empty list reports granted at once. The
     * activity must be set.
     */
    @TargetApi(23)
    public final void removeGrantedPermissions() {
        List<PermissionRequest> list = this.permissionList;
        if (list != null && list.size() != 0) {
            Iterator<PermissionRequest> it2 = this.permissionList.iterator();
            while (it2.hasNext()) {
                PermissionRequest next = it2.next();
                if (this.activity.checkSelfPermission(next.permission) == 0 && (!"android.permission.ACCESS_COARSE_LOCATION".equalsIgnoreCase(next.permission) || !PermissionPolicy.isRequired() || PermissionPolicy.isSatisfied(this.activity))) {
                    it2.remove();
                }
            }
            if (this.permissionList.size() != 0) {
                return;
            }
            // On this one device model, an emptied list is not enough, and the location providers
            // are checked before reporting granted.
            if ("OPPO A57".contentEquals(Build.MODEL)) {
                checkLocationProvider(this.LOC_PERMISSIONS);
                return;
            }
            PermissionCallback permissionCallback = this.callback;
            if (permissionCallback != null) {
                permissionCallback.onPermissionsGranted();
                return;
            }
            return;
        }
        PermissionCallback permissionCallback2 = this.callback;
        if (permissionCallback2 != null) {
            permissionCallback2.onPermissionsGranted();
        }
    }

    @TargetApi(23)
    public final void requestPermissions() {
        requestPermissionsFor(null);
    }

    /**
     * Requests the front entry. If that entry is already pending, it waits for the result instead
     * of asking again. A user-started request drops a pending camera entry and moves on to the
     * next.
     */
    @TargetApi(23)
    public final void requestPermissionsFor(String str) {
        removeGrantedPermissions();
        List<PermissionRequest> list = this.permissionList;
        if (list == null || list.size() == 0) {
            return;
        }
        PermissionRequest permissionRequest = this.permissionList.get(0);
        if (this.pendingPermission != null && permissionRequest.permission.contentEquals(this.pendingPermission)) {
            if (this.fromUser && permissionRequest.permission.contentEquals("android.permission.CAMERA")) {
                this.permissionList.remove(PermissionRequest.find(this.permissionList, permissionRequest.permission));
                requestPermissionsFor(str);
                return;
            }
            setPendingPermission(permissionRequest.permission);
            return;
        }
        String[] permissionsFor = getPermissionsFor(permissionRequest.permission);
        // Code 100002 marks a single-permission request and 100001 a pair;
        // onRequestPermissionsResult uses the code to pick its handler.
        this.activity.requestPermissions(permissionsFor, permissionsFor.length == 1 ? 100002 : 100001);
        PermissionUtil.onPermissionRequested(permissionRequest.permission, str);
    }

    public static boolean isPrivacyAgreed() {
        return new PreferenceStore("SharedPreferences").getPreferences().getBoolean("privacy_agreed_flag", false);
    }

    /**
     * An empty grant array, which Android delivers when a request is interrupted, becomes all -1
     * (denied), so every permission still gets a result.
     */
    public static int[] normalizeResults(String[] strArr, int[] iArr) {
        if (iArr != null && iArr.length != 0) {
            return iArr;
        }
        int[] iArr2 = new int[strArr.length];
        Arrays.fill(iArr2, -1);
        return iArr2;
    }

    /**
     * Without a usable location fix, coarse location is queued again and marked pending. The next
     * requestPermissionsFor then waits on it rather than asking again.
     */
    public final void onLocationCheck(String[] strArr, boolean z) {
        if (z) {
            PermissionCallback permissionCallback = this.callback;
            if (permissionCallback != null) {
                permissionCallback.onPermissionsGranted();
                return;
            }
            return;
        }
        this.permissionList.add(new PermissionRequest("android.permission.ACCESS_COARSE_LOCATION", this.activity.getString(R.string.permission_explain_location), "android.permission.ACCESS_FINE_LOCATION"));
        setPendingPermission(strArr[0]);
    }

    public final void setPendingPermission(String str) {
        // Clearing fromUser stops the camera shortcut in requestPermissionsFor from firing for
        // this pending entry.
        this.fromUser = false;
        this.pendingPermission = str;
    }

    public void checkPermissions() {
        checkPermissionsFor(null);
    }

    public PermissionHelper setCallback(PermissionCallback permissionCallback) {
        this.callback = permissionCallback;
        return this;
    }

    /**
     * Unlisted permissions map to "".
     */
    public final String getPermissionTag(String str) {
        switch (str) {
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

    @TargetApi(23)
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        if (!isPermissionRequestCode(i)) {
            return;
        }
        if (strArr == null || strArr.length == 0) {
            return;
        }
        int[] normalizeResults = normalizeResults(strArr, iArr);
        for (int i2 = 0; i2 < strArr.length; i2++) {
            PermissionUtil.onPermissionResult(strArr[i2], normalizeResults[i2]);
        }
        ArrayList<PermissionListener> arrayList = listeners;
        if (!arrayList.isEmpty()) {
            // Listeners hear only the first permission's tag and result, even for a two-permission
            // request.
            String permissionTag = getPermissionTag(strArr[0]);
            if (normalizeResults[0] == 0) {
                Iterator<PermissionListener> it2 = arrayList.iterator();
                while (it2.hasNext()) {
                    it2.next().onGranted(permissionTag);
                }
            } else {
                Iterator<PermissionListener> it3 = arrayList.iterator();
                while (it3.hasNext()) {
                    it3.next().onDenied(permissionTag);
                }
            }
        }
        // The handlers run only when the raw arrays match the request size; otherwise the pending
        // entry stays in place.
        if (i == 100001) {
            if (strArr.length == 2 && iArr.length == 2) {
                handleLocationResult(strArr, iArr);
            }
        } else if (i == 100002 && strArr.length == 1 && iArr.length == 1) {
            handleSingleResult(strArr[0], iArr[0]);
        }
    }

    /**
     * Marks the request as user-started, which lets a pending camera entry be skipped.
     */
    public void requestPermissionsFromUser() {
        this.fromUser = true;
        requestPermissions();
    }

    public void dismissDialog() {
        Dialog dialog = this.dialog;
        if (dialog != null && dialog.isShowing()) {
            this.dialog.dismiss();
        }
        listeners.remove(this.currentListener);
    }

    /**
     * The grant result is not used. The entry is removed and the next request starts whether or
     * not it was granted.
     */
    public final void handleSingleResult(String str, int i) {
        this.pendingPermission = null;
        this.permissionList.remove(PermissionRequest.find(this.permissionList, str));
        requestPermissions();
    }

    /**
     * The privacy agreement is required first. Below API 23, permissions are granted at install
     * time, so the method returns true. Storage checks both read and write, and location checks
     * both coarse and fine.
     */
    public static boolean hasAllPermissions(Activity activity) {
        if (!isPrivacyAgreed()) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            boolean z = activity.checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") == 0;
            if (activity.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != 0) {
                z = false;
            }
            if (activity.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") != 0) {
                z = false;
            }
            if (activity.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                z = false;
            }
            if (activity.checkSelfPermission("android.permission.READ_PHONE_STATE") != 0) {
                z = false;
            }
            if (z && PermissionPolicy.isRequired() && !PermissionPolicy.isSatisfied(activity)) {
                return false;
            }
            return z;
        }
        return true;
    }

    public static boolean hasLocationPermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= 23) {
            boolean z = activity.checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") == 0;
            if (activity.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") != 0) {
                z = false;
            }
            if (z && PermissionPolicy.isRequired() && !PermissionPolicy.isSatisfied(activity)) {
                return false;
            }
            return z;
        }
        return true;
    }

    public static boolean isPermissionRequestCode(int i) {
        return i == 100001 || i == 100002;
    }

    /**
     * Releases the resource once and clears the field, so later calls do nothing.
     */
    public void release() {
        Releasable releasable = this.resource;
        if (releasable != null) {
            releasable.release();
            this.resource = null;
        }
    }

    /**
     * Proceeds only when both location results agree. A mixed result leaves the entry pending, and
     * the queue stops there.
     */
    public final void handleLocationResult(String[] strArr, int[] iArr) {
        if (iArr[0] == iArr[1]) {
            if (iArr[0] == 0 && "android.permission.ACCESS_COARSE_LOCATION".equalsIgnoreCase(strArr[0]) && PermissionPolicy.isRequired()) {
                PermissionPolicy.isSatisfied(this.activity);
            }
            this.pendingPermission = null;
            this.permissionList.remove(PermissionRequest.find(this.permissionList, strArr[0]));
            requestPermissions();
        }
    }

    /**
     * Location and storage are requested as pairs; an unlisted permission gives an empty array.
     */
    public final String[] getPermissionsFor(String str) {
        switch (str) {
            case "android.permission.ACCESS_COARSE_LOCATION":
                return this.LOC_PERMISSIONS;
            case "android.permission.READ_PHONE_STATE":
                return this.CALLED_PERMISSIONS;
            case "android.permission.CAMERA":
                return this.CAMERA_PERMISSIONS;
            case "android.permission.WRITE_EXTERNAL_STORAGE":
                return this.STO_PERMISSIONS;
            default:
                return new String[0];
        }
    }

    /**
     * Runtime permissions exist only from API 23; earlier versions report granted straight away.
     */
    public void checkPermissionsFor(String str) {
        if (Build.VERSION.SDK_INT >= 23) {
            requestPermissionsFor(str);
            return;
        }
        PermissionCallback permissionCallback = this.callback;
        if (permissionCallback != null) {
            permissionCallback.onPermissionsGranted();
        }
    }
}
