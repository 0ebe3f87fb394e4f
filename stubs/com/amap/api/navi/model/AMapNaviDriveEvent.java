// Stand-in for the navigation SDK's driving event (speeding, hard braking...); the plain engine
// here never makes one.
package com.amap.api.navi.model;

import com.amap.api.navi.enums.AMapDriveEventType;

public class AMapNaviDriveEvent {
    public AMapDriveEventType eventType;
    public long eventStartTime;
    public long eventEndTime;
    public double eventLatitude;
    public double eventLongitude;
    public int eventLevel;
    public float eventMaxSpeed;
    public float eventMaxAcc;

    public AMapDriveEventType getEventType() {
        return eventType;
    }

    public long getEventStartTime() {
        return eventStartTime;
    }

    public long getEventEndTime() {
        return eventEndTime;
    }

    public double getEventLatitude() {
        return eventLatitude;
    }

    public double getEventLongitude() {
        return eventLongitude;
    }

    public int getEventLevel() {
        return eventLevel;
    }

    public float getEventMaxSpeed() {
        return eventMaxSpeed;
    }

    public float getEventMaxAcc() {
        return eventMaxAcc;
    }
}
