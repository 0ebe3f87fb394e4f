/*
 * Parses an order's JSON once, in the constructor, into public fields that the navigation
 * subclasses read: order id and state, positions and their POIs, map padding in pixels, route
 * overlay options with icons, and passenger ways for a carpool. Later calls from the JS side
 * mostly store their value on these fields, while marker visibility, passenger ways and other map
 * work go through the abstract methods a subclass implements. The constructor reads the map from
 * MapOverlayManager and the active listener from OrderListenerManager, so both must be set up
 * before a page is made. A subclass's setPassengerWays runs from this constructor, before the
 * subclass's own field initialisers have run.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.sctx.OrderProperty;
import com.amap.sctx.RouteOverlayOptions;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.util.DimensionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import blmpkg.com.blm.business.sctx.NaviDeclarePage;

/**
 * The navigation page of an order, on the main map: what the order JSON gives (see README) and
 * the calls of the JS module "sctx" that the page itself does not take up. Values that the
 * navigation view here does not show (price, arrival time, texts and icons of its panels...) are
 * kept on the page.
 */
public abstract class BaseNaviPage implements INaviPage, NaviStopController {
    /**
     * JS page context; icon paths of the order JSON are resolved against its bundle.
     */
    public final IAjxContext pageContext;
    public final Context context;
    public final AMap aMap;
    public final String orderId;
    /**
     * Starts from "orderState" (0 when missing), then follows onOrderStateChange.
     */
    public int orderState;
    /**
     * Order type plus the route-sharing id: "sctxOrderId", or orderId when that is empty or
     * missing.
     */
    public OrderProperty orderProperty;
    /**
     * Start, end and modified end stay null when the JSON lacks the point or a coordinate is not
     * above 0.
     */
    public LatLng startLatLng;
    public LatLng endLatLng;
    public LatLng modifiedEndLatLng;
    public Poi startPoi;
    public Poi endPoi;
    public List<LatLng> normalWayPoints;
    public List<PassengerOrder> passengerOrders;
    /** An order with passengers on the way (carpool). */
    public boolean multiOrderMode;
    public RouteOverlayOptions routeOverlayOptions;
    /**
     * Pixels converted from the page's standard units; all four stay 0 when the order has no
     * "padding".
     */
    public int marginLeft;
    public int marginTop;
    public int marginRight;
    public int marginBottom;
    /**
     * -1 when the order JSON has no "routeCount".
     */
    public int routeCount;
    public boolean routeCountDisabled;
    public int showRouteWaiting;
    public int drivingStrategy;
    public int refreshIntervalSeconds;
    /** The app's location is fed by another source, so the page leaves navigation location alone. */
    public boolean externalLocation;
    public boolean appendEndTip;
    public int cameraMode;
    public String orderChannel;
    /** The order of the page that was active when this one was made. */
    public String previousOrderId;
    public double price;
    public long driverArriveTime;
    public int destinationFenceRadius;
    /**
     * True until hideInitDriveRoute; showInitDriveRoute sets it back.
     */
    public boolean initDriveRouteShown = true;
    public String naviCustomText;
    public String naviIcon;
    public String naviBottomMessage;
    public String naviCenterParams;
    public JsFunctionCallback viaEtaCallback;
    /**
     * One callback per event type; adding a second one for the same type replaces the first.
     */
    public final Map<Integer, JsFunctionCallback> eventListeners = new HashMap<>();

