// Stand-in for the route-sharing SDK's navigation engine, which is not here. A drive route is the
// straight legs between the points given, with a point at least every 100 m; its length is
// measured on the earth and its time taken at 30 km/h. Navigation follows the device's GPS fixes
// (Android's LocationManager): each fix gives the listeners the distance and time left, and those
// to the way points not yet reached; within 50 m of the next way point or of the destination they
// hear the arrival. A fix whose accuracy is worse than 30 m (Location.getAccuracy() above 30) is a
// weak GPS signal, any other fix a good one: the listeners hear when the signal turns weak and
// when it turns good again. Guidance is spoken as a text at the start and at each arrival.
package com.amap.sctx.service;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.ParallelRoadListener;
import com.amap.api.navi.enums.AMapNaviParallelRoadStatus;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviToViaInfo;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.sctx.service.interfaces.IAMapNaviService;
import com.autonavi.amap.app.AMapAppGlobal;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class NaviEngine implements IAMapNaviService {
    /** Error code of a route asked for without its start, a way point or its end. */
    public static final int ERROR_MISSING_POINT = 3;
    private static final double SPEED = 30 / 3.6;
    private static final double STEP = 100;
    private static final double ARRIVAL_RADIUS = 50;
    private static final float WEAK_ACCURACY = 30;

    private final List<AMapNaviListener> listeners = new CopyOnWriteArrayList<>();
    private final List<ParallelRoadListener> parallelRoadListeners = new CopyOnWriteArrayList<>();
    private final LocationListener locationListener = this::onLocation;
    private LocationManager locationManager;
    private AMapNaviPath path;
    /** Way points of the path, the distance along it to each, and the next one not reached. */
    private List<LatLng> vias = new ArrayList<>();
    private double[] viaOffsets = new double[0];
    private int nextVia;
    /** Distance along the path to each of its points. */
    private double[] offsets = new double[0];
    private LatLng destination;
    private boolean navigating;
    private boolean gpsWeak;
    private long nextPathId = 1;

    NaviEngine() {
    }

    @Override
    public AMapNaviPath getNaviPath() {
        return path;
    }

    /** The car's position: the device's last GPS fix, null when there is none or it may not be read. */
    public LatLng getCarPosition() {
        try {
            Location location = locationManager().getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return location == null ? null : new LatLng(location.getLatitude(), location.getLongitude());
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * Plans the route from the origin through the way points to the destination; the listeners
     * hear the result and, on success, the route's info. Null when a point is missing.
     */
    public AMapNaviPath calculateDriveRoute(LatLng origin, List<LatLng> wayPoints, LatLng to) {
        List<LatLng> points = new ArrayList<>();
        points.add(origin);
        points.addAll(wayPoints);
        points.add(to);
        if (points.contains(null)) {
            AMapCalcRouteResult result = new AMapCalcRouteResult(0, ERROR_MISSING_POINT, "start, way point or end missing");
            for (AMapNaviListener listener : listeners) {
                listener.onCalculateRouteFailure(result);
            }
            return null;
        }
        List<NaviLatLng> coords = new ArrayList<>();
        List<Double> distances = new ArrayList<>();
        viaOffsets = new double[wayPoints.size()];
        double length = 0;
        coords.add(new NaviLatLng(origin.latitude, origin.longitude));
        distances.add(0.0);
        for (int i = 1; i < points.size(); i++) {
            LatLng from = points.get(i - 1);
            LatLng next = points.get(i);
            double leg = distance(from, next);
            int steps = Math.max(1, (int) Math.ceil(leg / STEP));
            for (int s = 1; s <= steps; s++) {
                double f = (double) s / steps;
                coords.add(new NaviLatLng(from.latitude + (next.latitude - from.latitude) * f,
                        from.longitude + (next.longitude - from.longitude) * f));
                distances.add(length + leg * f);
            }
            length += leg;
            if (i <= wayPoints.size()) {
                viaOffsets[i - 1] = length;
            }
        }
        offsets = new double[distances.size()];
        for (int i = 0; i < offsets.length; i++) {
            offsets[i] = distances.get(i);
        }
        vias = new ArrayList<>(wayPoints);
        nextVia = 0;
        destination = to;
        path = new AMapNaviPath(coords, (int) Math.round(length), (int) Math.round(length / SPEED), nextPathId++);
        AMapCalcRouteResult result = new AMapCalcRouteResult(0, 0, null);
        for (AMapNaviListener listener : listeners) {
            listener.onCalculateRouteSuccess(result);
        }
        sendInfo(0);
        return path;
    }

    /** Starts guidance on the route; false when there is none. */
    public boolean startNavi() {
        if (path == null) {
            return false;
        }
        if (navigating) {
            return true;
        }
        navigating = true;
        try {
            locationManager = locationManager();
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f, locationListener,
                    Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            // without GPS fixes the guidance waits at the start
        }
        for (AMapNaviListener listener : listeners) {
            listener.onStartNavi(1);
        }
        speak(String.format(Locale.US, "开始导航，全程%.1f公里，大约%d分钟", path.getAllLength() / 1000.0,
                (path.getAllTime() + 59) / 60));
        sendInfo(0);
        return true;
    }

    @Override
    public void stopNavi() {
        navigating = false;
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
            locationManager = null;
        }
    }

    private void onLocation(Location location) {
        if (!navigating) {
            return;
        }
        if (gpsWeak != location.getAccuracy() > WEAK_ACCURACY) {
            gpsWeak = !gpsWeak;
            for (AMapNaviListener listener : listeners) {
                listener.onGpsSignalWeak(gpsWeak);
            }
        }
        LatLng here = new LatLng(location.getLatitude(), location.getLongitude());
        if (nextVia < vias.size() && distance(here, vias.get(nextVia)) <= ARRIVAL_RADIUS) {
            speak("到达途经点");
            int index = nextVia++;
            for (AMapNaviListener listener : listeners) {
                listener.onArrivedWayPoint(index);
            }
        }
        if (distance(here, destination) <= ARRIVAL_RADIUS) {
            speak("到达目的地，本次导航结束");
            stopNavi();
            for (AMapNaviListener listener : listeners) {
                listener.onArriveDestination();
            }
            return;
        }
        // the point of the path nearest to the fix tells how far along the path the car is
        int nearest = 0;
        List<NaviLatLng> coords = path.getCoordList();
        for (int i = 1; i < coords.size(); i++) {
            if (distance(here, coords.get(i)) < distance(here, coords.get(nearest))) {
                nearest = i;
            }
        }
        sendInfo(offsets[nearest]);
    }

    private void sendInfo(double travelled) {
        List<AMapNaviToViaInfo> toVias = new ArrayList<>();
        for (int i = nextVia; i < vias.size(); i++) {
            double left = Math.max(0, viaOffsets[i] - travelled);
            toVias.add(new AMapNaviToViaInfo(i, (int) Math.round(left), (int) Math.round(left / SPEED)));
        }
        double left = Math.max(0, path.getAllLength() - travelled);
        NaviInfo info = new NaviInfo((int) Math.round(left), (int) Math.round(left / SPEED),
                toVias.toArray(new AMapNaviToViaInfo[0]));
        for (AMapNaviListener listener : listeners) {
            listener.onNaviInfoUpdate(info);
        }
    }

    private void speak(String text) {
        for (AMapNaviListener listener : listeners) {
            listener.onGetNavigationText(1, text, String.valueOf(path.getPathid()));
        }
    }

    @Override
    public void addAMapNaviListener(AMapNaviListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void addParallelRoadListener(ParallelRoadListener listener) {
        parallelRoadListeners.add(listener);
    }

    @Override
    public void removeParallelRoadListener(ParallelRoadListener listener) {
        parallelRoadListeners.remove(listener);
    }

    /** Moves the car to the parallel road of that type (1 main, 2 side road). */
    @Override
    public void switchParallelRoad(int type) {
        AMapNaviParallelRoadStatus status = new AMapNaviParallelRoadStatus(type, 0);
        for (ParallelRoadListener listener : parallelRoadListeners) {
            listener.notifyParallelRoad(status);
        }
    }

    @Override
    public void destroy() {
        stopNavi();
        listeners.clear();
        parallelRoadListeners.clear();
        path = null;
        SCTXServiceManager.destroyed(this);
    }

    private static LocationManager locationManager() {
        return (LocationManager) AMapAppGlobal.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    private static double distance(LatLng a, LatLng b) {
        float[] result = new float[1];
        Location.distanceBetween(a.latitude, a.longitude, b.latitude, b.longitude, result);
        return result[0];
    }

    private static double distance(LatLng a, NaviLatLng b) {
        return distance(a, new LatLng(b.getLatitude(), b.getLongitude()));
    }
}
