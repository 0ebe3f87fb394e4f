/*
 * Runs an order-driven driver navigation page on top of the AMap SCTX route controller and
 * navigation service. It turns order states, order JSON and SDK callbacks into map markers, route
 * calculations, spoken text and events for the Ajx front end. The constructor builds a
 * DriverRouteController and registers route, navigation-info, view and network listeners. Their
 * callbacks reach JS through the JsFunctionCallback fields and NaviBridge events, and they keep
 * shared flags such as calculatedRoute, destroyed and the TTS maps up to date. Order-state codes
 * select a mark method that moves the controller between states and may upload the route on a
 * single-thread pool. destroy detaches the listeners, releases the service and sets destroyed, so
 * the callbacks that check it return early.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import blmpkg.com.blm.business.sctx.NaviDeclarePage;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.ParallelRoadListener;
import com.amap.api.navi.enums.AMapNaviParallelRoadStatus;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviDriveEvent;
import com.amap.api.navi.model.AMapNaviForbiddenInfo;
import com.amap.api.navi.model.AMapNaviLimitInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviToViaInfo;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapRestrictionInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.sctx.DriverRouteManager;
import com.amap.sctx.NaviPathInfo;
import com.amap.sctx.OnceOverSpeedInfo;
import com.amap.sctx.OrderProperty;
import com.amap.sctx.SCTXConfig;
import com.amap.sctx.SCTXTestConfig;
import com.amap.sctx.WayPointInfo;
import com.amap.sctx.driver.overlay.CustomBaseOverlay;
import com.amap.sctx.service.SCTXServiceManager;
import com.amap.sctx.service.interfaces.IAMapNaviService;
import com.amap.sctx.trace.SCTXTraceLocation;
import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.common.json.JsonUtil;
import com.autonavi.core.network.util.threadpool.ThreadPool;
import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.util.DimensionUtils;
import com.autonavi.minimap.ajx3.util.PathUtils;
import com.autonavi.minimap.ajx3.widget.AjxView;
import com.autonavi.minimap.common.R;
import com.autonavi.server.aos.serverkey;
import com.autonavi.utils.os.UiExecutor;
import com.valdevia.ajx3.Ajx3Page;
import com.valdevia.ajx3.views.AmapAjxView;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DriverNaviPage extends BaseNaviPage {
    /**
     * Static, so one flag is shared by every page instance; each calculate-route result callback
     * below clears it, whichever listener reports the result.
     */
    public static AtomicBoolean routeCalculating = new AtomicBoolean(false);
    /**
     * JSON with "path" and "param" given to startNavi. When it is non-null, entering navigation
     * view opens that Ajx page instead of sending onStartNavi.
     */
    public String orderSource;
    /**
     * Order JSON from startNavi; applyNaviLayout reads its optional "padding" object from here.
     */
    public String orderJson;
    /**
     * Obtained from naviBridge on the first change to view mode 1 and removed again when the mode
     * leaves 1.
     */
    public View customMiddleView;
    public JsFunctionCallback routeStatusCallback;
    public JsFunctionCallback parallelRoadCallback;
    public JsFunctionCallback routeResultCallback;
    public JsFunctionCallback calcResultCallback;
    /**
     * Last path distance and time stored by onNaviInfoUpdate. setRouteStatusCallback replays them
     * to a new callback when both are above 0, and state 55000 zeroes them so nothing is replayed.
     */
    public float remainingDistance;
    public RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    public long estimatedTime;
    /**
     * Both queues are created lazily by addPrimaryTask and addSecondaryTask; until then the remove
     * methods do nothing.
     */
    public MarkerTaskQueue primaryTaskQueue;
    public MarkerTaskQueue secondaryTaskQueue;
    public com.autonavi.common.Callback declareCallback;
    public JsFunctionCallback gpsSignalCallback;
    public JsFunctionCallback navTextCallback;
    /**
     * Starts at 0, so onOrderStateChange ignores an initial state of 0 and handles the first
     * non-zero state.
     */
    public int lastOrderState;
    /**
     * Built by setPassengerWays from passenger orders and handed to the controller by
     * updateOrderInfo and by the constructor when non-empty.
     */
    public List<WayPointInfo> wayPoints;
    public List<Marker> wayPointMarkers;
    /**
     * Order states whose route was handed to RouteUploader. Created lazily as a synchronized list
     * because the upload worker thread adds to it while updateOrderPositions removes from it on
     * the caller's thread.
     */
    public List<Integer> uploadedOrderStates;
    public int lastViewMode;
    /**
     * Count of navigation texts spoken since startNaviInternal reset it to 0;
     * applyVoiceReplacements applies prefix and suffix entries only when their version equals it.
     */
    public int routeVersion;
    /**
     * Updated by initOrderPoints, setNormalWayPoint and updateOrderPositions; applyOrderProperty
     * passes both points to the controller.
     */
    public LatLng startPoint = null;
    public LatLng endPoint = null;
    public ParallelRoadListener parallelRoadListener = null;
    /**
     * Local stage set by the mark methods: 1 by markPickup, 2 by markWaiting, 3 by
     * markStartService, 4 by onComplete. While it is 0, setMapPadding moves the camera itself
     * instead of asking the controller.
     */
    public int orderStateCode = 0;
    /**
     * Allows texts to be spoken outside navigation. startNaviInternal, markWaiting,
     * markStartService and updateOrderPositions set it back to false.
     */
    public boolean playSound = false;
    /**
     * When true, agreeing to the navigation declaration stores the agreement but does not start
     * navigation.
     */
    public boolean inForeground = false;
    /**
     * Last via JSON passed to updateOrderPositions, compared with the next one to detect a
     * repeated update.
     */
    public String lastViaJson = null;
    /**
     * Entries are removed by updateOrderPositions and by state 55000, so start phrases are handled
     * again for the same order after those events.
     */
    public HashMap<String, String> spokenStart = new HashMap<>();
    public HashMap<String, String> pendingPrepareText = new HashMap<>();
    /**
     * Set once playPendingStartText has played a cached text. While it is true, a new prepare text
     * is only cached or dropped. updateOrderPositions clears it.
     */
    public boolean ttsInProgress = false;
    /**
     * Set when the network drops or navigation starts offline. A reconnect then calls
     * recalculateRoute, which clears it only when it actually calculates.
     */
    public boolean needRecalculate = false;
    public boolean destroyed = false;
    /**
     * Set for play mode 3 by setupNaviViewDefaults and onBroadcastModeChanged; cleared by exitNavi
     * and resetTtsState.
     */
    public boolean quietMode = false;
    /**
     * True after a successful calculation reported by the navigation listener. State changes,
     * failures and error 1001 reset it, which lets recalculateRoute and startNaviFromOrder treat
     * the route as missing.
     */
    public boolean calculatedRoute = false;
    /**
     * Ensures the configured start tip is appended in onGetNavigationText at most once per page.
     */
    public boolean navStartedSound = false;
    /**
     * Consumed by onViewModeChange when the mode recorded in lastViewMode was 1.
     */
    public boolean viewModeSwitching = false;
    /**
     * Copied into route-upload error logs as "source"; setNormalWayPoint and updateOrderPositions
     * overwrite the initial value.
     */
    public String routeChangeReason = "first_calculate_route";
    /**
     * One worker thread, so route uploads run one at a time off the caller's thread.
     */
    public ThreadPool routeThreadPool = new ThreadPool("DriverRouteManager", 1);

    /**
     * Receives results from the route controller; registered in the constructor and detached in
     * destroy. Its calculation results overlap with naviInfoCallbackListener, and both listeners
     * clear routeCalculating.
     */
    public DriverRouteManager.DriverRouteCallback routeCallback = new DriverRouteManager.DriverRouteCallback() {
        @Override
        public void onArriveDestination() {
            Map<String, String> logMap = new HashMap<>();
            logMap.put("action", "DriverRouteCallback.onArriveDestination");
            logMap.put("orderId", getOrderId());
            TrackLogger.logMap("sdk", "sdk_callback", logMap);
            // Besides the Ajx event, the order module is told about the arrival; the pickup
            // callback below sends the same event name without that step.
            NaviBridge.getInstance().sendEvent("onArriveDestination", null);
            AppServices.getInstance().getOrderModule().onArriveDestination();
        }

        @Override
        public void onArrivePickUpPosition() {
            Map<String, String> logMap = new HashMap<>();
            logMap.put("action", "DriverRouteCallback.onArrivePickUpPosition");
            logMap.put("orderId", getOrderId());
            TrackLogger.logMap("sdk", "sdk_callback", logMap);
            // Same event name as onArriveDestination, but the order module is not notified.
            NaviBridge.getInstance().sendEvent("onArriveDestination", null);
        }

        @Override
        public void onArriveWayPoint(WayPointInfo wayPoint) {
            // A null waypoint or a waypoint without a position returns before logging anything.
            if (wayPoint == null) {
                return;
            }
            LatLng latLng = wayPoint.getPosition();
            if (latLng == null) return;
            Map<String, String> logMap = new HashMap<>();
            logMap.put("action", "DriverRouteCallback.onArriveWayPoint");
            logMap.put("lat", "" + latLng.latitude);
            logMap.put("lon", "" + latLng.longitude);
            logMap.put("orderId", wayPoint.getUserId());
            TrackLogger.logMap("sdk", "sdk_callback", logMap);

            Map<String, String> params = new HashMap<>(3);
            // In multi-order mode the front end gets the main and sub-order ids with type "2";
            // otherwise it gets the coordinates with type "1".
            if (multiOrderMode) {
                params.put("orderId", getOrderId());
                params.put("subOrderId", wayPoint.getUserId());
                params.put("type", "2");
            } else {
                params.put("lat", "" + latLng.latitude);
                params.put("lon", "" + latLng.longitude);
                params.put("type", "1");
            }
            NaviBridge.getInstance().sendEvent("onArrivedWayPoint", params);
        }

        @Override
        public void onCalculateRouteFailure() {
            // Cleared before any logging, so the flag drops even if the log step fails.
            routeCalculating.set(false);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("orderId", getOrderId());
                TrackLogger.logEvent("sdk", "sdk_callback", jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCalculateRouteSuccess(int[] ignore) {
            routeCalculating.set(false);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("orderId", getOrderId());
                jsonObject.put("action", "sdk_calc_route_success");
                // Start and end of the computed path are rounded to 7 decimals HALF_UP and logged
                // as "lon,lat", e.g. 116.39748123456 becomes 116.3974812. An exception here skips
                // only this log entry; the JS callback below still runs.
                if (naviService != null) {
                    List<NaviLatLng> coordList = naviService.getNaviPath().getCoordList();
                    NaviLatLng point = coordList.get(0);
                    double lon = new BigDecimal(point.getLongitude()).setScale(7, RoundingMode.HALF_UP).doubleValue();
                    double lat = new BigDecimal(point.getLatitude()).setScale(7, RoundingMode.HALF_UP).doubleValue();
                    String start = lon + "," + lat;
                    jsonObject.put("path_start", start);

                    NaviLatLng endPoint = coordList.get(coordList.size() - 1);
                    double endLon = new BigDecimal(endPoint.getLongitude()).setScale(7, RoundingMode.HALF_UP).doubleValue();
                    double endLat = new BigDecimal(endPoint.getLatitude()).setScale(7, RoundingMode.HALF_UP).doubleValue();
                    String end = endLon + "," + endLat;
                    jsonObject.put("path_end", end);
                }
                TrackLogger.logEvent("sdk", "sdk_calc_route_success", jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (naviService != null) {
                AMapNaviPath naviPath = naviService.getNaviPath();
                // Payload with callbackType "1" holds restrictionInfo, forbiddenInfos and
                // trafficIncidentInfos, each present only when the path has such data.
                // onNaviRouteNotify sends type "2" and onUpdateDriveEvent type "3" through the
                // same callback.
                if (routeResultCallback != null) {
                    JSONObject mainJson = new JSONObject();
                    try {
                        JSONObject jsonObject = new JSONObject();
                        final AMapRestrictionInfo restrictionInfo = naviPath.getRestrictionInfo();
                        JSONObject restrictionInfoJson;
                        if (restrictionInfo != null) {
                            restrictionInfoJson = new JSONObject();
                            final String title = restrictionInfo.getRestrictionTitle();
                            final String description = restrictionInfo.getRestrictionDesc();
                            final String cityCode = "";
                            restrictionInfoJson.put("titleType", restrictionInfo.getTitleType());
                            restrictionInfoJson.put("title", title);
                            restrictionInfoJson.put("tips", description);
                            restrictionInfoJson.put("cityCode", cityCode);
                            jsonObject.put("restrictionInfo", restrictionInfoJson);
                        }
                        JSONObject forbiddenInfoJson;
                        JSONArray forbiddenInfosJson = new JSONArray();
                        List<AMapNaviForbiddenInfo> forbiddenInfos = naviPath.getForbiddenInfos();
                        if (forbiddenInfos != null && forbiddenInfos.size() > 0) {
                            for (AMapNaviForbiddenInfo forbiddenInfo : forbiddenInfos) {
                                forbiddenInfoJson = new JSONObject();
                                forbiddenInfoJson.put("type", forbiddenInfo.forbiddenType);
                                forbiddenInfoJson.put("vehicleType", forbiddenInfo.carType);
                                forbiddenInfoJson.put("vehicleTypeDesc", forbiddenInfo.carTypeDesc);
                                forbiddenInfoJson.put("lon", forbiddenInfo.longitude);
                                forbiddenInfoJson.put("lat", forbiddenInfo.latitude);
                                forbiddenInfoJson.put("timeDescription", forbiddenInfo.forbiddenTime);
                                forbiddenInfoJson.put("roadName", forbiddenInfo.roadName);
                                forbiddenInfosJson.put(forbiddenInfoJson);
                            }
                            jsonObject.put("forbiddenInfos", forbiddenInfosJson);
                        }

                        // Limit entries reach JS under the key trafficIncidentInfos, with the road
                        // name as "title".
                        JSONObject limitInfoJson;
                        JSONArray limitInfosJson = new JSONArray();
                        List<AMapNaviLimitInfo> limitInfos = naviPath.getLimitInfos();
                        if (limitInfos != null && limitInfos.size() > 0) {
                            for (AMapNaviLimitInfo limitInfo : limitInfos) {
                                limitInfoJson = new JSONObject();
                                limitInfoJson.put("titleType", limitInfo.type);
                                limitInfoJson.put("lon", limitInfo.longitude);
                                limitInfoJson.put("lat", limitInfo.latitude);
                                limitInfoJson.put("title", limitInfo.currentRoadName);
                                limitInfosJson.put(limitInfoJson);
                            }
                            jsonObject.put("trafficIncidentInfos", limitInfosJson);
                        }

                        mainJson.put("callbackType", "1");
                        mainJson.put("data", jsonObject);

                        try {
                            JSONObject logJson = new JSONObject();
                            logJson.put("orderId", getOrderId());
                            logJson.put("msg", "callbackJs");
                            TrackLogger.logEvent("sdk", "sdk_calc_route_success", logJson.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        routeResultCallback.callback(mainJson.toString());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onError(int errorCode, String errorInfo) {
            // Code 0 is not logged; any " - " in the message is collapsed to "-" before logging.
            if (errorCode != 0) {
                Map<String, String> logMap = new HashMap<>();
                logMap.put("action", "DriverRouteCallback.onError");
                logMap.put("value", "" + errorCode);
                logMap.put("msg", errorInfo.contains(" - ") ? errorInfo.replace(" - ", "-") : errorInfo);
                logMap.put("orderId", getOrderId());
                TrackLogger.logMap("sdk", "sdk_callback", logMap);
            }

            // For 1001 the route is marked missing and message 0 is rearmed for 5000 ms later.
            // NaviMessageHandler then recalculates if the network is up, or waits another 5
            // minutes otherwise. removeMessages first keeps at most one pending message.
            if (errorCode == 1001) {
                calculatedRoute = false;
                mainHandler.removeMessages(0);
                mainHandler.sendEmptyMessageDelayed(0, 5 * 1000);
            }
        }

        @Override
        public void onRouteStatusChange(float distance, long time, float remainingDistance, long estimatedTime) {
            if (navTextCallback != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("orderId", getOrderId());
                    jsonObject.put("remainingDistance", remainingDistance);
                    jsonObject.put("estimatedTime", estimatedTime);
                    navTextCallback.callback(jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onOnceOverSpeed(OnceOverSpeedInfo onceOverSpeedInfo) {
        }

        @Override
        public boolean onSelectRoute(List<NaviPathInfo> routeInfoList) {
            return false;
        }
    };

    /**
     * Every selection is logged with its source type; only type 0 is forwarded to the front end as
     * onClientSelectRoute.
     */
    public DriverRouteManager.OnSelectRouteListener selectRouteListener = new DriverRouteManager.OnSelectRouteListener() {
        @Override
        public void onSelectRouteId(String routeId, int type) {
            Map<String, String> logMap = new HashMap<>();
            logMap.put("action", "OnSelectRouteListener.onSelectRouteId()");
            logMap.put("routeId", routeId);
            logMap.put("source", "" + type);
            TrackLogger.logMap("sdk", "sdk_client_select_route", logMap);

            if (type == 0) {
                NaviBridge.getInstance().sendEvent("onClientSelectRoute", null);
            }
        }
    };

    /**
     * Wrapped in a NaviListenerAdapter in the constructor and added to the navigation service; it
     * handles spoken text, progress, route notifications and calculation results during
     * navigation.
     */
    public AjxNaviInfoCallback naviInfoCallbackListener = new AjxNaviInfoCallback() {
        // 取出各途经点的剩余距离与时间
        @Nullable
        public final JSONArray buildViaInfo(NaviInfo naviInfo) {
            // Returns null in multi-order mode, when the controller has no waypoint list, or when
            // the SDK reports no via info. Each via index selects a controller waypoint, and
            // indexes at or past the list size are skipped, so with 2 waypoints and indexes 0, 1
            // and 2 the array has two entries.
            if (multiOrderMode) {
                return null;
            }
            JSONArray jsonArray = null;
            AMapNaviToViaInfo[] info = naviInfo.getToViaInfo();
            if (info != null && info.length != 0) {
                List<LatLng> list = driverRouteManager.getWayPointLatLngs();
                if (list == null) return null;
                jsonArray = new JSONArray();
                for (AMapNaviToViaInfo viaInfo : info) {
                    if (viaInfo != null) {
                        int viaIndex = viaInfo.getViaIndex();
                        if (viaIndex < list.size()) {
                            LatLng viaLatLng = list.get(viaIndex);
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("viaLatitude", viaLatLng.latitude);
                                jsonObject.put("viaLongitude", viaLatLng.longitude);
                                jsonObject.put("viaDistance", viaInfo.getDistance());
                                jsonObject.put("viaTime", viaInfo.getTime());
                                jsonArray.put(jsonObject);
                            } catch (JSONException e) {
                            }
                        }
                    }
                }
            }
            return jsonArray;
        }

        @Override
        public void onArriveDestination() {
            Map<String, String> logMap = new HashMap<>();
            logMap.put("action", "AjxNaviInfoCallback.onArriveDestination");
            logMap.put("orderId", getOrderId());
            TrackLogger.logMap("sdk", "sdk_callback", logMap);
            // exitNaviAndReset and onStopNavi run even after destroy; only the arrival event is
            // suppressed then.
            exitNaviAndReset();
            NaviBridge.getInstance().sendEvent("onStopNavi", null);

            if (destroyed) return;
            NaviBridge.getInstance().sendEvent("onArriveDestination", null);
        }

        @Override
        public void onArrivedWayPoint(int index) {
            Map<String, String> logMap = new HashMap<>();
            logMap.put("action", "AjxNaviInfoCallback.onArrivedWayPoint");
            logMap.put("orderId", getOrderId());
            TrackLogger.logMap("sdk", "sdk_callback", logMap);
        }

        @Override
        public void onCalculateRouteFailure(int errorCode) {
            // Only the static flag is cleared here; the overloads taking AMapCalcRouteResult do
            // the logging and callbacks.
            routeCalculating.set(false);
        }

        @Override
        public void onCalculateRouteSuccess(int[] routeIds) {
            routeCalculating.set(false);
        }

        // Decides whether and how a navigation text is spoken. spokenStart and pendingPrepareText
        // are keyed by order id. The first records that a start phrase ("开始导航", "准备出发", "骑行导航开始"
        // or "步行导航开始") has been handled for the order. The second holds a "准备出发" text so it is
        // spoken at most once and can be replayed by playPendingStartText. Outside navigation
        // nothing is played unless playSound is true; start phrases are only cached.
        @Override
        public void onGetNavigationText(int type, String text, String routeId) {
            // soundStr is what is finally spoken and logged; it starts as the raw text.
            String soundStr = text;

            Map<String, String> logMap = new HashMap<>();
            logMap.put("action", "MyNaviListener.onGetNavigationText before");
            logMap.put("orderId", getOrderId());
            logMap.put("soundStr", text);
            logMap.put("isInNavi", "" + isNavigating());
            logMap.put("isPlaySound", "" + playSound);
            logMap.put("hasDestroy", "" + destroyed);
            logMap.put("isNaviQuietMode", "" + quietMode);
            logMap.put("DriverRouteManager", "" + driverRouteManager.hashCode());
            TrackLogger.logMap("sdk", "sdk_playTTS", logMap);

            // Logged before this check, so texts arriving after destroy still appear in the log.
            if (destroyed) return;

            // Play mode "3" switches SpeechHelper to the navigation voice; any other value,
            // including a missing one, turns it off.
            if (AppSettings.getInstance().getSettings().getString("playsound", "").equals("3")) {
                SpeechHelper.getInstance(context).setUseNaviVoice(true);
            } else {
                SpeechHelper.getInstance(context).setUseNaviVoice(false);
            }

            // A blocked speech helper drops the text without writing the played log.
            if (SpeechHelper.getInstance(context).isBlocked()) return;

            if (isNavigating()) {
                // First text for this order. A text without a start phrase records the order as
                // started, using the drive phrase as the value. A start phrase is dropped while a
                // prepare text is cached. A prepare text is cached, then dropped while
                // ttsInProgress or spoken otherwise; other start phrases are recorded.
                if (spokenStart.get(getOrderId()) == null) {
                    if (!text.contains("开始导航") && !text.contains("准备出发")
                            && !text.contains("骑行导航开始") && !text.contains("步行导航开始")) {
                        spokenStart.put(getOrderId(), "开始导航");
                        soundStr = "开始导航," + text;
                    } else {
                        if (pendingPrepareText.containsKey(getOrderId())) {
                            return;
                        }
                        if (text.contains("准备出发")) {
                            pendingPrepareText.put(getOrderId(), text);
                            if (ttsInProgress) {
                                return;
                            }
                        } else if (text.contains("开始导航")) {
                            spokenStart.put(getOrderId(), text);
                        } else if (text.contains("骑行导航开始")) {
                            spokenStart.put(getOrderId(), text);
                        } else if (text.contains("步行导航开始")) {
                            spokenStart.put(getOrderId(), text);
                        }
                    }
                } else if (text.contains("准备出发")) {
                    if (ttsInProgress || pendingPrepareText.containsKey(getOrderId())) {
                        return;
                    }
                    pendingPrepareText.put(getOrderId(), text);
                } else if (text.contains("开始导航")) {
                    spokenStart.put(getOrderId(), text);
                } else if (text.contains("骑行导航开始")) {
                    spokenStart.put(getOrderId(), text);
                } else if (text.contains("步行导航开始")) {
                    spokenStart.put(getOrderId(), text);
                }

                // The first navigation text stops whatever TtsPlayer was playing; later texts skip
                // this stop because the flag stays set.
                if (!navTtsPlaying) {
                    TtsPlayer.getInstance().stop();
                    navTtsPlaying = true;
                }

                // Removes every occurrence of the drive start phrase, including a prefix added
                // above, before the tip and replacement steps.
                String naviText = soundStr.replace("开始导航", "");
                // The start tip needs voice tip switch 1, sharedRouteFlag from state 65000 and a
                // driverAutoNavi preference of exactly "true". For a text starting with "准备出发" the
                // tip goes after that 4-character phrase and a comma, so "准备出发X" with tip T
                // becomes "准备出发,TX".
                if (AppSettings.getInstance().getVoiceTipSwitch() == 1 && sharedRouteFlag && TextUtils.equals(readDriverAutoNaviSetting(), "true")) {
                    if (naviText.startsWith("开始导航")) {
                        if (!navStartedSound) {
                            naviText = naviText.substring(0, naviText.indexOf("航") + 1) + "," + AppSettings.getInstance().getStartTip() + naviText.substring(4);
                            navStartedSound = true;
                        }
                    } else if (naviText.startsWith("准备出发")) {
                        if (!navStartedSound) {
                            naviText = naviText.substring(0, naviText.indexOf("发") + 1) + "," + AppSettings.getInstance().getStartTip() + naviText.substring(4);
                            navStartedSound = true;
                        }
                    } else if (!navStartedSound) {
                        naviText = naviText + AppSettings.getInstance().getStartTip();
                        navStartedSound = true;
                    }
                }
                // appendEndTip is inherited; when it is set, the end tip is appended to any text
                // containing the end phrase.
                if (naviText.contains("导航结束") && appendEndTip) {
                    naviText = naviText + AppSettings.getInstance().getEndTip();
                }
                soundStr = applyVoiceReplacements(naviText);
                // Incremented after the replacements, so entries with version 0 apply to the first
                // text after startNaviInternal, version 1 to the second, and so on.
                routeVersion++;

                // DeviceInfo.urgentTts selects playUrgent over play here and in the other speaking
                // paths.
                if (DeviceInfo.urgentTts) {
                    TtsPlayer.getInstance().playUrgent(soundStr);
                } else {
                    TtsPlayer.getInstance().play(soundStr);
                }
            } else {
                // With sound off outside navigation, the newest start phrase replaces any earlier
                // cached text for the order and nothing is spoken.
                if (!playSound) {
                    if (text.contains("开始导航") || text.contains("准备出发") || text.contains("骑行导航开始") || text.contains("步行导航开始")) {
                        pendingPrepareText.remove(getOrderId());
                        pendingPrepareText.put(getOrderId(), text);
                    }
                    return;
                }
                // Unlike the navigation branch, only the "开始导航" and "准备出发" phrases are checked
                // before prefixing, and the prefix is kept here.
                if (spokenStart.get(getOrderId()) == null && !text.contains("开始导航") && !text.contains("准备出发")) {
                    spokenStart.put(getOrderId(), "开始导航");
                    soundStr = "开始导航," + text;
                }
                if (DeviceInfo.urgentTts) {
                    TtsPlayer.getInstance().playUrgent(soundStr);
                } else {
                    TtsPlayer.getInstance().play(soundStr);
                }
            }

            Map<String, String> playedLogMap = new HashMap<>();
            playedLogMap.put("action", "MyNaviListener.onGetNavigationText");
            playedLogMap.put("orderId", getOrderId());
            playedLogMap.put("soundStr", soundStr);
            playedLogMap.put("isInNavi", "" + isNavigating());
            playedLogMap.put("isPlaySound", "" + playSound);
            TrackLogger.logMap("sdk", "sdk_playTTS", playedLogMap);
        }

        @Override
        public void onGpsSignalWeak(boolean weak) {
            // Logged before the destroyed check; the callback receives the raw boolean.
            TrackLogger.logEvent("sdk", "gps", "gpsWeak: " + weak + " cb: " + gpsSignalCallback + " has: " + destroyed);

            if (destroyed) return;
            if (gpsSignalCallback != null) {
                gpsSignalCallback.callback(weak);
            }
        }

        @Override
        public void onInitNaviFailure() {
            Map<String, String> logMap = new HashMap<>();
            logMap.put("action", "AjxNaviInfoCallback.onInitNaviFailure");
            logMap.put("orderId", getOrderId());
            TrackLogger.logMap("sdk", "sdk_callback", logMap);
            if (destroyed) return;
            NaviBridge.getInstance().sendEvent("onInitNaviFailure", null);
        }

        @Override
        public void onInitNaviSuccess() {
            if (destroyed) return;
            NaviBridge.getInstance().sendEvent("onInitNaviSuccess", null);
        }

        @Override
        public void onLocationChange(AMapNaviLocation aMapNaviLocation) {
        }

        @Override
        public void onNaviInfoUpdate(NaviInfo naviinfo) {
            // Values are stored only while a routeStatusCallback is set, which is what
            // setRouteStatusCallback replays to a newly set callback.
            if (routeStatusCallback != null && naviinfo != null) {
                remainingDistance = naviinfo.getPathRetainDistance();
                estimatedTime = naviinfo.getPathRetainTime();

                JSONArray jsonArray = buildViaInfo(naviinfo);
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("orderId", getOrderId());
                    jsonObject.put("remainingDistance", naviinfo.getPathRetainDistance());
                    jsonObject.put("estimatedTime", naviinfo.getPathRetainTime());
                    // normalWayPoint is added only when buildViaInfo produced at least one entry.
                    if (jsonArray != null && jsonArray.length() > 0)
                        jsonObject.put("normalWayPoint", jsonArray);
                    routeStatusCallback.callback(jsonObject.toString());
                } catch (Exception e) {
                }
            }
        }

        @Override
        public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {
            // Nothing is logged or forwarded after destroy or for a null notification.
            if (!destroyed && aMapNaviRouteNotifyData != null) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("action", "NaviRouteNotify");
                    jsonObject.put("notifyType", aMapNaviRouteNotifyData.getNotifyType());
                    jsonObject.put("reason", aMapNaviRouteNotifyData.getReason());
                    TrackLogger.logEvent("sdk", "sdk_onNaviRouteNotify", jsonObject.toString());
                } catch (Exception e) {
                    ErrorLogger.report(e);
                }

                // Notify type 20 uploads the current path with calcRouteType 20, which
                // uploadRoutePath labels "yaw" because it is not 0.
                if (aMapNaviRouteNotifyData.getNotifyType() == 20) {
                    uploadRoutePath(naviService.getNaviPath(), 20);
                }

                if (routeResultCallback != null && aMapNaviRouteNotifyData != null) {
                    JSONObject resultJson = new JSONObject();
                    try {
                        JSONObject dataJson = new JSONObject();
                        dataJson.put("isSuccess", aMapNaviRouteNotifyData.isSuccess());
                        dataJson.put("routeStatus", aMapNaviRouteNotifyData.getNotifyType());
                        dataJson.put("distance", aMapNaviRouteNotifyData.getDistance());
                        dataJson.put("lon", aMapNaviRouteNotifyData.getLongitude());
                        dataJson.put("lat", aMapNaviRouteNotifyData.getLatitude());
                        dataJson.put("roadName", aMapNaviRouteNotifyData.getRoadName());
                        dataJson.put("reason", aMapNaviRouteNotifyData.getReason());
                        dataJson.put("subTitle", aMapNaviRouteNotifyData.getSubTitle());
                        resultJson.put("callbackType", "2");
                        resultJson.put("data", dataJson);
                        routeResultCallback.callback(resultJson.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onReCalculateRouteForTrafficJam() {
            // Asks the Ajx side to recalculate with source driveManager.trafficJam; the yaw case
            // below also sends RecalculateRouteForYaw through NaviBridge.
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("source", "driveManager.trafficJam");
                jsonObject.put("order_id", getOrderId());
                Ajx.getInstance().postModuleMessageToAjx("NaviNeedRecalculate", jsonObject.toString());

                Map<String, String> logMap = new ArrayMap<>();
                logMap.put("source", "driveManager.trafficJam");
                logMap.put("order_id", getOrderId());
                TrackLogger.logMap("sdk", "NaviNeedRecalculate", logMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onReCalculateRouteForYaw() {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("source", "driveManager.Yaw");
                jsonObject.put("order_id", getOrderId());
                Ajx.getInstance().postModuleMessageToAjx("NaviNeedRecalculate", jsonObject.toString());

                NaviBridge.getInstance().sendEvent("RecalculateRouteForYaw", null);

                Map<String, String> logMap = new ArrayMap<>();
                logMap.put("source", "driveManager.Yaw");
                logMap.put("order_id", getOrderId());
                TrackLogger.logMap("sdk", "NaviNeedRecalculate", logMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onStartNavi(int type) {
            Map<String, String> logMap = new HashMap<>();
            logMap.put("action", "AjxNaviInfoCallback.onStartNavi");
            logMap.put("orderId", getOrderId());
            TrackLogger.logMap("sdk", "sdk_onStartNavi", logMap);
            if (destroyed) return;
        }

        @Override
        public void onUpdateDriveEvent(AMapNaviDriveEvent driveEvent) {
            // The payload with callbackType "3" carries the drive event type value, times,
            // position, level, maximum speed and maximum acceleration.
            if (routeResultCallback != null && driveEvent != null) {
                JSONObject resultJson = new JSONObject();
                try {
                    JSONObject dataJson = new JSONObject();
                    dataJson.put("eventType", driveEvent.getEventType().getValue());
                    dataJson.put("eventStartTime", driveEvent.getEventStartTime());
                    dataJson.put("eventEndTime", driveEvent.getEventEndTime());
                    dataJson.put("eventLatitude", driveEvent.getEventLatitude());
                    dataJson.put("eventLongitude", driveEvent.getEventLongitude());
                    dataJson.put("eventLevel", driveEvent.getEventLevel());
                    dataJson.put("eventMaxSpeed", driveEvent.getEventMaxSpeed());
                    dataJson.put("eventMaxAcc", driveEvent.getEventMaxAcc());
                    resultJson.put("callbackType", "3");
                    resultJson.put("data", dataJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                routeResultCallback.callback(resultJson.toString());
            }
        }

        @Override
        public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {
            // Logs and shows a toast even after destroy; only the route flag and the JS callback
            // are skipped then.
            routeCalculating.set(false);

            Map<String, String> logMap = new HashMap<>();
            logMap.put("action", "AjxNaviInfoCallback.onCalculateRouteFailure");
            logMap.put("orderId", getOrderId());
            logMap.put("CalcRouteType", "" + aMapCalcRouteResult.getCalcRouteType());
            logMap.put("error code", "" + aMapCalcRouteResult.getErrorCode());
            logMap.put("msg", aMapCalcRouteResult.getErrorDetail());
            TrackLogger.logMap("sdk", "sdk_calc_route_fail", logMap);
            ToastHelper.show(DensityUtils.getString(R.string.navi_net_fail));
            if (destroyed) return;

            calculatedRoute = false;
            if (calcResultCallback != null) {
                calcResultCallback.callback(Boolean.FALSE);
            }
        }

        @Override
        public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {
            routeCalculating.set(false);
            AMapNaviPath naviPath = naviService.getNaviPath();
            long pathId = naviPath.getPathid();
            Map<String, String> logMap = new HashMap<>();
            logMap.put("action", "AjxNaviInfoCallback.onCalculateRouteSuccess");
            logMap.put("orderId", getOrderId());
            logMap.put("routID", "" + pathId);
            logMap.put("CalcRouteType", "" + aMapCalcRouteResult.getCalcRouteType());
            TrackLogger.logMap("sdk", "sdk_callback", logMap);
            int calcRouteType = aMapCalcRouteResult.getCalcRouteType();
            // Uploads only in states 35000, 45000 and 65000 while the service exists;
            // calcRouteType 0 is labelled "common" and any other value "yaw".
            if (shouldUploadRoute()) {
                uploadRoutePath(naviPath, calcRouteType);
            }
            if (destroyed) return;

            // Marks the route as present so recalculateRoute and startNaviFromOrder do not request
            // another calculation.
            calculatedRoute = true;
            if (calcResultCallback != null) {
                calcResultCallback.callback(Boolean.TRUE);
            }
        }

        @Override
        public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {
        }

        @Override
        public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {
        }

        @Override
        public void hideCross() {
        }

        @Override
        public void hideLaneInfo() {
        }

        @Override
        public void hideModeCross() {
        }

        @Override
        public void notifyParallelRoad(int status) {
        }

        @Override
        public void onDrawOverlay(CustomBaseOverlay customBaseOverlay, boolean b, String s) {
        }

        @Override
        public void onEndEmulatorNavi() {
        }

        @Override
        public void onGpsOpenStatus(boolean enabled) {
        }

        @Override
        public void onManeuverInfoUpdate(int type, Bitmap icon) {
        }

        @Override
        public void onNextManeuverInfoUpdate(int type, Bitmap icon) {
        }

        @Override
        public void onPlayRing(int type) {
        }

        @Override
        public void onRemoveOverlay(CustomBaseOverlay customBaseOverlay, boolean b, String s) {
        }

        @Override
        public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {
        }

        @Override
        public void onTrafficStatusUpdate() {
        }

        @Override
        public void onUpdateOverlay(CustomBaseOverlay customBaseOverlay, boolean b, String s) {
        }

        @Override
        public void showCross(AMapNaviCross aMapNaviCross) {
        }

        @Override
        public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {
        }

        @Override
        public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] background, byte[] recommended) {
        }

        @Override
        public void showModeCross(AMapModelCross aMapModelCross) {
        }

        @Override
        public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {
        }

        @Override
        public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {
        }

        @Override
        public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {
        }

        @Override
        public void updateIntervalCameraInfo(AMapNaviCameraInfo start, AMapNaviCameraInfo end, int status) {
        }
    };

    /**
     * Registered in the constructor and unregistered in destroy. Losing the network marks a
     * recalculation as needed and arms the 5-minute message 0; any later type other than NONE
     * calls recalculateRoute while the mark is set.
     */
    public NetUtil.NetworkListener networkStateListener = new NetUtil.NetworkListener() {
        @Override
        public void onNetworkChanged(NetUtil.NetworkType type) {
            Map<String, String> logMap = new HashMap<>();
            logMap.put("action", "networkStateChanged");
            logMap.put("isInNavi", "" + isNavigating());
            logMap.put("type", "" + type);
            logMap.put("hasCountDownNetwork", "" + needRecalculate);
            TrackLogger.logMap("sdk", "network_state", logMap);
            if (type == NetUtil.NetworkType.NONE) {
                needRecalculate = true;
                ToastHelper.show(DensityUtils.getString(R.string.error_network_failure_retry));
                scheduleRecalcTimeout();
            } else if (needRecalculate) {
                recalculateRoute();
            }
        }
    };
    /**
     * Whether the page has taken over TTS; the first navigation text stops other playback and sets
     * it, as does playPendingStartText.
     */
    public boolean navTtsPlaying = false;
    /**
     * Set only by state 65000; one of the conditions for adding the start tip.
     */
    public boolean sharedRouteFlag = false;
    public NaviPageBridge naviBridge = new NaviPageBridge(this);
    /**
     * Created with Handler's no-argument constructor during field initialisation, so it uses the
     * looper of the thread constructing the page. Message 0 is the only message sent; runnables
     * are also posted to it.
     */
    public NaviMessageHandler mainHandler = new NaviMessageHandler(this);
    /**
     * Base for start and end z-indexes. Each zIndexFor("startEnd") call pre-increments it, so from
     * 201 the first call returns 202; resetPassengerOrderState puts it back to 201.
     */
    public int zIndexCounter = 201;
    public View middleViewHolder = null;
    /**
     * Looked up in setupNaviViewDefaults; onViewModeChange adds and removes the custom middle view
     * there.
     */
    public RelativeLayout naviContainerLayout = null;
    /**
     * Guards against adding customMiddleView more than once per entry into view mode 1; cleared
     * when the mode leaves 1.
     */
    public boolean middleViewShown = false;
    public NaviViewListener naviViewListener = new NaviViewListener() {
        @Override
        public void onMapTypeChanged(NaviViewOptions.MapTypeInfo info) {
            Map<String, String> logMap = new HashMap<>();
            logMap.put("action", "AjxNaviInfoCallback.onMapTypeChanged");
            logMap.put("orderId", getOrderId());
            TrackLogger.logMap("sdk", "sdk_callback", logMap);
            // The night map types are reported as 1, every other type as 2.
            final int mapType = MapOverlayManager.getInstance().getMap().getMapType();
            final int dayNightMode = (mapType != AMap.MAP_TYPE_NIGHT && mapType != AMap.MAP_TYPE_NAVI_NIGHT) ? 2 : 1;
            NaviBridge.getInstance().setMapType(dayNightMode);
        }

        @Override
        public boolean onNaviBackClick() {
            // Margins are reset and view mode 0 is set 10 ms later through the root layout's
            // queue. setNaviState(2) must precede exitNavi, whose state-2 branch stops TTS and
            // logs exit_navi_by_hand.
            mainLayoutParams.setMargins(0, 0, 0, 0);
            naviRootLayout.setLayoutParams(mainLayoutParams);
            naviRootLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    naviContainer.setViewMode(0);
                }
            }, 10L);

            middleViewHolder = null;

            NaviBridge.getInstance().setNaviState(2);

            exitNavi();
            NaviBridge.getInstance().sendEvent("onStopNavi", null);
            return true;
        }

        @Override
        public void onNaviSettingClick() {
            // The inflated settings view is kept in middleViewHolder and given to SpeechHelper;
            // the panel is shown only when the top activity is a NaviHostActivity.
            middleViewHolder = LayoutInflater.from(context).inflate(R.layout.sctx_navi_set_layout, null);
            SpeechHelper.getInstance(context).setSettingView(middleViewHolder);
            SpeechHelper.getInstance(context).initSettingView();
            Activity topActivity = ActivityTracker.getTopActivity();
            if (topActivity instanceof NaviHostActivity) {
                ((NaviHostActivity) topActivity).showPanel(2, middleViewHolder);
            }
            SpeechHelper.getInstance(context).showSettingView();
        }

        @Override
        public void onViewModeChange(int event, int modeType) {
            // A non-zero event is treated as an error: it is logged, onNaviError is sent, and the
            // layout is left unchanged.
            if (event != 0) {
                Map<String, String> logMap = new HashMap<>();
                logMap.put("action", "onViewModeChange");
                logMap.put("orderId", getOrderId());
                logMap.put("code", "" + event);
                logMap.put("naviModule", "" + modeType);
                TrackLogger.logMap("sdk", "sdk_callback", logMap);
                NaviBridge.getInstance().sendEvent("onNaviError", null);
                return;
            }
            if (modeType == 1) {
                applyNaviLayout(1);
                if (orderSource == null) {
                    NaviBridge.getInstance().sendEvent("onStartNavi", null);
                    NaviBridge.getInstance().setNaviShowing(true, "");
                } else {
                    try {
                        NaviBridge.getInstance().setNaviState(0);
                        // orderSource is parsed as an object with "path" and "param"; the path is
                        // resolved by toAbsoluteUrl and opened with the param. Invalid JSON is
                        // printed and skips the page, but the middle view is still added below.
                        JSONObject pageJson = new JSONObject(orderSource);
                        String path = pageJson.optString("path");
                        String param = pageJson.optString("param");
                        String absolutePath = toAbsoluteUrl(path);
                        NaviBridge.getInstance().setNaviShowing(true, absolutePath);
                        openAjxPage(absolutePath, param);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if (!middleViewShown) {
                    middleViewShown = true;
                    customMiddleView = naviBridge.getCustomMiddleView();
                    if (customMiddleView != null) {
                        customMiddleView.setLayoutParams(middleLayoutParams);
                        naviContainerLayout.addView(customMiddleView);
                    }
                }
            } else {
                // A mode change right after updateOrderPositions, when the mode had been 1, only
                // consumes the flag and rebuilds the navigation view with
                // setupNaviViewDefaults(1), skipping the stop handling below.
                if (viewModeSwitching && lastViewMode == 1) {
                    viewModeSwitching = false;
                    setupNaviViewDefaults(1);
                    return;
                }
                NaviBridge.getInstance().sendEvent("onStopNavi", null);
                applyNaviLayout(0);

                // Panels 0 to 3 are hidden when leaving navigation view, if the top activity is a
                // NaviHostActivity.
                Activity topActivity = ActivityTracker.getTopActivity();
                if (topActivity instanceof NaviHostActivity) {
                    NaviHostActivity hostActivity = (NaviHostActivity) topActivity;
                    hostActivity.hidePanel(0);
                    hostActivity.hidePanel(1);
                    hostActivity.hidePanel(2);
                    hostActivity.hidePanel(3);
                }

                NaviBridge.getInstance().setNaviShowing(false, null);
                // The traffic callback receives 1 or 0 for the map's current traffic layer.
                if (NaviBridge.getInstance().getTrafficCallback() != null) {
                    NaviBridge.getInstance().getTrafficCallback().callback(naviContainer.getMap().isTrafficEnabled() ? 1 : 0);
                }
                if (customMiddleView != null) {
                    naviContainerLayout.removeView(customMiddleView);
                    customMiddleView = null;
                    middleViewShown = false;
                }
            }
        }

        @Override
        public void onNaviStyleChanged(NaviViewOptions.StyleInfo info) {
        }

        @Override
        public void onNaviViewShowMode(int mode) {
        }

        @Override
        public void onOverviewButtonClick() {
        }

        @Override
        public void onSCTXNaviViewLoaded() {
        }
    };
    public int paddingTop = 0;
    public int paddingBottom = 0;
    public NaviContainer naviContainer;
    public IAjxContext ajxContext;
    public RelativeLayout naviRootLayout;
    public NaviViewOptions naviViewOptions;
    public RelativeLayout.LayoutParams middleLayoutParams;
    public DriverRouteController driverRouteManager;
    public IAMapNaviService naviService;
    public NaviListenerAdapter naviListener;

    /**
     * Field initialisers such as mainHandler and naviBridge have run when this body starts after
     * super. Setup order is view options with navigation off, controller configuration and order
     * points, service listeners, the initial order state, camera padding, the network listener,
     * waypoints and marker styling, then view mode 0.
     */
    public DriverNaviPage(IAjxContext ajxContext, NaviContainer naviContainer, RelativeLayout naviRootLayout, String orderData) {
        super(ajxContext, true, orderData);

        this.naviContainer = naviContainer;
        this.ajxContext = ajxContext;
        this.naviRootLayout = naviRootLayout;
        naviViewOptions = new NaviViewOptions();
        naviViewOptions.setNaviEnabled(false);
        naviViewOptions.setRouteOverlayOptions(routeOverlayOptions);
        resetViewMode();

        this.naviContainer.setNaviViewListener(naviViewListener);

        // The middle view is 60 dp square, converted using the top activity.
        middleLayoutParams = new RelativeLayout.LayoutParams(ScreenUtil.dp2px(ActivityTracker.getTopActivity(), 60), ScreenUtil.dp2px(ActivityTracker.getTopActivity(), 60));
        navTtsPlaying = false;

        if (!"publish".equals(serverkey.getEnv())) {
            SCTXTestConfig.setTestEnable(true, 1);
            SCTXTestConfig.setTestKey("");
        }
        SCTXConfig.setKeepAliveEnable(DeviceInfo.keepAliveEnabled);

        driverRouteManager = new DriverRouteController(naviContainer, context, routeOverlayOptions);
        // A routeCount of 0 or more limits the routes unless routeCountDisabled is set; -1 or less
        // keeps the controller default.
        if (!routeCountDisabled && routeCount > -1) {
            driverRouteManager.setRouteCountLimited(true);
            driverRouteManager.setRouteCount(routeCount);
        }

        driverRouteManager.setMultipleRouteNaviMode(true);
        driverRouteManager.setShowTraffic(true);
        driverRouteManager.setOnSelectRouteListener(selectRouteListener);
        // showRouteWaiting 1 selects waiting mode 1 and shows the waiting route; any other value
        // selects mode 2 and hides it.
        if (showRouteWaiting == 1) {
            driverRouteManager.setWaitingRouteMode(1);
        } else {
            driverRouteManager.setWaitingRouteMode(2);
        }

        driverRouteManager.setShowWaitingRoute(showRouteWaiting == 1);
        driverRouteManager.setDrivingStrategy(drivingStrategy);
        // A modified end point takes precedence over endLatLng, which is passed as the fallback.
        if (modifiedEndLatLng != null) {
            initOrderPointsWithFallback(orderProperty, startLatLng, modifiedEndLatLng, endLatLng);
        } else {
            initOrderPoints(orderProperty, startLatLng, endLatLng);
        }
        // Seconds become milliseconds, e.g. 30 becomes 30000; 0 or less keeps the controller
        // default.
        if (refreshIntervalSeconds > 0) {
            driverRouteManager.setRefreshInterval(refreshIntervalSeconds * 1000);
        }
        driverRouteManager.setDriverRouteCallback(routeCallback);
        driverRouteManager.setFarAwayPointListener(null);

        naviService = SCTXServiceManager.getService(IAMapNaviService.class);
        // Navigation location is enabled here, and stopped in destroy, only when the page does not
        // use an external location.
        if (!externalLocation) {
            LocationService.getInstance().setNaviLocationEnabled(true);
        }

        parallelRoadListener = new ParallelRoadListener() {
            @Override
            public void notifyParallelRoad(AMapNaviParallelRoadStatus status) {
                // Statuses are forwarded only while orderStateCode is 1 or 3, with the parallel
                // and elevated flags as the two callback arguments.
                if (parallelRoadCallback != null && isRouteInProgress()) {
                    int parallelStatus = status.getmParallelRoadStatusFlag();
                    int elevatedStatus = status.getmElevatedRoadStatusFlag();
                    Map<String, String> logMap = new HashMap<>();
                    logMap.put("action", "sctx.updateParallelRoadStatusFlag");
                    logMap.put("orderId", getOrderId());
                    logMap.put("value", "parallelStatus " + parallelStatus + " elevatedStatus " + elevatedStatus);
                    TrackLogger.logMap("sdk", "sdk_callback", logMap);
                    parallelRoadCallback.callback(parallelStatus, elevatedStatus);
                }
            }
        };
        naviService.addParallelRoadListener(parallelRoadListener);

        // The page registered under previousOrderId loses its navigation listener on the service,
        // so callbacks for the old order stop reaching it. A failed lookup or cast is printed and
        // ignored.
        try {
            INaviPage previousPage = PageRegistry.getInstance().getPage(previousOrderId);
            if (previousPage != null) {
                naviService.removeAMapNaviListener(((DriverNaviPage) previousPage).naviListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        naviListener = new NaviListenerAdapter(naviInfoCallbackListener);
        naviService.addAMapNaviListener(naviListener);

        // Runs before setMapPadding below, whose camera handling depends on the orderStateCode
        // that the mark methods set here.
        onOrderStateChange(orderState);

        setMapPadding(marginLeft, marginTop, marginRight, marginBottom);

        NetUtil.register(context, networkStateListener);
        // When non-empty here, the waypoints go to the controller and the overlay's own waypoint
        // icons are hidden.
        if (wayPoints != null && wayPoints.size() > 0) {
            driverRouteManager.setWayPoints(wayPoints);
            routeOverlayOptions.setWayPointVisible(false);
        }

        // Car, start and end markers are made unclickable and layered: the car at 251, start and
        // end each at the next counter value, e.g. 202 and 203. In multi-order mode start and end
        // are hidden.
        if (driverRouteManager.getCarMarker() != null) {
            driverRouteManager.getCarMarker().setClickable(false);
            driverRouteManager.getCarMarker().setZIndex(zIndexFor("car"));
        }
        if (driverRouteManager.getStartMarker() != null) {
            driverRouteManager.getStartMarker().setClickable(false);
            driverRouteManager.getStartMarker().setZIndex(zIndexFor("startEnd"));
            if (multiOrderMode) {
                driverRouteManager.getStartMarker().setVisible(false);
            }
        }
        if (driverRouteManager.getEndMarker() != null) {
            driverRouteManager.getEndMarker().setClickable(false);
            driverRouteManager.getEndMarker().setZIndex(zIndexFor("startEnd"));
            if (multiOrderMode) {
                driverRouteManager.getEndMarker().setVisible(false);
            }
        }
        naviContainer.setViewOptions(naviViewOptions);
        naviContainer.setViewMode(0);
    }

    public static void saveAgreedNaviDeclare(boolean agreed) {
        // Stored in the agree_navi_declare_info preferences; a missing entry reads as not agreed.
        new PrefStore("agree_navi_declare_info").edit().putBoolean("agree_navi_declare", agreed).apply();
    }

    public static boolean hasAgreedNaviDeclare() {
        return new PrefStore("agree_navi_declare_info").getBoolean("agree_navi_declare", false);
    }

    @Override
    public void setNaviTitle(String title) {
        if (naviBridge != null) {
            naviBridge.setTitle(title);
        }
    }

    /**
     * Sets code 1, uploads the collected trace locations, then moves the controller to state 1.
     * Does nothing once destroy has nulled the controller; used for states 35000 and 45000.
     */
    public void markPickup() {
        if (driverRouteManager != null) {
            orderStateCode = 1;
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("orderId", getOrderId());
                jsonObject.put("action", "onPickup");
                jsonObject.put("orderState", "1");
                TrackLogger.logEvent("sdk", "sdkSetOrderState", jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            uploadLocations();
            driverRouteManager.setOrderState(1);
        }
    }

    @Override
    public void setMultipleRouteNaviMode(boolean multipleRouteNaviMode) {
        driverRouteManager.setMultipleRouteNaviMode(multipleRouteNaviMode);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("orderId", getOrderId());
            jsonObject.put("action", "setMultipleRouteNaviMode");
            jsonObject.put("value", multipleRouteNaviMode);
            jsonObject.put("orderState", currentOrderState());
            TrackLogger.logEvent("sdk", "sdk_muti_route", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void markStartService() {
        // orderStateCode 3. Multi-order mode keeps the controller in state 1. Otherwise the
        // controller moves to state 3 and the map is refreshed 2 s later. playSound is
        // reset.
        if (driverRouteManager != null) {
            orderStateCode = 3;
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("orderId", getOrderId());
                jsonObject.put("action", "onStartService");
                jsonObject.put("orderState", "3");
                TrackLogger.logEvent("sdk", "sdkSetOrderState", jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Trace locations are uploaded before the state change, as in markPickup.
            uploadLocations();
            if (multiOrderMode) {
                driverRouteManager.setOrderState(1);
            } else {
                driverRouteManager.setOrderState(3);
                UiExecutor.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        naviContainer.refreshMapView();
                    }
                }, 2000L);
            }
            playSound = false;
        }
    }

    /**
     * Code 2. Trace locations are not uploaded, and in multi-order mode the controller state is
     * left unchanged and no map refresh is scheduled.
     */
    public void markWaiting() {
        if (driverRouteManager != null) {
            orderStateCode = 2;
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("orderId", getOrderId());
                jsonObject.put("action", "onWaiting");
                jsonObject.put("showRouteWaiting", showRouteWaiting);
                jsonObject.put("orderState", "2");
                TrackLogger.logEvent("sdk", "sdkSetOrderState", jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!multiOrderMode) {
                driverRouteManager.setOrderState(2);
                UiExecutor.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        naviContainer.refreshMapView();
                    }
                }, 2000L);
            }
            playSound = false;
        }
    }

    @Override
    public void setAutoRefreshInterval(int interval) {
        if (driverRouteManager == null) {
            return;
        }
        // A negative interval disables auto refresh; 0 or more enables it with that interval.
        if (interval < 0) {
            driverRouteManager.setAutoRefreshEnabled(false);
        } else {
            driverRouteManager.setAutoRefreshEnabled(true);
            driverRouteManager.setAutoRefreshInterval(interval);
        }
    }

    /**
     * Called before passenger markers are rebuilt, so their z-indexes start again from 202.
     */
    public final void resetPassengerOrderState() {
        zIndexCounter = 201;
    }

    @Override
    public void setGpsSignalCallback(JsFunctionCallback callback) {
        gpsSignalCallback = callback;
    }

    /**
     * Does nothing unless NaviBridge reports navigation. The controller starts navigation with 1,
     * and the view is set up in mode 0, which may also play a cached start text.
     */
    public void startNaviFromOrder() {
        if (!isNavigating()) {
            return;
        }
        DriverRouteManager.NaviParams params = new DriverRouteManager.NaviParams();
        IAMapNaviService service = naviService;
        if (service != null && service.getNaviPath() == null && !calculatedRoute) {
            params.setNeedCalculateRoute(true);
        } else {
            params.setNeedCalculateRoute(false);
        }
        params.setMultipleRouteNaviMode(false);
        params.setTrafficEnable(true);
        params.setUseInnerVoice(false);
        params.setShowExitNaviDialog(false);
        params.setShowRouteStrategyPreferenceView(false);
        getDriverRouteManager().startNavi(1);
        setupNaviViewDefaults(0);
    }

    public final void applyNaviLayout(int mode) {
        // mainLayoutParams is always replaced with a MATCH_PARENT pair. In mode 1 without
        // orderJson or "padding", the method returns before applying it, so the root layout keeps
        // its previous params. Left and right are used as given. Top and bottom are converted to
        // pixels and kept in paddingTop/paddingBottom for setupNaviViewDefaults.
        RelativeLayout.LayoutParams params = mainLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        if (mode == 1) {
            if (orderJson == null) {
                return;
            }
            try {
                JSONObject order = new JSONObject(orderJson);
                if (!order.has("padding")) {
                    return;
                }
                JSONObject padding = order.optJSONObject("padding");
                int left = padding.optInt("left");
                int top = padding.optInt("top");
                int right = padding.optInt("right");
                int bottom = padding.optInt("bottom");
                paddingTop = (int) DimensionUtils.standardUnitToPixelPrecise(top);
                paddingBottom = (int) DimensionUtils.standardUnitToPixelPrecise(bottom);
                mainLayoutParams.setMargins(left, (int) DimensionUtils.standardUnitToPixelPrecise(top), right,
                        (int) DimensionUtils.standardUnitToPixelPrecise(bottom));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            params.setMargins(0, 0, 0, 0);
        }
        naviRootLayout.setLayoutParams(mainLayoutParams);
    }

    @Override
    public void setNaviPanelData(String data) {
        if (naviBridge != null) {
            naviBridge.setPanelData(pageContext, data);
        }
    }

    public void resetViewMode() {
        // Navi mode 12 is the value that setupNaviViewDefaults uses for viewMode setting "2";
        // exitNavi calls this on leaving navigation.
        naviViewOptions.setNaviMode(12);
        naviContainer.setViewOptions(naviViewOptions);
    }

    @Override
    public void setNormalWayPoint(@NonNull NormalWayPointData wayPointData) {
        // A null end point or waypoint list keeps the stored value, and an empty or unloadable
        // icon keeps the current icon. The points are applied with setOrderProperty and a route is
        // calculated at once; an AMapException from either is logged under normal_way_point.
        LatLng endPoint = wayPointData.getEndPoint();
        if (endPoint != null) {
            this.endPoint = endPoint;
        }
        String image = wayPointData.getEndIcon();
        if (!TextUtils.isEmpty(image)) {
            Bitmap bitmap = BundleUtils.loadBitmap(pageContext, image);
            if (bitmap != null) {
                Marker endPointMarker = driverRouteManager.getEndMarker();
                BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(bitmap);
                if (endPointMarker != null) {
                    endPointMarker.setIcon(icon);
                }
                routeOverlayOptions.endPointIcon(icon);
            }
        }
        List<LatLng> points = wayPointData.getWayPoints();
        if (points != null) {
            normalWayPoints = points;
        }
        //路线重算
        routeChangeReason = "setNormalWayPoint_route";
        try {
            driverRouteManager.setOrderProperty(orderProperty, startPoint, this.endPoint, startPoi, endPoi, normalWayPoints);
            driverRouteManager.calculateRoute();
        } catch (AMapException e) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("action", "setWayPointList-e");
                jsonObject.put("data", e.getErrorMessage());
                TrackLogger.logEvent("sdk", "normal_way_point", jsonObject.toString());
            } catch (JSONException ignored) {
            }
        }
    }

    //显示导航声明
    public final void showNaviDeclare(final String json, final JsFunctionCallback callback) {
        // Both buttons report TRUE to declareCallback, which startNavi assigns right after this
        // call; the listeners read it when pressed. Agreeing stores the choice and starts
        // navigation only while inForeground is false. Cancelling starts nothing.
        NaviDeclarePage.OnDeclareListener cancelListener = new NaviDeclarePage.OnDeclareListener() {
            @Override
            public void onAction() {
                if (declareCallback != null) {
                    declareCallback.callback(Boolean.TRUE);
                }
            }
        };
        NaviDeclarePage.OnDeclareListener okListener = new NaviDeclarePage.OnDeclareListener() {
            @Override
            public void onAction() {
                saveAgreedNaviDeclare(true);
                if (!inForeground) {
                    startNaviInternal(json, callback);
                }

                if (declareCallback != null) {
                    declareCallback.callback(Boolean.TRUE);
                }
            }
        };
        PageArgs bundle = new PageArgs();
        bundle.putObject("bundle_key_cancel_listener", cancelListener);
        bundle.putObject("bundle_key_agree_listener", okListener);
        PageStack.getPageContext().startPage(NaviDeclarePage.class, bundle);  //跳转到导航声明页面
    }

    @Override
    public void updateNaviTips(String tips) {
        if (naviBridge != null) {
            naviBridge.updateTips(tips);
        }
    }

    /**
     * Replaces any pending message 0 with one due in 300000 ms, i.e. 5 minutes.
     */
    public void scheduleRecalcTimeout() {
        mainHandler.removeMessages(0);
        mainHandler.sendEmptyMessageDelayed(0, 5 * 60 * 1000);
    }

    /**
     * Opens the page only when a top page exists and the root Ajx view is an AmapAjxView, whose
     * result executor is passed along with request code 99.
     */
    public final void openAjxPage(String absoluteUrl, Object param) {
        LayerType topPage = PageStack.getPageContext();
        AjxView rootView = ajxContext.getDomTree().getRootView();
        if (topPage != null && rootView instanceof AmapAjxView) {
            PageArgs bundle = new PageArgs();
            bundle.putString("url", absoluteUrl);
            bundle.putObject("jsData", param);
            bundle.putObject("resultExecutor", ((AmapAjxView) rootView).getAjxFragmentResultExecutor());
            topPage.startPageForResult(Ajx3Page.class, bundle, 99);
        }
    }

    @Override
    public void setRouteStatusCallback(JsFunctionCallback callback) {
        routeStatusCallback = callback;
        // Replays the stored progress only when both values are positive; after state 55000 zeroed
        // them nothing is replayed.
        if (remainingDistance > 0 && estimatedTime > 0 && callback != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("orderId", getOrderId());
                jsonObject.put("remainingDistance", remainingDistance);
                jsonObject.put("estimatedTime", estimatedTime);
                routeStatusCallback.callback(jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void cancelRecalcTimeout() {
        // Cancels both the 5-second and the 5-minute recalculation, since both use message 0.
        mainHandler.removeMessages(0);
    }

    @Override
    public void clearParallelRoadCallback() {
        parallelRoadCallback = null;
    }

    /**
     * Does nothing when no trace locations are collected. Otherwise the controller receives them,
     * and the trace callback, if set, gets errorCode 0 with the locations serialised by JsonUtil.
     */
    public final void uploadLocations() {
        List<SCTXTraceLocation> list = LocationService.getInstance().getTraceLocations();
        if (list.isEmpty()) return;
        driverRouteManager.setTraceLocations(list);
        JSONObject resultJson = new JSONObject();
        try {
            resultJson.put("errorCode", 0);
            resultJson.put("locations", JsonUtil.toJson(list));
            JsFunctionCallback callback = LocationService.getInstance().getTraceCallback();
            if (callback != null) {
                callback.callback(resultJson.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setPlaySound(boolean playSound) {
        this.playSound = playSound;
    }

    public final void uploadRoutePath(final AMapNaviPath path, final int calcRouteType) {
        // calcRouteType 0 is "common"; every other value, such as 20 from onNaviRouteNotify, is
        // "yaw".
        final String type = calcRouteType == 0 ? "common" : "yaw";
        routeThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                List<NaviLatLng> coordList = null;
                try {
                    coordList = path.getCoordList();
                    // Paths with no coordinate list or fewer than 5 points are logged as
                    // sdk_navipath_error and not uploaded, e.g. a 4-point path logs the reason
                    // coordList.size=4.
                    if (coordList == null || coordList.size() < 5) {
                        Map<String, String> map = new HashMap<>();
                        map.put("action", "sdk_navipath_error");
                        map.put("orderId", getOrderId());
                        map.put("orderState", "" + currentOrderState());
                        map.put("source", routeChangeReason);
                        String reason;
                        if (coordList == null) {
                            reason = "coordList==null";
                        } else {
                            reason = "coordList.size=" + coordList.size();
                        }
                        map.put("reason", reason);
                        map.put("orderSource", orderChannel);
                        map.put("calcRouteType", type);
                        TrackLogger.logMap("sdk", "sdk_navipath_error", map);
                        return;
                    }
                    final JSONObject route = new JSONObject();
                    StringBuilder builder = new StringBuilder();
                    // Coordinates become "lon,lat" pairs joined by ";", each rounded to 7 decimals
                    // HALF_UP, e.g. "116.3974812,39.9087202;116.3975,39.9088".
                    for (NaviLatLng coord : coordList) {
                        double lon = new BigDecimal(coord.getLongitude()).setScale(7, RoundingMode.HALF_UP).doubleValue();
                        double lat = new BigDecimal(coord.getLatitude()).setScale(7, RoundingMode.HALF_UP).doubleValue();
                        if (builder.length() != 0) {
                            builder.append(";");
                        }
                        builder.append(lon);
                        builder.append(",");
                        builder.append(lat);
                    }
                    long currentTimeMillis = System.currentTimeMillis();
                    route.put("orderId", getOrderId());
                    route.put("orderState", currentOrderState());
                    route.put("routePath", builder);
                    // navigationId is the upload time in milliseconds followed by "android".
                    route.put("navigationId", currentTimeMillis + "android");
                    route.put("navigationTime", currentTimeMillis);
                    route.put("orderSource", orderChannel);
                    route.put("calcRouteType", calcRouteType);
                    route.put("type", type);
                    route.put("allLength", path.getAllLength());
                    route.put("allTime", path.getAllTime());
                    route.put("routeUID", path.getPathid());
                    route.put("planSource", path.getRouteType());
                    // The route is cached under "orderId##state", e.g. "A1##35000", before the
                    // upload is sent.
                    AppSettings.getInstance().cacheRoute(getOrderId() + "##" + currentOrderState(), route.toString());
                    RouteUploader.upload(route, new HttpCallbacks.ResultListener() {
                        @Override
                        public void onResult(int code, int subCode, String msg, String body) {
                            // A success on the first try or on the retry removes the cached route
                            // by its JSON string; a failed retry logs the full route JSON.
                            if (code != HttpURLConnection.HTTP_OK) {
                                // 首次上传失败时 30 秒后重试一次
                                mainHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        RouteUploader.upload(route, new HttpCallbacks.ResultListener() {
                                            @Override
                                            public void onResult(int retryCode, int retrySubCode, String retryMsg, String retryBody) {
                                                if (retryCode == HttpURLConnection.HTTP_OK) {
                                                    AppSettings.getInstance().removeCachedRoute(route.toString());
                                                } else {
                                                    Map<String, String> map = new HashMap<>();
                                                    map.put("action", "sdk_calc_route_upload_fail");
                                                    map.put("routePath", route.toString());
                                                    TrackLogger.logMap("sdk", "sdk_calc_route_upload_fail", map);
                                                }
                                            }
                                        });
                                    }
                                }, 30000L);
                            } else {
                                AppSettings.getInstance().removeCachedRoute(route.toString());
                            }
                        }
                    });
                    // Recorded as soon as the upload is submitted, whatever its result;
                    // updateOrderPositions removes the state again when the via JSON changes.
                    if (uploadedOrderStates == null) {
                        uploadedOrderStates = Collections.synchronizedList(new ArrayList<>());
                    }
                    uploadedOrderStates.add(Integer.valueOf(currentOrderState()));
                    Map<String, String> map = new HashMap<>();
                    map.put("action", "uploadRouteByLog");
                    map.put("orderId", getOrderId());
                    map.put("orderState", "" + currentOrderState());
                    TrackLogger.logMap("sdk", "upload_navipath", map);
                } catch (Exception e) {
                    Map<String, String> map = new HashMap<>();
                    map.put("action", "uploadRouteByLog");
                    map.put("orderId", getOrderId());
                    map.put("source", routeChangeReason);
                    map.put("orderState", "" + currentOrderState());
                    map.put("msg", "error:" + Log.getStackTraceString(e));
                    TrackLogger.logMap("sdk", "upload_navipath", map);
                    e.printStackTrace();
                }
            }
        }, 499, "onCalculateRouteSuccess");
    }

    @Override
    public void setRouteResultCallback(JsFunctionCallback callback) {
        routeResultCallback = callback;
    }

    @Override
    public void setMapPadding(int left, int top, int right, int bottom) {
        // Before any mark method has run, the camera is set directly: it fits start and end within
        // the paddings, or for cameraMode 3 centres on startPoint at zoom 16. Later, the
        // controller gets the margins in left, right, top, bottom order and zooms to span.
        if (orderStateCode == 0) {
            if (cameraMode != 3) {
                CameraHelper.fitBounds(aMap, startLatLng, endLatLng, left, top, right, bottom);
            } else {
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(startPoint, 16.0F));
            }
        } else {
            if (driverRouteManager == null) {
                return;
            }
            driverRouteManager.setMargin(left, right, top, bottom);
            driverRouteManager.zoomToSpan();
        }
    }

    @Override
    public void setCarMarkerVisible(boolean visible) {
        if (driverRouteManager != null && driverRouteManager.getCarMarker() != null) {
            // While navigating, requests to show the car marker are ignored; hiding always
            // applies.
            if (isNavigating() && visible) {
                return;
            }
            driverRouteManager.getCarMarker().setVisible(visible);
        }
    }

    @Override
    public void setEndMarkerVisible(boolean visible) {
        if (driverRouteManager != null && driverRouteManager.getEndMarker() != null) {
            driverRouteManager.getEndMarker().setVisible(visible);
        }
    }

    @Override
    public void setStartMarkerVisible(boolean visible) {
        if (driverRouteManager != null && driverRouteManager.getStartMarker() != null) {
            driverRouteManager.getStartMarker().setVisible(visible);
        }
    }

    @Override
    public void setPassengerWays(JSONObject orderJson) {
        // Parses "passengersWay" into passengerOrders, replaces the waypoint markers and rebuilds
        // wayPoints. A missing or empty array leaves all of these unchanged, and if every entry is
        // null, wayPoints becomes null. An exception is printed and ends the method, possibly
        // after some markers were added.
        resetPassengerOrderState();//重置全局zIndex
        try {
            JSONArray waysArray = orderJson.optJSONArray("passengersWay");
            if (waysArray != null && waysArray.length() > 0) {
                passengerOrders = new ArrayList<>();
                for (int i = 0; i < waysArray.length(); i++) {
                    JSONObject passenger = waysArray.optJSONObject(i);
                    if (passenger != null) {
                        PassengerOrder passengerOrder = new PassengerOrder();
                        passengerOrder.sctxOrderId = passenger.optString("sctxOrderId");
                        passengerOrder.pointType = passenger.optInt("pointType");
                        passengerOrder.priority = passenger.optInt("priority");
                        JSONObject startPosition = passenger.optJSONObject("pickUpPos");
                        double startLng = startPosition == null ? Double.NaN : startPosition.optDouble("lon");
                        double startLat = startPosition == null ? Double.NaN : startPosition.optDouble("lat");
                        // optDouble yields NaN for a missing key and NaN > 0 is false. A missing
                        // position object, or a missing, zero or negative coordinate, therefore
                        // leaves the position null.
                        if (startLng > 0 && startLat > 0) {
                            passengerOrder.pickUpPosition = new LatLng(startLat, startLng);
                            passengerOrder.pickUpIcon = startPosition.optString("icon");
                            // An empty "icon" falls back to the "textures" object, which also
                            // supplies the label text; without it the text field stays null.
                            if (TextUtils.isEmpty(passengerOrder.pickUpIcon) && startPosition.has("textures")) {
                                JSONObject texturesJson = startPosition.optJSONObject("textures");
                                passengerOrder.pickUpIcon = texturesJson.optString("icon");
                                passengerOrder.pickUpText = texturesJson.optString("text");
                            }
                        }

                        JSONObject endPosition = passenger.optJSONObject("endPos");
                        double endLng = endPosition == null ? Double.NaN : endPosition.optDouble("lon");
                        double endLat = endPosition == null ? Double.NaN : endPosition.optDouble("lat");
                        if (endLng > 0 && endLat > 0) {
                            passengerOrder.endPosition = new LatLng(endLat, endLng);
                            passengerOrder.endIcon = endPosition.optString("icon");
                            if (TextUtils.isEmpty(passengerOrder.endIcon) && endPosition.has("textures")) {
                                JSONObject texturesJson = endPosition.optJSONObject("textures");
                                passengerOrder.endIcon = texturesJson.optString("icon");
                                passengerOrder.endText = texturesJson.optString("text");
                            }
                        }
                        passengerOrders.add(passengerOrder);
                    }
                }
                if (passengerOrders != null && passengerOrders.size() > 0) {
                    wayPoints = new ArrayList<>();
                    if (wayPointMarkers != null && wayPointMarkers.size() > 0) {
                        for (Marker marker : wayPointMarkers) {
                            marker.setVisible(false);
                            marker.remove();
                            marker.destroy();
                        }
                        wayPointMarkers.clear();
                    }
                    wayPointMarkers = new ArrayList<>();
                    // Passengers take z-indexes stepping down by 2 from the next start and end
                    // counter, e.g. 202, 200, 198, leaving room for the pair that pointType 3
                    // draws at index and index-1.
                    int startZIndex = zIndexFor("startEnd");
                    for (PassengerOrder passenger : passengerOrders) {
                        addPassengerMarker(aMap, passenger, wayPointMarkers, startZIndex);
                        startZIndex -= 2;
                        // pointType 1 adds the pick-up position tagged 0, 3 adds the pick-up
                        // position then the end position tagged 1, and any other value adds only
                        // the end position.
                        if (passenger.pointType == 1) {
                            wayPoints.add(new WayPointInfo(0, passenger.sctxOrderId, passenger.pickUpPosition));
                        } else if (passenger.pointType == 3) {
                            wayPoints.add(new WayPointInfo(0, passenger.sctxOrderId, passenger.pickUpPosition));
                            wayPoints.add(new WayPointInfo(1, passenger.sctxOrderId, passenger.endPosition));
                        } else {
                            wayPoints.add(new WayPointInfo(1, passenger.sctxOrderId, passenger.endPosition));
                        }
                    }
                    // The camera is fitted to all passenger markers, using the route overlay
                    // margins, except in states 45000 and 65000.
                    if (orderState != 45000 && orderState != 65000) {
                        LatLngBounds.Builder pointsBounds = new LatLngBounds.Builder();
                        for (Marker m : wayPointMarkers) {
                            pointsBounds.include(m.getPosition());
                        }
                        if (orderState == 65000) {
                            Location location = LocationService.getInstance().getLastLocation(true);
                            pointsBounds.include(new LatLng(location.getLatitude(), location.getLongitude()));
                        }
                        LatLngBounds cameraBounds = pointsBounds.build();
                        aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(cameraBounds, routeOverlayOptions.getMarginLeft(), routeOverlayOptions.getMarginRight(), routeOverlayOptions.getMarginTop(), routeOverlayOptions
                                .getMarginBottom()));
                    }
                } else {
                    wayPoints = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void removePrimaryTask(int taskType) {
        // Queues a task with null content for the type, then dismisses the queue.
        if (primaryTaskQueue != null) {
            primaryTaskQueue.addTask(new MarkerTask(null, taskType));
            primaryTaskQueue.dismiss();
        }
    }

    @Override
    public void setNavTextCallback(JsFunctionCallback callback) {
        navTextCallback = callback;
    }

    /**
     * 添加乘客的Marker
     */
    public final void addPassengerMarker(AMap mapInstance, PassengerOrder passengerOrder, List<Marker> markerList, int index) {
        // Types 1 and 2 draw one marker at the passenger's priority: icon-only at 56 by 56 when
        // there is no label text, otherwise sized to the measured text width by 100. Type 3 reuses
        // one icon-only view for the pick-up and end markers, each drawn only if its icon loads.
        // Other types draw nothing.
        LayoutInflater inflater = LayoutInflater.from(context);
        if (passengerOrder.pointType == 1) {
            if (TextUtils.isEmpty(passengerOrder.pickUpText)) {
                View startPointHolder = inflater.inflate(R.layout.marker_via_point_notips, null);
                ImageView iconView = startPointHolder.findViewById(R.id.marker_icon);
                String startIcon = TextUtils.isEmpty(passengerOrder.pickUpIcon) ? null : passengerOrder.pickUpIcon;
                LatLng position = passengerOrder.pickUpPosition;
                if (!TextUtils.isEmpty(startIcon)) {
                    Bitmap iconBitmap = BundleUtils.loadBitmap(pageContext, startIcon);
                    if (iconBitmap != null) {
                        iconView.setImageBitmap(iconBitmap);
                    }
                }
                Bitmap markerBitmap = DensityUtils.createBitmapFromView(startPointHolder, 56, 56);
                MarkerOptions markerOptions = createPassengerMarkerOptions(position, markerBitmap);
                Marker marker = mapInstance.addMarker(markerOptions);
                marker.setTitle("passengerVia");
                marker.setZIndex(passengerOrder.priority);
                markerList.add(marker);
            } else {
                View startPointHolder = inflater.inflate(R.layout.marker_via_point, null);
                TextView tipView = startPointHolder.findViewById(R.id.tip_tv);
                ImageView tagIconView = startPointHolder.findViewById(R.id.marker_icon);
                String startIcon = TextUtils.isEmpty(passengerOrder.pickUpIcon) ? null : passengerOrder.pickUpIcon;
                LatLng position = passengerOrder.pickUpPosition;
                if (!TextUtils.isEmpty(startIcon)) {
                    Bitmap tagIcon = BundleUtils.loadBitmap(pageContext, startIcon);
                    if (tagIcon != null) {
                        tagIconView.setImageBitmap(tagIcon);
                    }
                }
                String tipText = passengerOrder.pickUpText;
                tipView.setText(tipText);

                Paint paint = new Paint();
                paint.setTextSize(tipView.getTextSize());
                int textWidth = ScreenUtil.measureTextWidth(paint, tipText);  //  按文字宽度确定标注图片大小

                Bitmap markerBitmap = DensityUtils.createBitmapFromView(startPointHolder, textWidth, 100);
                MarkerOptions markerOptions = createPassengerMarkerOptions(position, markerBitmap);
                Marker marker = mapInstance.addMarker(markerOptions);
                marker.setTitle("passengerVia");
                marker.setZIndex(passengerOrder.priority);
                markerList.add(marker);
            }
        } else if (passengerOrder.pointType == 2) {
            if (TextUtils.isEmpty(passengerOrder.endText)) {
                View endPointHolder = inflater.inflate(R.layout.marker_via_point_notips, null);
                ImageView iconView = endPointHolder.findViewById(R.id.marker_icon);
                String endIcon = TextUtils.isEmpty(passengerOrder.endIcon) ? null : passengerOrder.endIcon;
                LatLng position = passengerOrder.endPosition;
                if (!TextUtils.isEmpty(endIcon)) {
                    Bitmap iconBitmap = BundleUtils.loadBitmap(pageContext, endIcon);
                    if (iconBitmap != null) {
                        iconView.setImageBitmap(iconBitmap);
                    }
                }
                Bitmap markerBitmap = DensityUtils.createBitmapFromView(endPointHolder, 56, 56);
                MarkerOptions markerOptions = createPassengerMarkerOptions(position, markerBitmap);
                Marker marker = mapInstance.addMarker(markerOptions);
                marker.setTitle("passengerVia");
                marker.setZIndex(passengerOrder.priority);
                markerList.add(marker);
            } else {
                View endPointHolder = inflater.inflate(R.layout.marker_via_point, null);
                TextView tipView = endPointHolder.findViewById(R.id.tip_tv);
                ImageView tagIconView = endPointHolder.findViewById(R.id.marker_icon);
                String endIcon = TextUtils.isEmpty(passengerOrder.endIcon) ? null : passengerOrder.endIcon;
                LatLng position = passengerOrder.endPosition;
                if (!TextUtils.isEmpty(endIcon)) {
                    Bitmap tagIcon = BundleUtils.loadBitmap(pageContext, endIcon);
                    if (tagIcon != null) {
                        tagIconView.setImageBitmap(tagIcon);
                    }
                }
                String tipText = passengerOrder.endText;
                tipView.setText(tipText);

                Paint paint = new Paint();
                paint.setTextSize(tipView.getTextSize());
                int textWidth = ScreenUtil.measureTextWidth(paint, tipText);  //  按文字宽度确定标注图片大小

                Bitmap markerBitmap = DensityUtils.createBitmapFromView(endPointHolder, textWidth, 100);
                MarkerOptions markerOptions = createPassengerMarkerOptions(position, markerBitmap);
                Marker marker = mapInstance.addMarker(markerOptions);
                marker.setTitle("passengerVia");
                marker.setZIndex(passengerOrder.priority);
                markerList.add(marker);
            }
        } else if (passengerOrder.pointType == 3) {
            View endPointHolder = inflater.inflate(R.layout.marker_via_point_notips, null);
            ImageView tagIconView = endPointHolder.findViewById(R.id.marker_icon);

            if (!TextUtils.isEmpty(passengerOrder.pickUpIcon)) {
                Bitmap startPointBitmap = BundleUtils.loadBitmap(pageContext, passengerOrder.pickUpIcon);
                if (startPointBitmap != null) {
                    tagIconView.setImageBitmap(startPointBitmap);
                    // The bitmap is captured right after setting the icon, because the same view
                    // is then reused for the end icon.
                    Bitmap startBitmap = DensityUtils.createBitmapFromView(endPointHolder, 56, 56);
                    Marker startMarker = mapInstance.addMarker(createPassengerMarkerOptions(passengerOrder.pickUpPosition, startBitmap));
                    startMarker.setTitle("passengerVia");
                    startMarker.setZIndex(index);
                    markerList.add(startMarker);
                }
            }
            if (!TextUtils.isEmpty(passengerOrder.endIcon)) {
                Bitmap endPointBitmap = BundleUtils.loadBitmap(pageContext, passengerOrder.endIcon);
                if (endPointBitmap != null) {
                    tagIconView.setImageBitmap(endPointBitmap);
                    Bitmap endBitmap = DensityUtils.createBitmapFromView(endPointHolder, 56, 56);
                    Marker endMarker = mapInstance.addMarker(createPassengerMarkerOptions(passengerOrder.endPosition, endBitmap));
                    // The end marker sits just below its pick-up marker, e.g. 202 and 201.
                    endMarker.setZIndex(index - 1);
                    endMarker.setTitle("passengerVia");
                    markerList.add(endMarker);
                }
            }
        }
    }

    @Override
    public void destroy() {
        // Listeners are detached from the controller and the service before each is destroyed; the
        // callback fields and the bridge are then nulled, and destroyed is set last. A second call
        // skips the controller and service parts because both are already null.
        if (driverRouteManager != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("orderId", getOrderId());
                jsonObject.put("action", "destroy");
                jsonObject.put("DriverRouteManager", "" + this);
                TrackLogger.logEvent("sdk", "sdk_manager_destroy", jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            driverRouteManager.setOnSelectRouteListener(null);
            selectRouteListener = null;
            driverRouteManager.setDriverRouteCallback(null);
            driverRouteManager.destroy();
            driverRouteManager = null;
        }
        if (wayPointMarkers != null && wayPointMarkers.size() > 0) {
            for (Marker marker : wayPointMarkers) {
                marker.setVisible(false);
                marker.remove();
                marker.destroy();
            }
            wayPointMarkers.clear();
        }
        if (naviService != null) {
            naviService.stopNavi();
            naviService.removeParallelRoadListener(parallelRoadListener);
            naviService.removeAMapNaviListener(naviListener);
            naviService.destroy();

            parallelRoadListener = null;
            naviListener = null;
            naviInfoCallbackListener = null;
            naviService = null;
        }
        if (!externalLocation) {
            LocationService.getInstance().stopNaviLocation();
        }
        // Removed from the registry by order id, where a later page's constructor looks up
        // previousOrderId.
        PageRegistry.getInstance().removePage(getOrderId());

        NetUtil.unregister(networkStateListener);

        naviBridge = null;
        parallelRoadCallback = null;
        routeStatusCallback = null;
        gpsSignalCallback = null;
        routeResultCallback = null;
        calcResultCallback = null;
        navTextCallback = null;

        destroyed = true;
    }

    @Override
    public void setInForeground(boolean inForeground) {
        // Finishes the top page whenever more than one page is stacked, whatever the value.
        this.inForeground = inForeground;
        ArrayList<LayerType> list = PageStack.getPages();
        if (list != null && list.size() > 1) {
            PageStack.getPageContext().finish();
        }
    }

    public final MarkerOptions createPassengerMarkerOptions(LatLng position, Bitmap icon) {
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(position);
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(icon));
        // Anchored at the bitmap centre, so the icon is centred on its point.
        markerOption.anchor(0.5f, 0.5f);
        return markerOption;
    }

    @Override
    public void requestRecalculateRoute() {
        recalculateRoute();
    }

    public void exitNaviAndReset() {
        // Same layout reset as the back button, but without the navi state change or onStopNavi;
        // used on arrival.
        mainLayoutParams.setMargins(0, 0, 0, 0);
        naviRootLayout.setLayoutParams(mainLayoutParams);
        naviRootLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                naviContainer.setViewMode(0);
            }
        }, 10L);
        exitNavi();
    }

    @Override
    public void clearRouteStatusCallback() {
        routeStatusCallback = null;
    }

    public void recalculateRoute() {
        // States above 65000, or a missing fine-location permission, return at once. The condition
        // groups as (service set and no path) or no calculated route, so after a failed or reset
        // calculation the controller recalculates. Only then is needRecalculate cleared and a
        // toast shown.
        if (orderState > 65000) return;
        if (ContextCompat.checkSelfPermission(AMapAppGlobal.getApplication(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        IAMapNaviService service = naviService;
        if (service != null && service.getNaviPath() == null || !calculatedRoute) {
            driverRouteManager.calculateRoute();
            ToastHelper.show(DensityUtils.getString(R.string.navi_recalculate_route));
            needRecalculate = false;
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("orderId", getOrderId());
                jsonObject.put("action", "doReCalculateRoute");
                jsonObject.put("orderState", currentOrderState());
                TrackLogger.logEvent("sdk", "sdk_recalc_route", jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setCalcResultCallback(JsFunctionCallback callback) {
        calcResultCallback = callback;
    }

    public final void startNaviInternal(String json, JsFunctionCallback callback) {
        // Resets routeVersion so voice replacements count from the first text of this navigation.
        // When offline at start, needRecalculate is set and the 5-minute message armed, so a
        // reconnect or the timeout recalculates.
        routeVersion = 0;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("orderId", getOrderId());
            TrackLogger.logEvent("sdk", "sdk_start_navi", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        naviBridge.startNavi(callback, context, json);
        playSound = false;
        NaviBridge.getInstance().setNaviState(0);
        setupNaviViewDefaults(0);

        if (!NetUtil.isConnected(AMapAppGlobal.getApplication())) {
            needRecalculate = true;
            scheduleRecalcTimeout();
        }
    }

    public final int zIndexFor(String type) {
        // Unknown types get 10; "startEnd" changes the counter on every call.
        switch (type) {
            case "passenger":
                return 1;
            case "car":
                return 251;
            case "route":
                return 51;
            case "startEnd":
                return ++zIndexCounter;
            default:
                return 10;
        }
    }

    @Override
    public void startNavi(String orderJson, JsFunctionCallback callback, com.autonavi.common.Callback declareCallback, String source) {
        // Without a stored agreement, the declaration page is shown and navigation starts only
        // from its agree button. declareCallback receives whether an agreement already existed and
        // must be non-null. orderSource and orderJson are kept for onViewModeChange and
        // applyNaviLayout.
        orderSource = source;
        this.orderJson = orderJson;
        boolean agreed = hasAgreedNaviDeclare();
        if (!agreed) {
            showNaviDeclare(orderJson, callback);
        } else {
            startNaviInternal(orderJson, callback);
        }
        this.declareCallback = declareCallback;
        declareCallback.callback(agreed);
    }

    public DriverRouteController getDriverRouteManager() {
        return driverRouteManager;
    }

    @Override
    public void setNaviMode(int type) {
        if (driverRouteManager != null) {
            driverRouteManager.setNaviMode(type);
        }
    }

    // 按播报版本在文本前后追加内容，或替换其中的片段
    public final String applyVoiceReplacements(String text) {
        // Walks the shared list backwards, so removing index i does not shift entries still to
        // visit. Type 0 replaces the first match whatever its version; types 1 and 2 prefix or
        // suffix only when the version equals routeVersion. Each applied entry is removed. E.g.
        // [type 1 "A" v0, type 0 "x"→"y"] on "x1" at version 0 gives "Ay1". An exception returns
        // the text as modified so far.
        try {
            ArrayList<VoiceReplacement> replacements = TtsPlayer.getInstance().replacements;
            for (int i = replacements.size() - 1; i >= 0; i--) {
                VoiceReplacement replacement = replacements.get(i);
                if (replacement.type == 0 && text.contains(replacement.target)) {
                    // Both are quoted, so characters such as '.', '(' or '$' in them are literal.
                    text = text.replaceFirst(Pattern.quote(replacement.target), Matcher.quoteReplacement(replacement.text));
                    TtsPlayer.getInstance().replacements.remove(i);
                } else {
                    int type = replacement.type;
                    if ((type == 1 || type == 2) && replacement.version == routeVersion) {
                        if (type == 1) {
                            text = replacement.text.concat(text);
                        } else {
                            text = text.concat(replacement.text);
                        }
                        TtsPlayer.getInstance().replacements.remove(i);
                    }
                }
            }
        } catch (Exception e) {
        }
        return text;
    }

    @Override
    public void updateNaviInfo(String data) {
        if (naviBridge != null) {
            naviBridge.updateInfo(data);
        }
    }

    public final String readDriverAutoNaviSetting() {
        // A missing preference reads as empty, so only the exact value "true" enables the start
        // tip.
        return AMapAppGlobal.getApplication().getSharedPreferences("persistentSettingConfig", Context.MODE_PRIVATE)
                .getString("driverAutoNavi", "");
    }

    @Override
    public void updateEndPoint(@NonNull LatLng latLng) {
        // Only the end point changes and a route is calculated at once; icons and waypoints are
        // left as they are.
        driverRouteManager.setEndPoint(latLng);
        driverRouteManager.calculateRoute();
    }

    public int currentOrderState() {
        return orderState;
    }

    @Override
    public void addSecondaryTask(String content, int taskType) {
        // The queue is created on first use with the map and the controller; empty content, or a
        // controller nulled by destroy, is ignored.
        if (driverRouteManager != null && !TextUtils.isEmpty(content)) {
            if (secondaryTaskQueue == null) {
                secondaryTaskQueue = new SecondaryMarkerQueue(context, naviContainer.getMap(), driverRouteManager);
            }
            secondaryTaskQueue.addTask(new MarkerTask(content, taskType));
            secondaryTaskQueue.display();
        }
    }

    public void initOrderPoints(OrderProperty property, LatLng start, LatLng end) {
        // A null start or end keeps the previously stored point.
        if (start != null) {
            startPoint = start;
        }
        if (end != null) {
            endPoint = end;
        }
        this.orderProperty = property;
        applyOrderProperty();
    }

    @Override
    public void onComplete() {
        // Ignored after destroy; otherwise sets code 4 and controller state 4. Reached for states
        // 75000, 85000, 100000 and 105000.
        if (destroyed) return;
        if (driverRouteManager != null) {
            orderStateCode = 4;
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("orderId", getOrderId());
                jsonObject.put("action", "onComplete");
                jsonObject.put("mLastOrderState", lastOrderState);
                jsonObject.put("orderState", "4");
                TrackLogger.logEvent("sdk", "sdkSetOrderState", jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            driverRouteManager.setOrderState(4);
        }
    }

    @Override
    public void updateOrderInfo(String orderJsonString) {
        // Needs a non-empty orderId and a non-zero orderState, otherwise nothing happens. The
        // state change runs first; existing waypoint markers are then removed and setPassengerWays
        // rebuilds them and wayPoints. The controller receives wayPoints even if they stayed the
        // same or became null.
        try {
            JSONObject order = new JSONObject(orderJsonString);
            String orderId = order.optString("orderId");
            int orderState = order.optInt("orderState");
            if (TextUtils.isEmpty(orderId) || orderState == 0) {
                return;
            }
            onOrderStateChange(orderState);
            if (wayPointMarkers != null && wayPointMarkers.size() > 0) {
                for (Marker marker : wayPointMarkers) {
                    marker.setVisible(false);
                    marker.remove();
                    marker.destroy();
                }
                wayPointMarkers.clear();
            }
            //设置经停点
            setPassengerWays(order);
            driverRouteManager.setWayPoints(wayPoints);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initOrderPointsWithFallback(OrderProperty property, LatLng start, LatLng end, LatLng fallbackEnd) {
        if (start != null) {
            startPoint = start;
        }
        if (end != null) {
            endPoint = end;
        } else if (fallbackEnd != null) {
            endPoint = fallbackEnd;
        }
        this.orderProperty = property;
        applyOrderProperty();
    }

    public final void setupNaviViewDefaults(int mode) {
        // Mode 0 also shrinks the route margins by the padding saved in applyNaviLayout, e.g.
        // marginTop 200 with paddingTop 120 leaves 80. Inside a NaviHostActivity it plays a cached
        // start text and shows panel 3.
        if (mode == 0) {
            routeOverlayOptions.margin(marginLeft, marginRight, marginTop - paddingTop, marginBottom - paddingBottom);
            naviViewOptions.setRouteOverlayOptions(routeOverlayOptions);
            Activity topActivity = ActivityTracker.getTopActivity();
            if (topActivity instanceof NaviHostActivity) {
                playPendingStartText();
                ((NaviHostActivity) topActivity).showPanel(3, null);
            }
        }

        naviContainer.prepareNaviView();

        naviViewOptions.setNaviEnabled(true);
        naviViewOptions.setShowTrafficBar(true);
        naviViewOptions.setShowExitDialog(false);
        // Settings map as follows: playsound "3" is quiet and stops TTS, anything else is not
        // quiet. caption "2" gives caption mode 1, else 0. viewMode "1", "2" or "3" gives navi
        // mode 11, 12 or 13, else 11. autochange "1" enables auto zoom, else it is off.
        if (AppSettings.getInstance().getSettings().getString("playsound", "").equals("1")) {
            quietMode = false;
        } else if (AppSettings.getInstance().getSettings().getString("playsound", "").equals("2")) {
            quietMode = false;
        } else if (AppSettings.getInstance().getSettings().getString("playsound", "").equals("3")) {
            quietMode = true;
            TtsPlayer.getInstance().stop();
        } else {
            quietMode = false;
        }

        if (AppSettings.getInstance().getSettings().getString("caption", "").equals("1")) {
            naviViewOptions.setCaptionMode(0);
        } else if (AppSettings.getInstance().getSettings().getString("caption", "").equals("2")) {
            naviViewOptions.setCaptionMode(1);
        } else {
            naviViewOptions.setCaptionMode(0);
        }
        if (AppSettings.getInstance().getSettings().getString("viewMode", "").equals("1")) {
            naviViewOptions.setNaviMode(11);
        } else if (AppSettings.getInstance().getSettings().getString("viewMode", "").equals("2")) {
            naviViewOptions.setNaviMode(12);
        } else if (AppSettings.getInstance().getSettings().getString("viewMode", "").equals("3")) {
            naviViewOptions.setNaviMode(13);
        } else {
            naviViewOptions.setNaviMode(11);
        }

        if (AppSettings.getInstance().getSettings().getString("autochange", "").equals("1")) {
            naviViewOptions.setAutoChangeZoom(true);
        } else if (AppSettings.getInstance().getSettings().getString("autochange", "").equals("0")) {
            naviViewOptions.setAutoChangeZoom(false);
        } else {
            naviViewOptions.setAutoChangeZoom(false);
        }

        naviContainerLayout = naviContainer.getView().findViewById(R.id.navi_sdk_navi_container);
        int middleLayoutId = R.id.navi_sdk_lbs_navi_middle_layout;

        // The middle view sits at margins 25 and 24, left-aligned below the SDK middle layout;
        // repeated calls set the same rules again.
        middleLayoutParams.setMargins(25, 24, 0, 0);
        middleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        middleLayoutParams.addRule(RelativeLayout.BELOW, middleLayoutId);

        naviContainer.setViewOptions(naviViewOptions);
        naviContainer.setViewMode(1);

        SpeechHelper.getInstance(context).setNaviContainer(naviContainer);
        SpeechHelper.getInstance(context).setNaviViewOptions(naviViewOptions);
    }

    @Override
    public void updateOrderPositions(String orderId, String viaJson) {
        // Set first, so onViewModeChange can recognise a view mode change that follows this
        // update. The same via JSON as last time sets routeChangeReason; new JSON drops the
        // current state from uploadedOrderStates. The method returns when neither position parses.
        // Otherwise it applies icons, clears start TTS state, applies points, and recalculates
        // only above state 25000.
        viewModeSwitching = true;
        lastViewMode = naviContainer.getViewMode();
        LatLng pickUpLatLng = null;
        LatLng endLatLng = null;
        String startIcon = null;
        String endIcon = null;
        try {
            JSONObject object = new JSONObject(viaJson);
            JSONObject pickUpPos;
            // Positions are read with optDouble, so a missing lon or lat gives NaN in the LatLng.
            // Invalid JSON leaves both positions null and lastViaJson unchanged, and the method
            // returns below.
            if (object.has("pickUpPos") && (pickUpPos = object.optJSONObject("pickUpPos")) != null) {
                double lon = pickUpPos.optDouble("lon");
                double lat = pickUpPos.optDouble("lat");
                startIcon = pickUpPos.optString("icon");
                pickUpLatLng = new LatLng(lat, lon);
            }
            if (object.has("endPos")) {
                JSONObject endPos = object.optJSONObject("endPos");
                if (endPos != null) {
                    double lon = endPos.optDouble("lon");
                    double lat = endPos.optDouble("lat");
                    endIcon = endPos.optString("icon");
                    endLatLng = new LatLng(lat, lon);
                }
            }
            if (viaJson.equals(lastViaJson)) {
                if (naviService.getNaviPath() != null) {
                    routeChangeReason = "modification_route";
                } else {
                    TrackLogger.logEvent("sdk", "sdk_order_via", "naviPath is null");
                }
            } else {
                if (uploadedOrderStates != null && uploadedOrderStates.contains(currentOrderState())) {
                    uploadedOrderStates.remove(Integer.valueOf(currentOrderState()));
                }
            }
            lastViaJson = viaJson;
            object.put("orderId", orderId);
            TrackLogger.logEvent("sdk", "sdk_order_via", object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (pickUpLatLng == null && endLatLng == null) {
            return;
        }
        if (!TextUtils.isEmpty(endIcon)) {
            Bitmap bitmap = BundleUtils.loadBitmap(pageContext, endIcon);
            if (bitmap != null) {
                Marker marker = driverRouteManager.getEndMarker();
                BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
                if (marker != null) {
                    marker.setIcon(descriptor);
                }
                routeOverlayOptions.endPointIcon(descriptor);
            }
        }
        if (!TextUtils.isEmpty(startIcon)) {
            Bitmap bitmap = BundleUtils.loadBitmap(pageContext, startIcon);
            if (bitmap != null) {
                Marker marker = driverRouteManager.getStartMarker();
                BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
                if (marker != null) {
                    marker.setIcon(descriptor);
                }
                routeOverlayOptions.startPointIcon(descriptor);
            }
        }
        // Start TTS state for the order is cleared, so start phrases are handled again for the
        // changed route.
        spokenStart.remove(getOrderId());
        pendingPrepareText.remove(getOrderId());
        ttsInProgress = false;
        playSound = false;
        if (endLatLng != null) {
            endPoint = endLatLng;
        }
        if (pickUpLatLng != null) {
            startPoint = pickUpLatLng;
        }
        applyOrderProperty();
        // States at or below 25000 only update the order property; higher states also recalculate.
        if (currentOrderState() > 25000) {
            driverRouteManager.calculateRoute();
        }
    }

    public boolean isRouteInProgress() {
        // True after markPickup or markStartService; gates parallel-road forwarding.
        return orderStateCode == 1 || orderStateCode == 3;
    }

    @Override
    public void setParallelRoadCallback(JsFunctionCallback callback) {
        parallelRoadCallback = callback;
    }

    public boolean isNavigating() {
        // Reads the global NaviBridge state, not a value kept by this page.
        return NaviBridge.getInstance().isInNavi();
    }

    @Override
    public void switchParallelRoad(int type) {
        IAMapNaviService service = naviService;
        if (service != null) {
            service.switchParallelRoad(type);
        }
    }

    @Override
    public void clearRouteResultCallback() {
        routeResultCallback = null;
    }

    public final String toAbsoluteUrl(String path) {
        // A path without a scheme is resolved against the directory of the current JS file, e.g.
        // jsPath "pages/order/main.js" gives the base "pages/order/". A URL with a scheme, or an
        // empty jsPath, comes back only preprocessed.
        String ajxUrl = PathUtils.preProcessUrl(path);
        String scheme = Uri.parse(ajxUrl).getScheme();
        String jsPath = ajxContext.getJsPath();
        return TextUtils.isEmpty(scheme) && !TextUtils.isEmpty(jsPath)
                ? PathUtils.processPath(jsPath.substring(0, jsPath.lastIndexOf("/") + 1), ajxUrl) : ajxUrl;
    }

    @Override
    public void clearCalcResultCallback() {
        calcResultCallback = null;
    }

    public final void exitNavi() {
        // Cancels pending message 0, drops the cached start text and leaves quiet mode. TTS is
        // stopped and a manual-exit log written only when the NaviBridge state is 2, which
        // onNaviBackClick sets just before calling this.
        resetViewMode();
        mainHandler.removeMessages(0);
        pendingPrepareText.remove(getOrderId());
        quietMode = false;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("orderId", getOrderId());
            jsonObject.put("type", 0);
            TrackLogger.logEvent("sdk", "sdk_exit_navi", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (NaviBridge.getInstance().getNaviState() == 2) {
            TtsPlayer.getInstance().stop();
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("orderId", getOrderId());
                jsonObject.put("type", 0);
                TrackLogger.logEvent("sdk", "exit_navi_by_hand", jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setNaviOrderInfo(String orderInfo) {
        if (naviBridge != null) {
            naviBridge.setOrderInfo(orderInfo);
        }
    }

    public final boolean shouldUploadRoute() {
        // Only states 35000, 45000 and 65000 upload a calculated route, and only while the service
        // exists.
        if (naviService == null) {
            return false;
        }
        return currentOrderState() == 35000 || currentOrderState() == 45000 || currentOrderState() == 65000;
    }

    @Override
    public void addPrimaryTask(String content, int taskType) {
        if (driverRouteManager != null && !TextUtils.isEmpty(content)) {
            if (primaryTaskQueue == null) {
                primaryTaskQueue = new PrimaryMarkerQueue(context, naviContainer.getMap(), driverRouteManager);
            }
            primaryTaskQueue.addTask(new MarkerTask(content, taskType));
            primaryTaskQueue.display();
        }
    }

    public void onBroadcastModeChanged(int mode) {
        // Mode 3 is quiet and stops current speech, as the playsound setting "3" does in
        // setupNaviViewDefaults.
        if (mode == 3) {
            quietMode = true;
            TtsPlayer.getInstance().stop();
        } else {
            quietMode = false;
        }
        Map<String, String> logMap = new HashMap<>();
        logMap.put("action", "onBroadcastModeChanged");
        logMap.put("orderId", getOrderId());
        logMap.put("mode", "" + mode);
        logMap.put("isNaviQuietMode", "" + quietMode);
        logMap.put("isInNavi", "" + isNavigating());
        logMap.put("isPlaySound", "" + playSound);
        TrackLogger.logMap("sdk", "sdk_playTTS", logMap);
    }

    @Override
    public void onOrderStateChange(int state) {
        // A repeated state is ignored. Each new state marks the route as not calculated, informs
        // the order module and runs the superclass handler before the switch below.
        if (lastOrderState == state) {
            return;
        }
        lastOrderState = state;
        calculatedRoute = false;
        AppServices.getInstance().getOrderModule().setOrderState(state);

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("orderId", getOrderId());
            jsonObject.put("action", "onAjxOrderStateChange");
            jsonObject.put("orderState", "" + state);
            TrackLogger.logEvent("sdk", "sdkSetOrderState", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onOrderStateChange(state);

        // 35000 and 45000 both call markPickup. 55000 clears progress and start TTS state before
        // markWaiting. 65000 enables the start tip through sharedRouteFlag. 75000 also clears the
        // order cache, while 85000, 100000 and 105000 only complete. Other states change nothing
        // here.
        switch (state) {
            case 35000:
                markPickup();
                break;
            case 45000:
                markPickup();
                break;
            case 55000:
                remainingDistance = 0;
                estimatedTime = 0;
                spokenStart.remove(getOrderId());
                pendingPrepareText.remove(getOrderId());
                markWaiting();
                break;
            case 65000:
                sharedRouteFlag = true;
                markStartService();
                break;
            case 75000:
                onComplete();
                AppSettings.getInstance().clearOrderCache();
                break;
            case 85000:
            case 100000:
            case 105000:
                onComplete();
                break;
            default:
                break;
        }
    }

    // 进入导航时补播之前缓存的开始导航文本
    public void playPendingStartText() {
        // Posted to mainHandler, so it runs on that looper after the current work. It acts only
        // when no start is recorded and a text is cached. If ttsInProgress is already set, nothing
        // is played but the start is still recorded, so the cached text is not played later. The
        // tip rules match onGetNavigationText, except that navStartedSound is only set, not
        // checked.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                String orderId = getOrderId();
                if (!spokenStart.containsKey(orderId) && pendingPrepareText.containsKey(orderId)) {
                    if (!ttsInProgress) {
                        navTtsPlaying = true;
                        TtsPlayer.getInstance().stop();
                        String text = pendingPrepareText.get(orderId);
                        if (!TextUtils.isEmpty(text) && AppSettings.getInstance().getVoiceTipSwitch() == 1 && sharedRouteFlag
                                && TextUtils.equals(readDriverAutoNaviSetting(), "true")) {
                            if (text.startsWith("开始导航")) {
                                text = text.substring(0, text.indexOf("航") + 1) + "," + AppSettings.getInstance().getStartTip() + text.substring(4);
                            } else if (text.startsWith("准备出发")) {
                                text = text.substring(0, text.indexOf("发") + 1) + "," + AppSettings.getInstance().getStartTip() + text.substring(4);
                            } else {
                                text = text + AppSettings.getInstance().getStartTip();
                            }
                        }
                        navStartedSound = true;
                        if (DeviceInfo.urgentTts) {
                            TtsPlayer.getInstance().playUrgent(text);
                        } else {
                            TtsPlayer.getInstance().play(text);
                        }
                        ttsInProgress = true;
                    }
                    spokenStart.put(orderId, "开始导航");
                }
            }
        });
    }

    public void resetTtsState() {
        // Drops the cached start text, leaves quiet mode and sets the bridge play mode to "none".
        pendingPrepareText.remove(getOrderId());
        quietMode = false;
        NaviBridge.getInstance().setPlayMode("none");
    }

    @Override
    public void removeSecondaryTask(int taskType) {
        // Queues a task with null content for the type, then dismisses the queue; does nothing
        // before addSecondaryTask has created it.
        if (secondaryTaskQueue != null) {
            secondaryTaskQueue.addTask(new MarkerTask(null, taskType));
            secondaryTaskQueue.dismiss();
        }
    }

    public void applyOrderProperty() {
        // A non-zero order type updates the controller's existing property and returns without
        // passing startPoint or endPoint. Type 0 sets the full property with points, POIs and
        // normal waypoints. An AMapException from the update is printed and the method returns.
        try {
            if (orderProperty.getOrderType() != 0) {
                driverRouteManager.updateOrderProperty(orderProperty);
                return;
            }
        } catch (AMapException e) {
            e.printStackTrace();
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("orderId", getOrderId());
            jsonObject.put("action", "onOrderCreate");
            jsonObject.put("orderState", "" + orderProperty.getOrderType());
            TrackLogger.logEvent("sdk", "sdkSetOrderState", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            driverRouteManager.setOrderProperty(orderProperty, startPoint, endPoint, startPoi, endPoi, normalWayPoints);
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    public static class NaviMessageHandler extends Handler {
        /**
         * Holds the page weakly, so a queued delayed message does not keep the page from being
         * collected.
         */
        public WeakReference<DriverNaviPage> owner;

        public NaviMessageHandler(DriverNaviPage page) {
            owner = new WeakReference<>(page);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // Every message is handled the same way: recalculate when connected, otherwise
                // show a toast and rearm the 5-minute timeout, so the check repeats until the
                // network returns. Exceptions are logged with their stack trace.
                DriverNaviPage page = owner.get();
                if (page == null) return;

                if (NetUtil.isConnected(AMapAppGlobal.getApplication())) {
                    page.recalculateRoute();
                } else {
                    ToastHelper.show(DensityUtils.getString(R.string.error_network_failure_retry));
                    page.scheduleRecalcTimeout();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Map<String, String> map = new HashMap<>();
                map.put("action", "mMainHandler");
                map.put("msg", Log.getStackTraceString(e));
                TrackLogger.logMap("sdk", "exception", map);
            }
        }
    }
}
