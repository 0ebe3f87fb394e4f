/*
 * Answers a JavaScript request about location permission. It checks coarse location permission,
 * may ask the user for it, and posts back a JSON result with the permission flag and whether a
 * last location exists. When a location exists, the result also carries coordinates, address
 * fields and the map center. The result is built on a single background executor and delivered to
 * the page on the main thread through callJs. After the permission prompt completes, a one-shot
 * listener waits for the next location change and then sends another result.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import blmpkg.com.blm.jsaction.JavaScriptMethods;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.autonavi.amap.app.AMapAppGlobal;
import com.valdevia.utils.PermissionUtil;

import org.json.JSONObject;

public class LocationPermissionAction extends JsAction {
    /**
     * Kept in a field so the listener can remove itself on its first location update.
     */
    public MapLocationListener locationListener;

    /**
     * 接口调用入口
     *
     * @param data         动作描述
     * @param callbackData 回调数据
     */
    @Override
    public void doAction(JSONObject data, JsCallback callbackData) {
        JavaScriptMethods javaScriptMethods = getJsMethods();
        if (javaScriptMethods == null) {
            return;
        }
        PageContext pageContext = javaScriptMethods.mPageContext;
        Activity activity = AppRuntime.getTopActivity();
        // Nothing is sent back if the page is gone or there is no top activity, so the JS callback
        // never fires in that case.
        if (pageContext == null || !pageContext.isAlive() || activity == null) {
            return;
        }

        // 系统授权弹框描述文案
        String permissionDesc = data.optString("permissionDesc", "");
        // 是否自动授权
        boolean autoPermission = data.optBoolean("autoPermission", false);
        // 是否有定位权限
        boolean hasPermission = ContextCompat.checkSelfPermission(AMapAppGlobal.getApplication(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        // Without permission and with autoPermission false, the result goes out at once with
        // hasPermission false and no prompt is shown.
        if (!hasPermission) {
            if (autoPermission) {
                // 自动请求定位权限
                String[] permissionArray = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
                // onGranted posts a result right away. onComplete starts location updates, so one
                // request can post more than one result.
                PermissionUtil.requestPermissions(AppRuntime.getTopActivity(), permissionArray, permissionDesc, new PermissionUtil.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        super.onGranted();
                        sendLocationResult(callbackData, true);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        requestLocationUpdates(callbackData);
                    }
                });

            } else {
                sendLocationResult(callbackData, false);
            }
        } else {
            sendLocationResult(callbackData, true);
        }
    }

    public final void sendLocationResult(JsCallback callbackData, boolean hasPermission) {
        // The JS bridge is taken now, on the calling thread, while the JSON is assembled later on
        // the executor.
        JavaScriptMethods javaScriptMethods = getJsMethods();
        SingleThreadExecutor.getInstance().execute(() -> {
            try {
                JSONObject result = new JSONObject();
                //必备参数回填
                result.put("_action", callbackData.action);
                result.put("hasPermission", hasPermission);
                boolean hasLocation;
                Location lastLocation = LocationService.getInstance().getLastLocation(false);
                hasLocation = (lastLocation != null);
                if (hasLocation) {
                    Bundle extras = lastLocation.getExtras();
                    // A has_location extra in the last location's bundle overrides the non-null
                    // check, so a stored location can still report hasLocation false.
                    if (extras != null && extras.containsKey("has_location")) {
                        hasLocation = extras.getBoolean("has_location");
                    }
                }
                result.put("hasLocation", hasLocation);
                if (hasLocation) {
                    // Address fields are added only when a reverse-geocoded address is available;
                    // lon and lat are added either way.
                    RegeocodeAddress regeocodeAddress = LocationService.getInstance().getRegeocodeAddress(true);
                    if (regeocodeAddress != null) {
                        result.put("adcode", regeocodeAddress.getAdCode());
                        result.put("cityName", regeocodeAddress.getCity());
                        result.put("address", regeocodeAddress.getFormatAddress());
                    }
                    result.put("lon", lastLocation.getLongitude());
                    result.put("lat", lastLocation.getLatitude());
                }

                //兼容地图
                AMap map = null;
                // A null top activity or one that is not a MapHost throws here; the exception is
                // logged below and no callback is posted.
                MapContainer mapContainer = ((MapHost) AppRuntime.getTopActivity()).getMapContainer();
                if (mapContainer != null) {
                    map = mapContainer.getMap();
                }
                if (map != null) {
                    LatLng mapCenter = map.getCameraPosition().target;
                    if (mapCenter != null) {
                        result.put("view_x", mapCenter.longitude);
                        result.put("view_y", mapCenter.latitude);
                    }
                }
                //回调到jsCallback
                MainThreadExecutor.getInstance().post(() -> {
                    if (javaScriptMethods != null) {
                        javaScriptMethods.callJs(callbackData.callback, result.toString());
                    }
                });
            } catch (Exception e) {
                ErrorLogger.logException(e);
            }
        });


    }

    public final void requestLocationUpdates(JsCallback callbackData) {
        // Permission is checked again because onComplete runs whatever the user chose; when
        // PermissionPolicy applies, its own check decides.
        boolean hasLocationPermission = PermissionHelper.hasLocationPermission(AppRuntime.getTopActivity());
        if (hasLocationPermission && PermissionPolicy.isRequired()) {
            hasLocationPermission = PermissionPolicy.isSatisfied(AppRuntime.getTopActivity());
        }
        if (hasLocationPermission) {
            LocationService locationService = LocationService.getInstance();
            // Location is started before the listener is added; the listener turns the next update
            // into a callback.
            locationService.startLocation();
            locationListener = new MapLocationListener() {
                @Override
                public void onMapLocationChanged(AMapLocation aMapLocation) {
                }

                @Override
                public void onLocationChanged(Location location) {
                    // Only the plain Location callback reacts: the first update removes the
                    // listener and sends a result with hasPermission true.
                    LocationService.getInstance().removeListener(locationListener);
                    sendLocationResult(callbackData, true);
                }
            };
            locationService.addListener(locationListener);
        } else {
            sendLocationResult(callbackData, false);
        }
    }
}
