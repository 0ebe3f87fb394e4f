package unnamed;

import android.location.Location;

import com.amap.api.location.AMapLocation;

/**
 * Hears each new fix of {@link LocationService}, as the location SDK's fix and as Android's.
 */
public interface MapLocationListener {
    void onMapLocationChanged(AMapLocation location);

    void onLocationChanged(Location location);
}
