/*
 * What a navigation page for an order must answer to. OrderListenerManager stores and returns
 * pages as this type by order id, and OrderService hands a DriverNaviPage to the "sctx" module's
 * setOrderStateChangeListener as one. The methods cover order data and state, starting and ending
 * navigation, route and map display, the custom navigation view, and the JS callbacks set and
 * cleared for route, GPS, text, parallel-road and ETA events.
 */
package unnamed;

import com.autonavi.common.Callback;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

/**
 * The navigation page of an order as the JS module "sctx" drives it (see {@link BaseNaviPage}).
 */
public interface OrderStateListener {
    /**
     * The key under which OrderListenerManager.register stores the page and removePage drops it,
     * so it should stay the same while the page is registered.
     */
    String getOrderId();

    void onOrderStateChange(int state);

    void updateOrderInfo(String orderJson);

    /**
     * Takes an order id of its own besides the page's, with the via points as JSON text.
     */
    void updateOrderPositions(String orderId, String viaJson);

    void updatePrice(double price);

    void setDriverArriveTime(long timeMillis);

    void startNavi(String orderJson, JsFunctionCallback callback, Callback declareCallback, String source);

    void hideProtocol();

    void finish(boolean fromNaviDestFlow);

    void requestRecalculateRoute();

    void setMultipleRouteNaviMode(boolean multipleRouteNaviMode);

    void setMapPadding(int left, int top, int right, int bottom);

    /**
     * An overload that takes the padding as JSON text instead of four separate values.
     */
    void setMapPadding(String paddingJson);

    void setAutoRefreshInterval(int interval);

    void setIconVisibility(String visibilityJson);

    void showInitDriveRoute();

    void hideInitDriveRoute();

    void setRouteStatusCallback(JsFunctionCallback callback);

    void clearRouteStatusCallback();

    void setGpsSignalCallback(JsFunctionCallback callback);

    void setRouteResultCallback(JsFunctionCallback callback);

    void clearRouteResultCallback();

    void setNavTextCallback(JsFunctionCallback callback);

    void setCalcResultCallback(JsFunctionCallback callback);

    void clearCalcResultCallback();

    void setParallelRoadCallback(JsFunctionCallback callback);

    void clearParallelRoadCallback();

    void switchParallelRoad(int type);

    void setViaEtaCallback(JsFunctionCallback callback);

    void addEventListener(int type, JsFunctionCallback callback);

    void setDestinationFenceRadius(int radius);

    void setNaviCustomView(String text);

    void resetNaviCustomView(String text);

    void setNaviIcon(String iconJson);

    void setNaviBottomMessage(String message);

    void updateNaviCenterParams(String params);

    void addPrimaryTask(String content, int taskType);

    void removePrimaryTask(int taskType);

    void destroy();
}
