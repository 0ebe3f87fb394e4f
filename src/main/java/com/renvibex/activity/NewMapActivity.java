package com.renvibex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.sctx.DriverRouteManager;
import com.renvibex.R;

import java.util.ArrayList;
import java.util.List;

import cymerio.com.blm.business.wing.WingActivity;

import unnamed.DriverRouteHost;
import unnamed.DriverRouteManagerFactory;
import unnamed.IntentHandler;
import unnamed.MapHost;
import unnamed.MapOverlayManager;
import unnamed.NaviContainer;
import unnamed.NaviHostActivity;
import unnamed.RouteDrawRequest;
import unnamed.RoutePoint;
import unnamed.WeChatLaunchHandler;

/**
 * The main screen: the map, and above it a container for the annotation and page views. Its map
 * is the one the overlay manager draws on. An intent it is started or brought back with goes to
 * the launch handler. It hosts the navigation of orders: its navigation container over the map,
 * the panels over it, and route managers on its map.
 */
public class NewMapActivity extends WingActivity implements MapHost, NaviHostActivity, DriverRouteHost {
    private final IntentHandler launchHandler = new WeChatLaunchHandler();
    private MapView mapView;
    /** What the last drawRoute put on the map; the next one replaces it. */
    private final List<Marker> routeMarkers = new ArrayList<>();
    private Polyline routeLine;
    public long mapShownRequestId;
    private NaviContainer naviContainer;

    @Override
    public void onWingCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_map);
        mapView = new MapView(this);
        ((ViewGroup) findViewById(R.id.map_container)).addView(mapView);
        MapOverlayManager.getInstance().bindMap(mapView.getMap());
        launchHandler.handleIntent(getIntent());
    }

    @Override
    public void onWingNewIntent(Intent intent) {
        setIntent(intent);
        launchHandler.handleIntent(intent);
    }

    public AMap getMap() {
        return mapView.getMap();
    }

    /**
     * Draws a route on the given map, or on this screen's when none is given: its pickup and end
     * points, way points and free markers, the line through them when asked for, and the camera
     * fitted to them within the request's margins.
     */
    public void drawRoute(RouteDrawRequest request, AMap map) {
        AMap target = map != null ? map : getMap();
        for (Marker marker : routeMarkers) {
            marker.remove();
        }
        routeMarkers.clear();
        if (routeLine != null) {
            routeLine.remove();
            routeLine = null;
        }
        List<LatLng> points = new ArrayList<>();
        points.add(request.pickUpPos);
        routeMarkers.add(target.addMarker(new MarkerOptions().position(request.pickUpPos)
                .icon(BitmapDescriptorFactory.fromBitmap(request.startIcon)).zIndex(10)));
        List<RoutePoint> others = new ArrayList<>();
        if (request.wayPoints != null) {
            others.addAll(request.wayPoints);
        }
        if (request.freeMarkers != null) {
            others.addAll(request.freeMarkers);
        }
        for (RoutePoint point : others) {
            LatLng position = new LatLng(point.lat, point.lon);
            points.add(position);
            routeMarkers.add(target.addMarker(new MarkerOptions().position(position).zIndex(11)));
        }
        if (request.endPos != null) {
            points.add(request.endPos);
            routeMarkers.add(target.addMarker(new MarkerOptions().position(request.endPos)
                    .icon(BitmapDescriptorFactory.fromBitmap(request.endIcon)).zIndex(10)));
        }
        if (request.needLine) {
            routeLine = target.addPolyline(new PolylineOptions().zIndex(2).addAll(points));
        }
        LatLngBounds.Builder bounds = LatLngBounds.builder();
        for (LatLng point : points) {
            bounds.include(point);
        }
        target.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds.build(), request.paddingLeft,
                request.paddingRight, request.paddingTop, request.paddingBottom));
    }

    public void showMapView(int pr) {
        findViewById(R.id.map_container).setVisibility(View.VISIBLE);
    }

    public void hideMapView() {
        findViewById(R.id.map_container).setVisibility(View.GONE);
    }

    public void showAnnotationView() {
        findViewById(R.id.page_container).setVisibility(View.VISIBLE);
    }

    public void hideAnnotationView() {
        findViewById(R.id.page_container).setVisibility(View.GONE);
    }

    /** JS tells that the map has been shown; the request id of the last such call is kept. */
    public void onMapShown(long requestId) {
        mapShownRequestId = requestId;
    }

    @Override
    public NaviContainer getNaviContainer() {
        if (naviContainer == null) {
            naviContainer = new NaviContainer(this, getMap());
            getNaviRootLayout().addView(naviContainer.getView(), new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return naviContainer;
    }

    @Override
    public RelativeLayout getNaviRootLayout() {
        return findViewById(R.id.navi_root);
    }

    @Override
    public void showPanel(int index, View view) {
        ViewGroup panel = (ViewGroup) ((ViewGroup) findViewById(R.id.navi_panels)).getChildAt(index);
        if (view != null) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            panel.removeAllViews();
            panel.addView(view);
        }
        panel.setVisibility(View.VISIBLE);
    }

    @Override
    public void hidePanel(int index) {
        ((ViewGroup) findViewById(R.id.navi_panels)).getChildAt(index).setVisibility(View.GONE);
    }

    @Override
    public DriverRouteManagerFactory getRouteManagerFactory() {
        return (activity, options) -> new DriverRouteManager(activity, getMap(), options);
    }
}
