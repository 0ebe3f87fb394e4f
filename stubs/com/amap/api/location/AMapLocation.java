// Stand-in for the location SDK's fix: a fix of Android's LocationManager.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public AMapLocation(Location location) {
        super(location);
    }
}
