/*
 * Declares callbacks only, none with a default body, so any class implementing it must define each
 * one here and each one inherited from AMapNaviListener. The declarations cover route calculation,
 * location and GPS, cross and lane views, manoeuvre icons, overlays, service areas and camera
 * info.
 */
package unnamed;

import android.graphics.Bitmap;

import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviDriveEvent;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.sctx.driver.overlay.CustomBaseOverlay;

/**
 * What a navigation page hears of navigation: the engine's events ({@link AMapNaviListener}, handed
 * on by {@link NaviListenerAdapter}) and the rest of what a navigation view can report.
 */
public interface AjxNaviInfoCallback extends AMapNaviListener {
    /**
     * Route calculation reports a failure as one int code and a success as an array of route ids.
     */
    void onCalculateRouteFailure(int errorCode);

    void onCalculateRouteSuccess(int[] routeIds);

    void onGpsSignalWeak(boolean weak);

    void onInitNaviFailure();

    void onInitNaviSuccess();

    void onLocationChange(AMapNaviLocation location);

    void onNaviRouteNotify(AMapNaviRouteNotifyData data);

    void onReCalculateRouteForTrafficJam();

    void onReCalculateRouteForYaw();

    void onUpdateDriveEvent(AMapNaviDriveEvent event);

    /**
     * Two overloads share this capitalised name, one for a single facility and one for an array,
     * and both must be implemented.
     */
    void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo info);

    void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] infos);

    void hideCross();

    void hideLaneInfo();

    void hideModeCross();

    void notifyParallelRoad(int status);

    /**
     * The draw, remove and update overlay callbacks share one shape: the overlay, a boolean b and
     * a string s.
     */
    void onDrawOverlay(CustomBaseOverlay overlay, boolean b, String s);

    void onEndEmulatorNavi();

    void onGpsOpenStatus(boolean enabled);

    /**
     * The current and the next manoeuvre each arrive as an int type plus a Bitmap icon.
     */
    void onManeuverInfoUpdate(int type, Bitmap icon);

    void onNextManeuverInfoUpdate(int type, Bitmap icon);

    void onPlayRing(int type);

    void onRemoveOverlay(CustomBaseOverlay overlay, boolean b, String s);

    void onServiceAreaUpdate(AMapServiceAreaInfo[] infos);

    void onTrafficStatusUpdate();

    void onUpdateOverlay(CustomBaseOverlay overlay, boolean b, String s);

    void showCross(AMapNaviCross cross);

    /**
     * Lane info arrives in two forms: one object, or an array together with the byte arrays
     * background and recommended.
     */
    void showLaneInfo(AMapLaneInfo info);

    void showLaneInfo(AMapLaneInfo[] infos, byte[] background, byte[] recommended);

    void showModeCross(AMapModelCross cross);

    void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo info);

    void updateAimlessModeStatistics(AimLessModeStat stat);

    void updateCameraInfo(AMapNaviCameraInfo[] infos);

    /**
     * Takes a start and an end camera info plus an int status.
     */
    void updateIntervalCameraInfo(AMapNaviCameraInfo start, AMapNaviCameraInfo end, int status);
}
