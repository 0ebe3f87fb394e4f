// Stand-in for the route-sharing SDK's traced position of the car.
package com.amap.sctx.trace;

public class SCTXTraceLocation {
    public final double latitude;
    public final double longitude;
    public final float speed;
    public final float bearing;
    public final float accuracy;
    public final long time;

    public SCTXTraceLocation(double latitude, double longitude, float speed, float bearing, float accuracy, long time) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.speed = speed;
        this.bearing = bearing;
        this.accuracy = accuracy;
        this.time = time;
    }
}
