// Stand-in for the route-sharing SDK's driver route manager, which is not here. It draws an
// order on the map (start, end and car markers, the route line) and has the navigation engine
// (service.NaviEngine) plan the route the order's state needs: in state 1 (to the pickup) from the
// car through the way points to the start; in the other states from the car, or from the start
// while the car's position is unknown, through the way points to the end; new way points have
// that route planned again. Its callback hears the route's result and status, and the engine's
// arrivals; the other settings are kept.
package com.amap.sctx;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Poi;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.sctx.service.NaviEngine;
import com.amap.sctx.service.SCTXServiceManager;
import com.amap.sctx.service.interfaces.IAMapNaviService;
import com.amap.sctx.trace.SCTXTraceLocation;

import java.util.ArrayList;
import java.util.List;

public class DriverRouteManager {
    protected final AMap map;
    protected final RouteOverlayOptions options;
    private final NaviEngine engine = (NaviEngine) SCTXServiceManager.getService(IAMapNaviService.class);
    private DriverRouteCallback callback;
    private OrderProperty orderProperty;
    private LatLng start;
    private LatLng end;
    private List<LatLng> normalWayPoints = new ArrayList<>();
    private List<WayPointInfo> wayPoints = new ArrayList<>();
    private List<SCTXTraceLocation> traceLocations = new ArrayList<>();
    private int orderState;
    private Marker startMarker;
    private Marker endMarker;
    private Marker carMarker;
    private Polyline routeLine;
    public boolean multipleRouteNaviMode;
    public int driverPositionUploadInterval;
    public AMap.InfoWindowAdapter infoWindowAdapter;
    public OnSelectRouteListener selectRouteListener;
    public boolean routeCountLimited;
    public int routeCount;
    public int waitingRouteMode;
    public boolean showWaitingRoute;
    public int drivingStrategy;
    public int refreshInterval;
    public boolean autoRefreshEnabled;
    public int autoRefreshInterval;
    public int naviMode;

    private final AMapNaviListener arrivals = new AMapNaviListener() {
        @Override
        public void onArrivedWayPoint(int index) {
            if (callback != null && index < wayPoints.size()) {
                callback.onArriveWayPoint(wayPoints.get(index));
            }
        }

        @Override
        public void onArriveDestination() {
            if (callback != null && orderState == 1) {
                callback.onArrivePickUpPosition();
            } else if (callback != null) {
                callback.onArriveDestination();
            }
        }

        @Override
        public void onCalculateRouteSuccess(AMapCalcRouteResult result) {
        }

        @Override
        public void onCalculateRouteFailure(AMapCalcRouteResult result) {
        }

        @Override
        public void onStartNavi(int type) {
        }

        @Override
        public void onGetNavigationText(int type, String text, String routeId) {
        }

        @Override
        public void onNaviInfoUpdate(NaviInfo info) {
        }

        @Override
        public void onGpsSignalWeak(boolean weak) {
        }
    };

    public DriverRouteManager(Context context, AMap map, RouteOverlayOptions options) {
        this.map = map;
        this.options = options;
        engine.addAMapNaviListener(arrivals);
    }

    public void setDriverRouteCallback(DriverRouteCallback callback) {
        this.callback = callback;
    }

    public void setOnSelectRouteListener(OnSelectRouteListener listener) {
        selectRouteListener = listener;
    }

