/*
 * Connects script pages to the native order, route-display and navigation layer. Most script calls
 * pass a JSON string or a JS callback on to the OrderStateListener held in
 * mOnOrderStateChangeListener, and do nothing while that field is null.
 * setOrderStateChangeListener installs the listener and hands it any order-status callback
 * registered earlier. initOrder tears down the previous order's listener before starting the order
 * service. initSCTX builds a DriverRouteManager for the current activity. Navigation state comes
 * from isNotNeedShowProtocol, which the startNavi callback updates, and from
 * NaviAjxListenerManager, where this module keeps one mode, map-mode and common listener each. The
 * module also builds a custom alert dialog and edits the TtsPlayer voice-replacement list.
 */
package cymerio.com.blm.business.sctx;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.JUDj.longju.driver.common.R;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Poi;
import com.amap.sctx.DriverRouteManager;
import com.amap.sctx.OrderProperty;
import com.amap.sctx.RouteOverlayOptions;
import com.autonavi.common.Callback;
import com.autonavi.common.json.JsonUtil;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;
import com.autonavi.minimap.ajx3.util.DimensionUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.NaviStopController;
import unnamed.NaviAjxListenerManager;
import unnamed.AlertDialogData;
import unnamed.OrderStateListener;
import unnamed.OrderListenerManager;
import unnamed.RouteOptionsFactory;
import unnamed.VoiceReplacement;
import unnamed.TtsPlayer;
import unnamed.ActivityTracker;
import unnamed.HistoryLocationConfigHolder;
import unnamed.HistoryLocationOptions;
import unnamed.MapOverlayManager;
import unnamed.BundleUtils;
import unnamed.DriverRouteHost;
import unnamed.ServiceHub;
import unnamed.NativeReporter;
import unnamed.ConfigStore;
import unnamed.DriverRouteManagerFactory;

/**
 * Exposed to script pages as the sctx module; each AjxMethod value is the name scripts call, which
 * often differs from the Java method name.
 */
@AjxModule("sctx")
public class ModuleSCTX extends AbstractModule {
    public static final String MODULE_NAME = "sctx";
    public final int appNameResId = R.string.old_app_name;

    private Context mContext;

    /**
     * Target of nearly every forwarding method; set from outside through
     * setOrderStateChangeListener and cleared in onModuleDestroy. stopNavi casts it to
     * NaviStopController, so while navigation is active the installed listener must implement that
     * type.
     */
    public OrderStateListener mOnOrderStateChangeListener;
    /**
     * Last via JSON that setOrderVia passed on; an identical string arriving again is dropped
     * unless it asks for a route upload.
     */
    private String mLastOrderVia = null;

    /**
     * Kept so a status callback registered before any listener exists can be handed over once
     * setOrderStateChangeListener runs.
     */
    private JsFunctionCallback mOrderStatusJsFunctionCallback;

    /**
     * False while the navigation protocol view is showing; the callback passed by startNavi writes
     * it. isInNavi reads false as navigating, and stopNavi hides the protocol only in that state.
     */
    private boolean isNotNeedShowProtocol = true;

    private JsFunctionCallback mGpsWeakCallback;
    /**
     * The callbacks this module has registered with NaviAjxListenerManager. Each setter first
     * removes the previous one, so at most one of each kind stays registered from here.
     */
    private JsFunctionCallback mNaviModeChangeListener;
    private JsFunctionCallback mNaviMapModeListener;
    private JsFunctionCallback mCommonListener;

    public ModuleSCTX(IAjxContext context) {
        super(context);
        mContext = getNativeContext();
        NativeReporter.begin();
        NativeReporter.end();
    }

    /**
     * Replays a stored status callback so registration order between script and native side does
     * not matter; installing null stores null and forwards nothing.
     */
    public void setOrderStateChangeListener(OrderStateListener orderListener) {
        mOnOrderStateChangeListener = orderListener;
        if (mOrderStatusJsFunctionCallback != null && mOnOrderStateChangeListener != null) {
            mOnOrderStateChangeListener.setRouteStatusCallback(mOrderStatusJsFunctionCallback);
        }
    }

