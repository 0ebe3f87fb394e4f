// Stand-in for the route-sharing SDK's way point of an order: its type (0 pickup, 1 drop-off),
// the passenger's id and its position.
package com.amap.sctx;

import com.amap.api.maps.model.LatLng;

public class WayPointInfo {
    private final int type;
    private final String userId;
    private final LatLng position;

    public WayPointInfo(int type, String userId, LatLng position) {
        this.type = type;
        this.userId = userId;
        this.position = position;
    }

    public String getUserId() {
        return userId;
    }

    public LatLng getPosition() {
        return position;
    }
}