    public void setInfoWindowAdapter(AMap.InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /** The plain engine here never finds the car far from its route, so the listener is not kept. */
    public void setFarAwayPointListener(FarAwayPointListener listener) {
    }

    public void setMultipleRouteNaviMode(boolean enable) {
        multipleRouteNaviMode = enable;
    }

    public void setDriverPositionUploadInterval(int millis) {
        driverPositionUploadInterval = millis;
    }

    public void setRouteCountLimited(boolean limited) {
        routeCountLimited = limited;
    }

    public void setRouteCount(int count) {
        routeCount = count;
    }

    public void setShowTraffic(boolean show) {
        map.setTrafficEnabled(show);
    }

    public void setWaitingRouteMode(int mode) {
        waitingRouteMode = mode;
    }

    public void setShowWaitingRoute(boolean show) {
        showWaitingRoute = show;
    }

    public void setDrivingStrategy(int strategy) {
        drivingStrategy = strategy;
    }

    public void setRefreshInterval(int millis) {
        refreshInterval = millis;
    }

    public void setAutoRefreshEnabled(boolean enabled) {
        autoRefreshEnabled = enabled;
    }

    public void setAutoRefreshInterval(int interval) {
        autoRefreshInterval = interval;
    }

    public void setNaviMode(int mode) {
        naviMode = mode;
    }

    public void setOrderProperty(OrderProperty property, Poi startPoi, Poi endPoi, List<LatLng> wayPoints) {
        orderProperty = property;
        start = startPoi == null ? null : startPoi.getCoordinate();
        end = endPoi == null ? null : endPoi.getCoordinate();
        normalWayPoints = wayPoints == null ? new ArrayList<>() : new ArrayList<>(wayPoints);
        drawMarkers();
    }

    /** The order with its start and end; both are needed. */
    public void setOrderProperty(OrderProperty property, LatLng start, LatLng end, Poi startPoi, Poi endPoi,
            List<LatLng> wayPoints) throws AMapException {
        if (property == null || start == null || end == null) {
            throw new AMapException("an order needs its property, start and end");
        }
        orderProperty = property;
        this.start = start;
        this.end = end;
        normalWayPoints = wayPoints == null ? new ArrayList<>() : new ArrayList<>(wayPoints);
        drawMarkers();
    }

    /** A change of the order set before. */
    public void updateOrderProperty(OrderProperty property) throws AMapException {
        if (orderProperty == null || property == null) {
            throw new AMapException("no order to update");
        }
        orderProperty = property;
    }

    /** New way points of an order with a route (states 1 and 3) have its route planned again. */
    public void setWayPoints(List<WayPointInfo> wayPoints) {
        List<LatLng> before = getWayPointLatLngs();
        this.wayPoints = wayPoints == null ? new ArrayList<>() : new ArrayList<>(wayPoints);
        if ((orderState == 1 || orderState == 3) && !before.equals(getWayPointLatLngs())) {
            calculateRoute();
        }
    }

    /** Positions of the way points in the order the route passes them. */
    public List<LatLng> getWayPointLatLngs() {
        List<LatLng> list = new ArrayList<>();
        for (WayPointInfo wayPoint : wayPoints) {
            list.add(wayPoint.getPosition());
        }
        list.addAll(normalWayPoints);
        return list;
    }

    public void setEndPoint(LatLng end) {
        this.end = end;
        drawMarkers();
    }

    /** The car's traced positions; the last is where the car is. */
    public void setTraceLocations(List<SCTXTraceLocation> locations) {
        traceLocations = new ArrayList<>(locations);
        drawMarkers();
    }

    /** 1 to the pickup, 2 waiting at it, 3 in service, 4 done; 1 and 3 get their route. */
    public void setOrderState(int state) {
        orderState = state;
        drawMarkers();
        if (state == 1 || state == 3) {
            calculateRoute();
        } else {
            removeRouteLine();
        }
    }

    public void calculateRoute() {
        LatLng car = carPosition();
        AMapNaviPath path = orderState == 1
                ? engine.calculateDriveRoute(car, getWayPointLatLngs(), start)
                : engine.calculateDriveRoute(car != null ? car : start, getWayPointLatLngs(), end);
        removeRouteLine();
        if (path == null) {
            if (callback != null) {
                callback.onCalculateRouteFailure();
            }
            return;
        }
        List<LatLng> line = new ArrayList<>();
        for (NaviLatLng point : path.getCoordList()) {
            line.add(new LatLng(point.getLatitude(), point.getLongitude()));
        }
        PolylineOptions lineOptions = new PolylineOptions().addAll(line);
        if (options.getRouteLineWidth() > 0) {
            lineOptions.width(options.getRouteLineWidth());
        }
        routeLine = map.addPolyline(lineOptions);
        if (callback != null) {
            callback.onCalculateRouteSuccess(new int[] {(int) path.getPathid()});
            callback.onRouteStatusChange(path.getAllLength(), path.getAllTime(), path.getAllLength(), path.getAllTime());
        }
    }

    /** Starts guidance on the route planned last; false when there is none. */
    public boolean startNavi(int type) {
        return engine.startNavi();
    }

    public void stopNavi() {
        engine.stopNavi();
    }

    public Marker getStartMarker() {
        return startMarker;
    }

    public Marker getEndMarker() {
        return endMarker;
    }

    public Marker getCarMarker() {
        return carMarker;
    }

    public void setMargin(int left, int right, int top, int bottom) {
        options.margin(left, right, top, bottom);
    }

    /** Fits the camera to the order's points and route within the margins. */
    public void zoomToSpan() {
        LatLngBounds.Builder bounds = LatLngBounds.builder();
        int count = 0;
        List<LatLng> points = new ArrayList<>(routeLine == null ? new ArrayList<>() : routeLine.getOptions().getPoints());
        points.add(start);
        points.add(end);
        points.add(carPosition());
        for (LatLng point : points) {
            if (point != null) {
                bounds.include(point);
                count++;
            }
        }
        if (count > 0) {
            map.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds.build(), options.getMarginLeft(),
                    options.getMarginRight(), options.getMarginTop(), options.getMarginBottom()));
        }
    }

    public void destroy() {
        engine.removeAMapNaviListener(arrivals);
        callback = null;
        removeRouteLine();
        for (Marker marker : new Marker[] {startMarker, endMarker, carMarker}) {
            if (marker != null) {
                marker.remove();
            }
        }
        startMarker = endMarker = carMarker = null;
    }

    private LatLng carPosition() {
        if (!traceLocations.isEmpty()) {
            SCTXTraceLocation last = traceLocations.get(traceLocations.size() - 1);
            return new LatLng(last.latitude, last.longitude);
        }
        return engine.getCarPosition();
    }

    private void drawMarkers() {
        startMarker = place(startMarker, start, options.getStartPointIcon());
        endMarker = place(endMarker, end, options.getEndPointIcon());
        carMarker = place(carMarker, carPosition(), options.getCarIcon());
    }

    private Marker place(Marker marker, LatLng position, BitmapDescriptor icon) {
        if (position == null) {
            if (marker != null) {
                marker.remove();
            }
            return null;
        }
        if (marker == null) {
            return map.addMarker(new MarkerOptions().position(position).icon(icon));
        }
        marker.setPosition(position);
        return marker;
    }

    private void removeRouteLine() {
        if (routeLine != null) {
            routeLine.remove();
            routeLine = null;
        }
    }

    public interface DriverRouteCallback {
        void onArriveDestination();

        void onArrivePickUpPosition();

        void onArriveWayPoint(WayPointInfo wayPoint);

        void onCalculateRouteFailure();

        void onCalculateRouteSuccess(int[] routeIds);

        void onError(int errorCode, String errorInfo);

        void onRouteStatusChange(float distance, long time, float remainingDistance, long estimatedTime);

        void onOnceOverSpeed(OnceOverSpeedInfo info);

        boolean onSelectRoute(List<NaviPathInfo> routes);
    }

    public interface OnSelectRouteListener {
        void onSelectRouteId(String routeId, int type);
    }

    /** Hears when the car is far from its route. */
    public interface FarAwayPointListener {
    }

    /** How navigation starts: whether it plans a route, and what it shows and says. */
    public static class NaviParams {
        public boolean needCalculateRoute;
        public boolean multipleRouteNaviMode;
        public boolean trafficEnable;
        public boolean useInnerVoice;
        public boolean showExitNaviDialog;
        public boolean showRouteStrategyPreferenceView;

        public void setNeedCalculateRoute(boolean value) {
            needCalculateRoute = value;
        }

        public void setMultipleRouteNaviMode(boolean value) {
            multipleRouteNaviMode = value;
        }

        public void setTrafficEnable(boolean value) {
            trafficEnable = value;
        }

        public void setUseInnerVoice(boolean value) {
            useInnerVoice = value;
        }

        public void setShowExitNaviDialog(boolean value) {
            showExitNaviDialog = value;
        }

        public void setShowRouteStrategyPreferenceView(boolean value) {
            showRouteStrategyPreferenceView = value;
        }
    }
}