    /**
     * 初始化订单,销毁旧的订单监听
     */
    @AjxMethod("initOrder")
    public void initOrderInfo(String jsonStr) {
        // Reporting and the old listener's teardown share one try block; a parse failure skips
        // both, but the order service at the end still starts.
        try {
            JSONObject report = new JSONObject();
            String patch = ConfigStore.instance.getString("SP_TINKER_COLD_BOOT_VERSION", "冷启动补丁版本获取失败");
            report.put("orderInfo", jsonStr);
            report.put("action", "ModuleSCTX.initOrder");
            report.put("coldBootPatchVersion", patch);
            report.put("terminalId", "301");
            // The installed listener wins; without one, the listener for this orderId is looked up
            // in OrderListenerManager and destroyed if found.
            if (mOnOrderStateChangeListener != null) {
                mOnOrderStateChangeListener.destroy();
                report.put("case", "mOnOrderStateChangeListener.destroy");
            } else {
                // JSON is parsed only on this branch, so invalid input with a listener installed
                // still destroys it and reports normally.
                JSONObject json = new JSONObject(jsonStr);
                String orderId = json.optString("orderId");
                OrderStateListener listener = OrderListenerManager.get().find(orderId);
                if (listener != null) {
                    listener.destroy();
                }
                report.put("case", "listener.destroy");
                // String concatenation records "null" when no listener matched the orderId.
                report.put("listener", listener + "");
            }
            NativeReporter.report("sdk", "initOrder", report.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs outside the try, so the order service receives the raw string even when reporting
        // or parsing failed.
        ServiceHub.get().orderService.start(getContext(), jsonStr);
    }

    @AjxMethod("initSCTX")
    public void initSCTX(String jsonStr) {
        // Works only when the foreground activity is a DriverRouteHost with a route manager
        // factory; otherwise the call returns without effect.
        Activity activity = ActivityTracker.getCurrent();
        if ((activity instanceof DriverRouteHost)) {
            DriverRouteHost driverRouteActivity = (DriverRouteHost) activity;

            DriverRouteManagerFactory routeManagerFactory = driverRouteActivity.getRouteManagerFactory();
            if (routeManagerFactory == null) {
                return;
            }

            // -1 means leave the route manager's order state unset; the switch below may keep it
            // that way.
            int orderStatus = -1;

            try {
                JSONObject json = new JSONObject(jsonStr);
                String orderId = json.optString("orderId");
                int orderState = json.optInt("orderState");
                // -1 when absent, and it is still passed to routeLineWidth as a float.
                double routeLineWidth = json.optDouble("routeLineWidth", -1);
                String sctxOrderId = json.optString("sctxOrderId");
                // Read in seconds and converted to milliseconds when applied, e.g. 5 becomes 5000;
                // zero, negative or missing values leave the manager's own interval.
                int interval = json.optInt("carLocationUploadInterval", -1);

                // A non-empty sctxOrderId takes priority, e.g. orderId "A" with sctxOrderId ""
                // gives "A", and with sctxOrderId "B" gives "B".
                String rpOrderId = TextUtils.isEmpty(sctxOrderId) ? orderId : sctxOrderId;

                JSONObject position = json.optJSONObject("pickUpPos");
                double lon = 0;
                double lat = 0;
                Poi startPoi = null;
                Poi endPoi = null;

                // If pickUpPos or endPos is missing, position is null and the resulting
                // exception goes to the catch below, before any route manager is created. A
                // missing lon or lat reads as NaN, which fails the > 0 test. Coordinates must be
                // strictly positive, otherwise the Poi stays null.
                lon = position.optDouble("lon");
                lat = position.optDouble("lat");
                String pickUpUrl = position.optString("icon");
                if (lon > 0 && lat > 0) {
                    startPoi = new Poi(null, new LatLng(lat, lon), null);
                }
                position = json.optJSONObject("endPos");
                lat = position.optDouble("lat");
                lon = position.optDouble("lon");
                String endUrl = position.optString("icon");
                if (lon > 0 && lat > 0) {
                    endPoi = new Poi(null, new LatLng(lat, lon), null);
                }

                // Built from the chosen id only; the route manager receives it together with both
                // points at setOrderProperty.
                OrderProperty property = new OrderProperty(0, rpOrderId);


                // Each icon overrides the factory's default only when its bitmap loads; a null
                // bitmap keeps the default.
                RouteOverlayOptions options = RouteOptionsFactory.create(activity, true, 0, 0, 0, 0);
                Bitmap bitmap = BundleUtils.loadBitmap(getContext(), pickUpUrl);
                if (bitmap != null)
                    options.startPointIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
                bitmap = BundleUtils.loadBitmap(getContext(), endUrl);
                if (bitmap != null)
                    options.endPointIcon(BitmapDescriptorFactory.fromBitmap(bitmap));

                String carIconUrl = json.optString("driverIcon");

                bitmap = BundleUtils.loadBitmap(getContext(), carIconUrl);
                if (bitmap != null)
                    // 过程中小车loading
                    options.carIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
                options.routeLineWidth((float) routeLineWidth);
                DriverRouteManager routeManager = routeManagerFactory.create(activity, options);
                // Multiple-route navigation mode is switched on for every manager this method
                // creates.
                routeManager.setMultipleRouteNaviMode(true);
                if (interval > 0) {
                    routeManager.setDriverPositionUploadInterval(interval * 1000);
                }

                // Both methods return null, so no custom view is supplied for markers of this
                // manager.
                routeManager.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
                    @Override
                    public View getInfoWindow(Marker marker) {
                        return null;
                    }

                    @Override
                    public View getInfoContents(Marker marker) {
                        return null;
                    }
                });

                // Points and order property go in before the order state is set below.
                routeManager.setOrderProperty(property, startPoi, endPoi, null);
                // Maps platform order states to route-manager states, e.g. 45000 gives 1, 55000
                // gives 2, 65000 gives 3. Any unlisted value, including 0 from a missing
                // orderState, gives 4, while 15000 and 25000 give -1 and leave the state unset.
                switch (orderState) {
                    case 15000:
                    case 25000:
                        //顺风车
                        orderStatus = -1;
                        break;
                    case 35000:
                    case 45000:
                        //去接乘客
                        orderStatus = 1;
                        break;
                    case 55000:
                        //已上车
                        orderStatus = 2;
                        break;
                    case 65000:
                        //行程结束
                        orderStatus = 3;
                        break;
                    default:
                        orderStatus = 4;
                        break;
                }
                if (orderStatus != -1)
                    routeManager.setOrderState(orderStatus);
            } catch (Exception e) {
                // Failures are reported with the page's script path and the full stack trace
                // rather than passed back to the script.
                Map<String, String> report = new HashMap<>();
                report.put("action", "natives.sctx.initSCTX");
                report.put("ajxPage", getContext().getJsPath());
                report.put("exception", Log.getStackTraceString(e));
                NativeReporter.report("native", "exception", report);
                e.printStackTrace();
            }
        }
    }

