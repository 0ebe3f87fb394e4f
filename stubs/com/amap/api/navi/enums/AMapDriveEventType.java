// Stand-in for the navigation SDK's kinds of driving event.
package com.amap.api.navi.enums;

public enum AMapDriveEventType {
    SPEEDING(1), RAPID_ACCELERATION(2), RAPID_DECELERATION(3), SHARP_TURN(4);

    private final int value;

    AMapDriveEventType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