    public BaseNaviPage(IAjxContext ajxContext, boolean defaultIcons, String orderData) {
        pageContext = ajxContext;
        context = ajxContext.getNativeContext();
        aMap = MapOverlayManager.getInstance().getMap();
        OrderStateListener active = OrderListenerManager.get().activeListener;
        previousOrderId = active == null ? null : active.getOrderId();
        JSONObject order;
        try {
            // Null or malformed orderData becomes an empty object, so every field falls to its
            // default: orderId "", orderState 0, price 0, routeCount -1, no positions.
            order = new JSONObject(orderData);
        } catch (JSONException | NullPointerException e) {
            order = new JSONObject();
        }
        orderId = order.optString("orderId");
        orderState = order.optInt("orderState");
        price = order.optDouble("price", 0);
        String sctxOrderId = order.optString("sctxOrderId");
        orderProperty = new OrderProperty(order.optInt("orderType"), TextUtils.isEmpty(sctxOrderId) ? orderId : sctxOrderId);
        JSONObject pickUp = order.optJSONObject("pickUpPos");
        JSONObject end = order.optJSONObject("endPos");
        startLatLng = position(pickUp);
        endLatLng = position(end);
        modifiedEndLatLng = position(order.optJSONObject("modifiedEndPos"));
        // The POIs exist only when the matching position parsed; name and id are left null.
        startPoi = startLatLng == null ? null : new Poi(null, startLatLng, null);
        endPoi = endLatLng == null ? null : new Poi(null, endLatLng, null);
        JSONObject padding = order.optJSONObject("padding");
        if (padding != null) {
            marginLeft = DimensionUtils.standardUnitToPixel(padding.optInt("left"));
            marginTop = DimensionUtils.standardUnitToPixel(padding.optInt("top"));
            marginRight = DimensionUtils.standardUnitToPixel(padding.optInt("right"));
            marginBottom = DimensionUtils.standardUnitToPixel(padding.optInt("bottom"));
        }
        routeCount = order.optInt("routeCount", -1);
        routeCountDisabled = order.optBoolean("routeCountDisabled");
        showRouteWaiting = order.optInt("showRouteWaiting");
        drivingStrategy = order.optInt("drivingStrategy");
        refreshIntervalSeconds = order.optInt("refreshInterval");
        externalLocation = order.optBoolean("externalLocation");
        appendEndTip = order.optBoolean("appendEndTip");
        cameraMode = order.optInt("cameraMode");
        orderChannel = order.optString("orderSource");

        // The margins must be computed first, since the route options are built from them.
        routeOverlayOptions = RouteOptionsFactory.create(context, defaultIcons, marginLeft, marginTop, marginRight, marginBottom);
        // Passes -1 when the order gives no "routeLineWidth".
        routeOverlayOptions.routeLineWidth((float) order.optDouble("routeLineWidth", -1));
        // Icons come from the "icon" of pickUpPos and endPos; a missing path or an image that
        // fails to load keeps the icon RouteOptionsFactory chose.
        Bitmap icon = icon(pickUp);
        if (icon != null) {
            routeOverlayOptions.startPointIcon(BitmapDescriptorFactory.fromBitmap(icon));
        }
        icon = icon(end);
        if (icon != null) {
            routeOverlayOptions.endPointIcon(BitmapDescriptorFactory.fromBitmap(icon));
        }
        String driverIcon = order.optString("driverIcon");
        // A "driverIcon" path is resolved like the point icons, against the page's bundle.
        icon = TextUtils.isEmpty(driverIcon) ? null : BundleUtils.loadBitmap(pageContext, driverIcon);
        if (icon != null) {
            routeOverlayOptions.carIcon(BitmapDescriptorFactory.fromBitmap(icon));
        }

        JSONArray ways = order.optJSONArray("passengersWay");
        // Carpool mode only for a non-empty "passengersWay"; the subclass then reads the ways from
        // the same order JSON.
        multiOrderMode = ways != null && ways.length() > 0;
        if (multiOrderMode) {
            setPassengerWays(order);
        }
    }

    /** A position with both coordinates above 0, as the route-sharing SDK takes them; else null. */
    private static LatLng position(JSONObject point) {
        if (point == null) {
            return null;
        }
        // optDouble gives NaN for a missing key and NaN > 0 is false, so {"lat": 31.2} alone gives
        // null, as does lat 0.
        double lat = point.optDouble("lat");
        double lon = point.optDouble("lon");
        return lat > 0 && lon > 0 ? new LatLng(lat, lon) : null;
    }

    private Bitmap icon(JSONObject point) {
        // A null point and a point without "icon" (optString gives "") both lead to a null bitmap.
        String path = point == null ? null : point.optString("icon");
        return TextUtils.isEmpty(path) ? null : BundleUtils.loadBitmap(pageContext, path);
    }

    @Override
    public String getOrderId() {
        return orderId;
    }

    @Override
    public void onOrderStateChange(int state) {
        orderState = state;
    }

    @Override
    public void updatePrice(double price) {
        this.price = price;
    }

    @Override
    public void setDriverArriveTime(long timeMillis) {
        driverArriveTime = timeMillis;
    }

