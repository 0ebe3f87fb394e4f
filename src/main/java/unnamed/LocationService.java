package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;
import android.telephony.CellInfo;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.sctx.trace.SCTXTraceLocation;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The device's location and mobile signal, read through Android's managers. Once started, each new
 * fix goes to the listeners; while navigation location is on, the GPS fixes are traced for the
 * order (getTraceLocations).
 */
public class LocationService {
    private static final LocationService INSTANCE = new LocationService();
    private final List<MapLocationListener> listeners = new CopyOnWriteArrayList<>();
    private final LocationListener updates = location -> {
        for (MapLocationListener listener : listeners) {
            listener.onMapLocationChanged(new AMapLocation(location));
            listener.onLocationChanged(location);
        }
    };
    private final List<SCTXTraceLocation> traceLocations = new ArrayList<>();
    private final LocationListener traceListener = location -> {
        synchronized (traceLocations) {
            traceLocations.add(new SCTXTraceLocation(location.getLatitude(), location.getLongitude(),
                    location.getSpeed(), location.getBearing(), location.getAccuracy(), location.getTime()));
        }
    };
    private LocationManager traceManager;

    public static LocationService getInstance() {
        return INSTANCE;
    }

    /**
     * The newest last known fix of the device's providers, or of GPS alone when gpsOnly is set.
     * Null when there is none or location may not be read. A GPS fix's satellite count is kept in
     * {@link GpsInfo}.
     */
    public Location getLastLocation(boolean gpsOnly) {
        Context context = ContextHolder.getInstance().application;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        try {
            List<String> providers = gpsOnly
                    ? Collections.singletonList(LocationManager.GPS_PROVIDER) : manager.getAllProviders();
            for (String provider : providers) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
        } catch (RuntimeException e) {
            return null;
        }
        if (newest != null && newest.getExtras() != null && newest.getExtras().containsKey("satellites")) {
            GpsInfo.satelliteCount = newest.getExtras().getInt("satellites");
        }
        return newest;
    }

    /**
     * The address of the last fix (see getLastLocation), or null without a fix.
     */
    public RegeocodeAddress getRegeocodeAddress(boolean gpsOnly) {
        Location location = getLastLocation(gpsOnly);
        return location == null ? null : new RegeocodeAddress(location);
    }

    /**
     * Asks GPS and the network for fixes, delivered on the main thread. A provider that the device
     * lacks, or location that may not be read, is passed over.
     */
    public void startLocation() {
        Context context = ContextHolder.getInstance().application;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                manager.requestLocationUpdates(provider, 1000, 0, updates, Looper.getMainLooper());
            } catch (RuntimeException e) {
                ErrorLogger.log("location", provider + ": " + e);
            }
        }
    }

    public void addListener(MapLocationListener listener) {
        listeners.add(listener);
    }

    public void removeListener(MapLocationListener listener) {
        listeners.remove(listener);
    }

    /**
     * The mobile signal in dBm, or CellInfo.UNAVAILABLE when it cannot be read.
     */
    public int getSignalStrength() {
        Context context = ContextHolder.getInstance().application;
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        SignalStrength strength = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && manager != null ? manager.getSignalStrength() : null;
        if (strength == null || strength.getCellSignalStrengths().isEmpty()) {
            return CellInfo.UNAVAILABLE;
        }
        return strength.getCellSignalStrengths().get(0).getDbm();
    }

    /** Starts (or stops) tracing the GPS fixes of the order; a device that may not locate traces none. */
    public synchronized void setNaviLocationEnabled(boolean enabled) {
        stopNaviLocation();
        if (!enabled) {
            return;
        }
        synchronized (traceLocations) {
            traceLocations.clear();
        }
        LocationManager manager = (LocationManager) ContextHolder.getInstance().application
                .getSystemService(Context.LOCATION_SERVICE);
        try {
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f, traceListener, Looper.getMainLooper());
            traceManager = manager;
        } catch (RuntimeException e) {
            ErrorLogger.log(e);
        }
    }

    public synchronized void stopNaviLocation() {
        if (traceManager != null) {
            traceManager.removeUpdates(traceListener);
            traceManager = null;
        }
    }

    /** The fixes traced since navigation location was turned on. */
    public List<SCTXTraceLocation> getTraceLocations() {
        synchronized (traceLocations) {
            return new ArrayList<>(traceLocations);
        }
    }

    /** The JS callback that hears the traced locations (JS's history location request). */
    public JsFunctionCallback getTraceCallback() {
        return HistoryLocationConfigHolder.get().callback;
    }
}