    /**
     * 更新订单价格
     */
    @AjxMethod("updateOrder")
    public void updateOrderInfo(String jsonStr) {
        NativeReporter.begin();
        NativeReporter.end();

        // Null or empty input is ignored; a missing price reads as NaN and is still forwarded when
        // a listener is installed.
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject json = new JSONObject(jsonStr);
                double price = json.optDouble("price");

                if (mOnOrderStateChangeListener != null) {
                    mOnOrderStateChangeListener.updatePrice(price);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 更新订单状态
     */
    @AjxMethod("setOrderState")
    public void setOrderState(String jsonStr) {
        // The report is filled along every path and sent in finally. Each early return therefore
        // leaves its reason in "code", while an exception sends only action and msg.
        Map<String, String> report = new HashMap<>();
        try {
            report.put("action", "sctx.setOrderState");
            report.put("msg", jsonStr);
            if (TextUtils.isEmpty(jsonStr)) {
                report.put("code", "jsonStr == null");
                return;
            }
            JSONObject json = new JSONObject(jsonStr);
            String orderId = json.optString("orderId");
            int orderState = json.optInt("orderState");
            // An empty orderId also ends here, under the same "orderState == 0" code.
            if (TextUtils.isEmpty(orderId) || orderState == 0) {
                report.put("code", "orderState == 0");
                return;
            }
            // Looks up the listener by id instead of using the installed field, so it works even
            // when no listener has been installed here.
            OrderStateListener listener = OrderListenerManager.get().find(orderId);
            if (listener == null) {
                report.put("code", "listener==null");
                return;
            }
            // The returned listener's id is checked again; on mismatch its own id is recorded and
            // nothing is applied.
            if (!orderId.equals(listener.getOrderId())) {
                NativeReporter.begin();
                NativeReporter.end();
                report.put("code", "orderId==" + listener.getOrderId());
                return;
            }
            // A non-empty passengersWay array sends the whole JSON through updateOrderInfo;
            // otherwise only the numeric state goes to onOrderStateChange.
            JSONArray passengers = json.optJSONArray("passengersWay");
            if (passengers != null && passengers.length() > 0) {
                listener.updateOrderInfo(jsonStr);
            } else {
                listener.onOrderStateChange(orderState);

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            NativeReporter.report("ajx", "sdkSetOrderState", report);
        }
    }

    /**
     * 设置司机到达时间
     */
    @AjxMethod("setDriverArriveTime")
    public void setDriverArriveTime(long timeMillis) {
        // The timestamp is forwarded unchanged; without a listener the call has no effect.
        if (mOnOrderStateChangeListener != null) {
            mOnOrderStateChangeListener.setDriverArriveTime(timeMillis);
        }
    }

    /**
     * 开始导航
     */
    @AjxMethod("startNavi")
    public void startNavi(String jsonStr, JsFunctionCallback speedUpdateListener, String pageJson) {
        // Passes setIsNotNeedShowProtocolCallback so the listener can update
        // isNotNeedShowProtocol, which isInNavi and stopNavi read later.
        NativeReporter.begin();
        NativeReporter.end();
        if (mOnOrderStateChangeListener != null) {
            mOnOrderStateChangeListener.startNavi(jsonStr, speedUpdateListener, setIsNotNeedShowProtocolCallback, pageJson);
        }
    }

    /**
     * 停止导航
     */
    @AjxMethod("stopNavi")
    public void stopNavi(Boolean fromNaviDestFlow) {
        // The onStopNavi event goes out first, even when navigation is not active.
        NaviAjxListenerManager.get().dispatchEvent("onStopNavi", null);
        // Navigation is exited through the installed listener, or else through the manager's
        // active listener. With neither present the method returns before the protocol and finish
        // steps.
        if (isInNavi()) {
            if (mOnOrderStateChangeListener != null) {
                ((NaviStopController) mOnOrderStateChangeListener).exitNaviAndReset();
            } else {
                OrderStateListener activeListener = OrderListenerManager.get().activeListener;
                if (activeListener == null) {
                    return;
                }
                ((NaviStopController) activeListener).exitNaviAndReset();
            }
        }
        // The protocol view is hidden only if it was flagged as showing; finish runs only for an
        // explicit true, and null counts as false.
        if (mOnOrderStateChangeListener != null) {
            if (!isNotNeedShowProtocol) {
                mOnOrderStateChangeListener.hideProtocol();
            }

            if (fromNaviDestFlow != null && fromNaviDestFlow) {
                mOnOrderStateChangeListener.finish(fromNaviDestFlow.booleanValue());
            }
        }
    }

    @AjxMethod(value = "isInNavi", invokeMode = "sync")
    public boolean isInNavi() {
        // A showing protocol view counts as navigating whatever the manager's naviActive flag
        // says.
        if (!isNotNeedShowProtocol) return true;

        return NaviAjxListenerManager.get().naviActive;
    }

    /**
     * 路线全览,参数为四边的偏移
     */
    @AjxMethod("routePreview")
    public void routePreview(String jsonStr) {
        // Ignored during navigation, so padding for the overview is not changed then.
        if (isInNavi()) {
            return;
        }
        if (mOnOrderStateChangeListener != null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                // Each side defaults to 0. Values are standard units converted to pixels and
                // truncated toward zero, e.g. 12.7 pixels becomes 12.
                double leftOffSet = jsonObject.optDouble("leftOffSet", 0);
                double topOffSet = jsonObject.optDouble("topOffSet", 0);
                double rightOffSet = jsonObject.optDouble("rightOffSet", 0);
                double bottomOffSet = jsonObject.optDouble("bottomOffSet", 0);

                int left = (int) DimensionUtils.standardUnitToPixelPrecise((float) leftOffSet);
                int top = (int) DimensionUtils.standardUnitToPixelPrecise((float) topOffSet);
                int right = (int) DimensionUtils.standardUnitToPixelPrecise((float) rightOffSet);
                int bottom = (int) DimensionUtils.standardUnitToPixelPrecise((float) bottomOffSet);

                mOnOrderStateChangeListener.setMapPadding(left, top, right, bottom);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 自动路线全览,未开启时间隔为-1
     */
    @AjxMethod("autoRoutePreview")
    public void autoRoutePreview(String jsonStr) {
        if (mOnOrderStateChangeListener != null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                // getBoolean throws when enable is missing, and the exception skips the forward.
                // interval is required only when enabled; a disabled preview sends -1.
                boolean enable = jsonObject.getBoolean("enable");
                int interval = -1;
                if (enable) {
                    interval = jsonObject.getInt("interval");
                }
                mOnOrderStateChangeListener.setAutoRefreshInterval(interval);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 控制图标的显示隐藏
     */
    @AjxMethod("setIconVisibility")
    public void setIconVisibility(String jsonStr) {
        if (mOnOrderStateChangeListener != null) {
            mOnOrderStateChangeListener.setIconVisibility(jsonStr);
        }
    }

    /**
     * 显示初始行驶路线
     */
    @AjxMethod("showInitDriveRoute")
    public void showInitDriveRoute() {
        if (mOnOrderStateChangeListener != null) {
            mOnOrderStateChangeListener.showInitDriveRoute();
        }
    }

    /**
     * 隐藏初始行驶路线
     */
    @AjxMethod("hideInitDriveRoute")
    public void hideInitDriveRoute() {
        if (mOnOrderStateChangeListener != null) {
            mOnOrderStateChangeListener.hideInitDriveRoute();
        }
    }

    @AjxMethod("setOrderVia")
    public void setOrderVia(String orderId, String jsonStr) {
        NativeReporter.begin();
        NativeReporter.end();
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                // Forwards when the string differs from the last one sent, or when
                // isUploadRouteMsg is true even for an identical string. mLastOrderVia changes
                // only when a listener is present, so a call without a listener does not suppress
                // a later identical one.
                if (!jsonStr.equals(mLastOrderVia)
                        || new JSONObject(jsonStr).optBoolean("isUploadRouteMsg", false)) {

                    if (mOnOrderStateChangeListener != null) {
                        mLastOrderVia = jsonStr;
                        mOnOrderStateChangeListener.updateOrderPositions(orderId, jsonStr);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * gps弱接口
     */
    @AjxMethod("setGpsWeakCallback")
    public void setAjxGpsWeakCallback(JsFunctionCallback callback) {
        // Stored and forwarded; unlike the status callback, setOrderStateChangeListener does not
        // hand it to a later listener.
        mGpsWeakCallback = callback;
        if (mOnOrderStateChangeListener != null) {
            mOnOrderStateChangeListener.setGpsSignalCallback(callback);
        }
    }

    /**
     * 设置订单状态回调
     */
    @AjxMethod("setOrderStatusCallback")
    public void setAjxOrderStatusCallback(JsFunctionCallback callback) {
        mOrderStatusJsFunctionCallback = callback;
        if (mOnOrderStateChangeListener != null) {
            mOnOrderStateChangeListener.setRouteStatusCallback(callback);
        }
        NativeReporter.begin();
        NativeReporter.end();
    }

    @AjxMethod("removeOrderStatusCallback")
    public void removeAjxOrderStatusCallback() {
        // Clearing the field also stops a later setOrderStateChangeListener from handing the
        // callback over.
        mOrderStatusJsFunctionCallback = null;
        if (mOnOrderStateChangeListener != null) {
            mOnOrderStateChangeListener.clearRouteStatusCallback();
        }
        NativeReporter.begin();
        NativeReporter.end();
    }

    @AjxMethod("setDriverRouteChangeCallback")
    public void setDriverRouteChangeCallback(JsFunctionCallback callback) {
        if (mOnOrderStateChangeListener != null) {
            mOnOrderStateChangeListener.setRouteResultCallback(callback);
        }
    }

    @AjxMethod("removeDriverRouteChangeCallback")
    public void removeDriverRouteChangeCallback() {
        if (mOnOrderStateChangeListener != null) {
            mOnOrderStateChangeListener.clearRouteResultCallback();
        }
    }

    @AjxMethod("setDriverNaviInfoCallback")
    public void setDriverNaviInfoCallback(JsFunctionCallback callback) {
        if (mOnOrderStateChangeListener != null) {
            mOnOrderStateChangeListener.setNavTextCallback(callback);
        }
    }

    @AjxMethod("removeDriverNaviInfoCallback")
    public void removeDriverNaviInfoCallback() {
        // Removal is done by passing null, not through a separate clear method.
        if (mOnOrderStateChangeListener != null) {
            mOnOrderStateChangeListener.setNavTextCallback(null);
        }
    }

    @AjxMethod("addEventListener")
    public void addEventListener(String jsonStr, JsFunctionCallback callback) {
        NativeReporter.begin();
        NativeReporter.end();
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                // A missing type reads as -1, and the call is then ignored.
                int type = jsonObject.optInt("type", -1);
                if (type != -1 && mOnOrderStateChangeListener != null) {
                    mOnOrderStateChangeListener.addEventListener(type, callback);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置平行道路换道回调
     */
    @AjxMethod("setParallelRoadCallback")
    public void setNaviParallelRoadCallback(JsFunctionCallback callback) {
        if (mOnOrderStateChangeListener != null) {
            mOnOrderStateChangeListener.setParallelRoadCallback(callback);
        }
    }

    /**
     * 去掉平行道路换道回调
     */
    @AjxMethod("removeParallelRoadCallback")
    public void removeNaviParallelRoadCallback() {
        if (mOnOrderStateChangeListener != null) {
            mOnOrderStateChangeListener.clearParallelRoadCallback();
        }
    }

    /**
     * 切换平行道路
     */
    @AjxMethod("switchParallelRoad")
    public void switchParallelRoad(double index) {
        // The index arrives from script as a double and the cast truncates, e.g. 1.9 becomes 1.
        int roadIndex = (int) index;
        if (mOnOrderStateChangeListener != null) {
            mOnOrderStateChangeListener.switchParallelRoad(roadIndex);
        }
    }

    /**
     * 设置终点围栏半径
     */
    @AjxMethod("setDestinationFenceRadius")
    public void setDestinationFenceRadius(int radius) {
        if (mOnOrderStateChangeListener != null) {
            mOnOrderStateChangeListener.setDestinationFenceRadius(radius);
        }
    }

    /**
     * 设置导航路线计算完成回调
     */
    @AjxMethod("addCalculateNaviRouteListener")
    public void setCalculateNaviRouteListener(JsFunctionCallback callback) {
        if (mOnOrderStateChangeListener != null) {
            mOnOrderStateChangeListener.setCalcResultCallback(callback);
        }
    }

    /**
     * 去掉导航路线计算完成回调
     */
    @AjxMethod("removeCalculateNaviRouteListener")
    public void removeCalculateNaviRouteListener() {
        if (mOnOrderStateChangeListener != null) {
            mOnOrderStateChangeListener.clearCalcResultCallback();
        }
    }

    @AjxMethod("setNaviModeChangeListener")
    public void setNaviModeChangeListener(JsFunctionCallback callback) {
        // The previous callback is unregistered first; passing null just unregisters without
        // adding a new one.
        NaviAjxListenerManager.get().removeModeChangeListener(mNaviModeChangeListener);
        mNaviModeChangeListener = callback;
        NaviAjxListenerManager manager = NaviAjxListenerManager.get();
        if (mNaviModeChangeListener != null) {
            manager.modeChangeListeners.add(mNaviModeChangeListener);
        }
    }

    @AjxMethod(value = "getNaviMode", invokeMode = "sync")
    public String getNaviMode() {
        // Reports "none" when not navigating, otherwise the manager's current mode string.
        return isInNavi() ? NaviAjxListenerManager.get().naviMode : "none";
    }

    @AjxMethod("setCommonListener")
    public void setCommonListener(JsFunctionCallback callback) {
        // Same replace-then-add pattern as the mode listener, so each call replaces this module's
        // earlier common listener.
        NaviAjxListenerManager.get().removeCommonListener(mCommonListener);
        mCommonListener = callback;
        NaviAjxListenerManager manager = NaviAjxListenerManager.get();
        if (mCommonListener != null) {
            NativeReporter.begin();
            NativeReporter.end();
            manager.commonListeners.add(mCommonListener);
        }
    }

    @AjxMethod("setNaviMapModeListener")
    public void setNaviMapModeListener(JsFunctionCallback callback) {
        NaviAjxListenerManager.get().removeMapModeListener(mNaviMapModeListener);
        mNaviMapModeListener = callback;
        NaviAjxListenerManager manager = NaviAjxListenerManager.get();
        if (mNaviMapModeListener != null) {
            manager.mapModeListeners.add(mNaviMapModeListener);
        }
    }

    /**
     * 重新计算导航路线
     */
    @AjxMethod("reCalculateNaviRoute")
    public void reCalculateNaviRoute() {
        if (mOnOrderStateChangeListener != null) {
            mOnOrderStateChangeListener.requestRecalculateRoute();
        }
    }

    /**
     * 设置多路线导航模式
     */
    @AjxMethod("setMultipleRouteNaviMode")
    public void setMultipleRouteNaviMode(boolean enable) {
        if (mOnOrderStateChangeListener != null) {
            mOnOrderStateChangeListener.setMultipleRouteNaviMode(enable);
        }
    }

    /**
     * 重置导航引导固定区域的文字
     */
    @AjxMethod("resetNaviCustomView")
    public void resetNaviCustomView(String msg) {
        if (mOnOrderStateChangeListener != null) {
            mOnOrderStateChangeListener.resetNaviCustomView(msg);
        }
    }

    /**
     * 设置导航引导固定区域的文字
     */
    @AjxMethod("setNaviCustomView")
    public void setNaviCustomView(String msg) {
        if (mOnOrderStateChangeListener != null) {
            mOnOrderStateChangeListener.setNaviCustomView(msg);
        }
    }

    /**
     * ajx modal接口
     */

    @AjxMethod("alert")
    public void alert(String dialogJson, final JsFunctionCallback callback) {
        // Builds the dialog by hand: white rounded panel, optional title and message, a divider,
        // and a row of equal-width buttons. The callback receives a button index, then a final
        // value on dismissal.
        final AlertDialogData data = new AlertDialogData();
        String title = "";
        String message = "";
        // Screen size from the current activity: the width sets the panel's minimum width and the
        // height sets the button row height, e.g. 1920 / 13 gives 147 pixels.
        WindowManager wm = (WindowManager) ActivityTracker.getCurrent().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();

        // Null or empty input shows nothing and never calls the callback.
        if (dialogJson == null || dialogJson.equals("")) {
            return;
        }
        JSONObject json;
        // On invalid JSON the title, message and button list stay empty, yet the dialog below is
        // still built and shown.
        try {
            json = new JSONObject(dialogJson);
            title = json.optString("title");
            message = json.optString("message");
            // A missing array reads as empty. A button without an entry in buttonTextColors is
            // drawn black; each entry given must be a colour string that Color.parseColor accepts.
            JSONArray buttons = json.optJSONArray("buttons");
            for (int i = 0; buttons != null && i < buttons.length(); i++) {
                data.buttons.add(buttons.optString(i));
            }
            JSONArray color = json.optJSONArray("buttonTextColors");
            for (int i = 0; color != null && i < color.length(); i++) {
                data.buttonTextColors.add(color.optString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Every view and the dialog itself use whichever activity is current at the moment of each
        // call.
        final AlertDialog dialog = new AlertDialog.Builder(ActivityTracker.getCurrent()).create();

        LinearLayout dialogView = new LinearLayout(ActivityTracker.getCurrent());
        dialogView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialogView.setPadding(0, 0, 0, 40);

        LinearLayout innerLayout = new LinearLayout(ActivityTracker.getCurrent());
        LinearLayout.LayoutParams innerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins and paddings here are raw pixel values, not converted units.
        innerLayoutParams.setMargins(100, 0, 100, 0);
        innerLayout.setLayoutParams(innerLayoutParams);
        innerLayout.setMinimumWidth(width);
        innerLayout.setPadding(0, 40, 0, 0);
        innerLayout.setOrientation(LinearLayout.VERTICAL);

        GradientDrawable gd = new GradientDrawable();//创建drawable
        gd.setColor(Color.WHITE);
        gd.setCornerRadius(15);
        gd.setStroke(0, Color.WHITE);
        innerLayout.setBackgroundDrawable(gd);

        if (title != null && !title.equals("")) {
            TextView titleTextView = new TextView(ActivityTracker.getCurrent());
            LinearLayout.LayoutParams titleTextViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            titleTextViewParams.gravity = Gravity.CENTER_HORIZONTAL;
            titleTextViewParams.setMargins(40, 0, 40, 30);
            titleTextView.setLayoutParams(titleTextViewParams);
            titleTextView.setText(title);
            titleTextView.setTextColor(Color.BLACK);
            titleTextView.setTextSize(18);
            titleTextView.getPaint().setFakeBoldText(true);
            titleTextView.setGravity(Gravity.CENTER);
            innerLayout.addView(titleTextView);
        }

        if (message != null && !message.equals("")) {
            TextView messageTextView = new TextView(ActivityTracker.getCurrent());
            LinearLayout.LayoutParams messageTextViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            messageTextViewParams.gravity = Gravity.CENTER_HORIZONTAL;
            messageTextViewParams.setMargins(40, 0, 40, 30);
            messageTextView.setLayoutParams(messageTextViewParams);
            messageTextView.setText(message);
            messageTextView.setTextColor(Color.parseColor("#8A8E99"));
            messageTextView.setTextSize(16);
            messageTextView.setGravity(Gravity.CENTER);
            innerLayout.addView(messageTextView);
        }

        View centerSplitView = new View(ActivityTracker.getCurrent());
        LinearLayout.LayoutParams centerSplitViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        centerSplitViewParams.height = 1;
        centerSplitView.setLayoutParams(centerSplitViewParams);
        centerSplitView.setMinimumHeight(1);
        centerSplitView.setBackgroundColor(Color.parseColor("#E1E4E7"));
        innerLayout.addView(centerSplitView);

        LinearLayout bottomLayout = new LinearLayout(ActivityTracker.getCurrent());
        LinearLayout.LayoutParams bottomLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bottomLayoutParams.height = height / 13;
        bottomLayout.setLayoutParams(bottomLayoutParams);
        bottomLayout.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        textViewParams.weight = 1;

        // Each button gets weight 1 and width 0, so the row splits evenly. A 1-pixel divider goes
        // only between neighbours, e.g. 3 buttons get 2 dividers.
        for (int i = 0; i < data.buttons.size(); i++) {

            final TextView textView = new TextView(ActivityTracker.getCurrent());
            // The tag holds the button's index, which the click handler reports.
            textView.setTag(i);
            textView.setLayoutParams(textViewParams);
            textView.setText(data.buttons.get(i));
            textView.setTextColor(i < data.buttonTextColors.size() ? Color.parseColor(data.buttonTextColors.get(i)) : Color.BLACK);
            textView.setTextSize(16);
            textView.setGravity(Gravity.CENTER);
            // A click reports the index and then dismisses, which also triggers the dismiss
            // listener. For example, with 2 buttons a tap on the first calls back with 0 and then
            // with 2.
            textView.setOnClickListener(v -> {
                if (callback != null) {
                    callback.callback((int) textView.getTag());
                }
                dialog.dismiss();
            });
            bottomLayout.addView(textView);

            if (i < data.buttons.size() - 1) {
                View splitView = new View(ActivityTracker.getCurrent());
                LinearLayout.LayoutParams splitViewParams = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
                splitViewParams.width = 1;
                splitView.setLayoutParams(splitViewParams);
                splitView.setMinimumWidth(1);
                splitView.setMinimumHeight(height / 13);
                splitView.setBackgroundColor(Color.parseColor("#E1E4E7"));
                bottomLayout.addView(splitView);
            }
        }

        innerLayout.addView(bottomLayout);

        dialogView.addView(innerLayout);

        // Touching outside cannot close it; setContentView comes after show because the dialog
        // installs its own layout when first shown, which would replace a view set earlier.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setContentView(dialogView);
        // Fires on every dismissal, including the back key, reporting buttons.size() as the index
        // that matches no button.
        dialog.setOnDismissListener(dismissed -> {
            if (callback != null) {
                callback.callback(data.buttons.size());
            }
        });
    }

    @AjxMethod("setNaviIcon")
    public void setNaviIcon(String jsonStr) {
        if (mOnOrderStateChangeListener != null) {
            mOnOrderStateChangeListener.setNaviIcon(jsonStr);
        }
    }

    @AjxMethod("setNaviBottomMessage")
    public void setNaviBottomMessage(String msg) {
        if (mOnOrderStateChangeListener != null) {
            mOnOrderStateChangeListener.setNaviBottomMessage(msg);
        }
    }

    @AjxMethod("configHistoryLocation")
    public void configHistoryLocation(String options, JsFunctionCallback callback) {
        try {
            // On a parse failure the holder keeps its earlier options, and this callback is not
            // stored.
            HistoryLocationOptions opts = JsonUtil.fromString(options, HistoryLocationOptions.class);
            HistoryLocationConfigHolder holder = HistoryLocationConfigHolder.get();
            holder.options = opts;
            holder.callback = callback;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @AjxMethod("updateNaviCenterParams")
    public void updateNaviCenterParams(String msg) {
        if (mOnOrderStateChangeListener != null) {
            mOnOrderStateChangeListener.updateNaviCenterParams(msg);
        }
    }

    @AjxMethod("setViaEtaCallback")
    public void setViaEtaCallback(JsFunctionCallback callback) {
        if (mOnOrderStateChangeListener != null) {
            mOnOrderStateChangeListener.setViaEtaCallback(callback);
        }

        NativeReporter.begin();
        NativeReporter.end();
    }

    @AjxMethod("removeViaEtaCallback")
    public void removeViaEtaCallback() {
        if (mOnOrderStateChangeListener != null) {
            mOnOrderStateChangeListener.setViaEtaCallback(null);
        }
        NativeReporter.begin();
        NativeReporter.end();
    }

    @AjxMethod(value = "getNaviMapMode", invokeMode = "sync")
    public int getNaviMapMode() {
        // A night map reports 1; any other map type reports 2.
        int mapType = MapOverlayManager.getInstance().getMap().getMapType();
        if (mapType == AMap.MAP_TYPE_NIGHT) return 1;
        else return 2;
    }

    /**
     * 显示小车信息窗
     */
    @AjxMethod("showCarInfoWindow")
    public void showCarInfoWindow(String inject, final int mode) {
        if (mOnOrderStateChangeListener != null) {
            // Showing the info window is done by adding a primary task for the given mode;
            // hideCarInfoWindow removes the task for that mode.
            mOnOrderStateChangeListener.addPrimaryTask(inject, mode);
        }
    }

    @AjxMethod("hideCarInfoWindow")
    public void hideCarInfoWindow(final int mode) {
        if (mOnOrderStateChangeListener != null) {
            mOnOrderStateChangeListener.removePrimaryTask(mode);
        }
    }

    @AjxMethod("setMapPadding")
    public void setMapPadding(String param) {
        if (mOnOrderStateChangeListener != null) {
            mOnOrderStateChangeListener.setMapPadding(param);
        }
    }

    @Override
    public void onModuleDestroy() {
        // Parallel-road and status callbacks are detached and the reference dropped, but the
        // listener is not destroyed here. All three manager registrations are also removed.
        super.onModuleDestroy();
        NativeReporter.begin();
        NativeReporter.end();
        if (mOnOrderStateChangeListener != null) {
            mOnOrderStateChangeListener.setParallelRoadCallback(null);
            mOnOrderStateChangeListener.setRouteStatusCallback(null);
            mOnOrderStateChangeListener = null;
        }
        NaviAjxListenerManager.get().removeCommonListener(mCommonListener);
        NaviAjxListenerManager.get().removeModeChangeListener(mNaviModeChangeListener);
        NaviAjxListenerManager.get().removeMapModeListener(mNaviMapModeListener);
        mNaviModeChangeListener = null;

        mGpsWeakCallback = null;
    }

    @AjxMethod(value = "changeSDKTTS", invokeMode = "sync")
    public void changeSDKTTS(String jsonStr) {
        if (!TextUtils.isEmpty(jsonStr)) {
            // Replaces the whole replacement list; addSDKTTS appends and clearSDKTTS empties it. A
            // malformed array after the clear leaves the list empty.
            TtsPlayer.getInstance().replacements.clear();
            // 使新添加的语音提示被解析出来
            parsStrIntoList(jsonStr);
        }
    }

    @AjxMethod(value = "addSDKTTS", invokeMode = "sync")
    public void addSDKTTS(String jsonStr) {
        if (!TextUtils.isEmpty(jsonStr)) {
            parsStrIntoList(jsonStr);
        }
    }

    @AjxMethod(value = "clearSDKTTS", invokeMode = "sync")
    public void clearSDKTTS() {
        TtsPlayer.getInstance().replacements.clear();
    }

    /**
     * On malformed JSON, the message keeps VoiceReplacement's own defaults and is still added to the
     * list.
     */
    private VoiceReplacement generateFromStr(String jsonStr) {
        // Missing fields fall back to "" for the texts and -1 for the numbers.
        VoiceReplacement replacement = new VoiceReplacement();

        try {
            JSONObject json = new JSONObject(jsonStr);

            replacement.target = json.optString("originMsg", "");
            replacement.type = json.optInt("rulePos", -1);
            replacement.version = json.optInt("soundCount", -1);
            replacement.text = json.optString("targetMsg", "");
        } catch (JSONException e) {
        }

        return replacement;
    }

    private void parsStrIntoList(String totalStr) {
        try {
            // Each element is read as a string and parsed separately. If reading fails partway,
            // entries added before the failure stay in the list.
            JSONArray array = new JSONArray(totalStr);
            for (int i = 0; i < array.length(); i++) {
                TtsPlayer.getInstance().replacements.add(generateFromStr(array.getString(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Given to the listener through startNavi; the value it receives must be a Boolean, and errors
     * reported to it are ignored.
     */
    public Callback setIsNotNeedShowProtocolCallback = new Callback() {
        @Override
        public void callback(Object o) {
            ModuleSCTX.this.isNotNeedShowProtocol = (Boolean) o;
        }

        @Override
        public void error(Throwable throwable, boolean b) {

        }
    };
}