    /** Cancels the navigation declaration while it shows. */
    @Override
    public void hideProtocol() {
        // Only a declaration page on top of the stack is cancelled; any other top page is left
        // open.
        LayerType top = PageStack.getPageContext();
        if (top instanceof NaviDeclarePage) {
            ((NaviDeclarePage) top).cancel();
        }
    }

    /** Closes the pages that navigation opened over the main one. */
    @Override
    public void finish(boolean fromNaviDestFlow) {
        // Finishes the top page again and again until one remains, so each finish must take its
        // page off PageStack at once or the loop does not end.
        while (PageStack.getPages().size() > 1) {
            PageStack.getPageContext().finish();
        }
    }

    /** {"left", "top", "right", "bottom"} in the page's units; a missing side is 0. */
    @Override
    public void setMapPadding(String paddingJson) {
        try {
            JSONObject padding = new JSONObject(paddingJson);
            // Each missing side counts as 0; {"left": 16} gives left the pixel value of 16 units
            // and 0 for the rest.
            setMapPadding(DimensionUtils.standardUnitToPixel((float) padding.optDouble("left", 0)),
                    DimensionUtils.standardUnitToPixel((float) padding.optDouble("top", 0)),
                    DimensionUtils.standardUnitToPixel((float) padding.optDouble("right", 0)),
                    DimensionUtils.standardUnitToPixel((float) padding.optDouble("bottom", 0)));
        } catch (JSONException e) {
            // Malformed JSON is only logged and the padding stays as it was.
            ErrorLogger.log(e);
        }
    }

    /** {"car", "start", "end"}: whether each marker shows; a missing key leaves it as it is. */
    @Override
    public void setIconVisibility(String visibilityJson) {
        try {
            JSONObject json = new JSONObject(visibilityJson);
            if (json.has("car")) {
                // getBoolean takes true/false or the strings "true"/"false"; any other value
                // throws, and markers handled before that key have already changed.
                setCarMarkerVisible(json.getBoolean("car"));
            }
            if (json.has("start")) {
                setStartMarkerVisible(json.getBoolean("start"));
            }
            if (json.has("end")) {
                setEndMarkerVisible(json.getBoolean("end"));
            }
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void showInitDriveRoute() {
        initDriveRouteShown = true;
    }

    @Override
    public void hideInitDriveRoute() {
        initDriveRouteShown = false;
    }

    @Override
    public void setViaEtaCallback(JsFunctionCallback callback) {
        viaEtaCallback = callback;
    }

    @Override
    public void addEventListener(int type, JsFunctionCallback callback) {
        eventListeners.put(type, callback);
    }

    @Override
    public void setDestinationFenceRadius(int radius) {
        destinationFenceRadius = radius;
    }

    @Override
    public void setNaviCustomView(String text) {
        // Set and reset both just replace the stored text.
        naviCustomText = text;
    }

    @Override
    public void resetNaviCustomView(String text) {
        naviCustomText = text;
    }

    @Override
    public void setNaviIcon(String iconJson) {
        // Kept as the raw JSON string; nothing parses it here.
        naviIcon = iconJson;
    }

    @Override
    public void setNaviBottomMessage(String message) {
        naviBottomMessage = message;
    }

    @Override
    public void updateNaviCenterParams(String params) {
        naviCenterParams = params;
    }

    public abstract void onComplete();

    public abstract void setPassengerWays(JSONObject orderJson);

    public abstract void setNormalWayPoint(NormalWayPointData wayPointData);

    public abstract void updateEndPoint(LatLng latLng);

    public abstract void setCarMarkerVisible(boolean visible);

    public abstract void setStartMarkerVisible(boolean visible);

    public abstract void setEndMarkerVisible(boolean visible);

    public abstract void addSecondaryTask(String content, int taskType);

    public abstract void removeSecondaryTask(int taskType);

    public abstract void setInForeground(boolean inForeground);

    public abstract void setNaviMode(int type);

    public abstract void setPlaySound(boolean playSound);

    public abstract void setNaviTitle(String title);

    public abstract void setNaviPanelData(String data);

    public abstract void setNaviOrderInfo(String orderInfo);

    public abstract void updateNaviTips(String tips);

    public abstract void updateNaviInfo(String data);
}
