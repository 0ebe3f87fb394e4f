// Stand-in for the route-sharing SDK's look of an order on the map: the start, end and car icons,
// the route line's width, the margins a route is fitted within, and whether way points show.
package com.amap.sctx;

import com.amap.api.maps.model.BitmapDescriptor;

public class RouteOverlayOptions {
    private BitmapDescriptor startPointIcon;
    private BitmapDescriptor endPointIcon;
    private BitmapDescriptor carIcon;
    private float routeLineWidth = -1;
    private int marginLeft;
    private int marginRight;
    private int marginTop;
    private int marginBottom;
    private boolean wayPointVisible = true;

    public RouteOverlayOptions startPointIcon(BitmapDescriptor icon) {
        startPointIcon = icon;
        return this;
    }

    public RouteOverlayOptions endPointIcon(BitmapDescriptor icon) {
        endPointIcon = icon;
        return this;
    }

    public RouteOverlayOptions carIcon(BitmapDescriptor icon) {
        carIcon = icon;
        return this;
    }

    /** A width of 0 or less leaves the line at its default width. */
    public RouteOverlayOptions routeLineWidth(float width) {
        routeLineWidth = width;
        return this;
    }

    public RouteOverlayOptions margin(int left, int right, int top, int bottom) {
        marginLeft = left;
        marginRight = right;
        marginTop = top;
        marginBottom = bottom;
        return this;
    }

    public BitmapDescriptor getStartPointIcon() {
        return startPointIcon;
    }

    public BitmapDescriptor getEndPointIcon() {
        return endPointIcon;
    }

    public BitmapDescriptor getCarIcon() {
        return carIcon;
    }

    public float getRouteLineWidth() {
        return routeLineWidth;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public int getMarginRight() {
        return marginRight;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public void setWayPointVisible(boolean visible) {
        wayPointVisible = visible;
    }
}
