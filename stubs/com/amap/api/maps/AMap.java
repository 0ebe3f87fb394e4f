// Stand-in for the map SDK's map, a renderer that is not here: it keeps the markers, lines,
// polygons and heat map layers added to it, its camera and its listeners. Camera updates call
// the camera listeners back (an animation on the main thread), and its view's touches become
// taps, long presses and marker clicks (the marker whose icon covers the tap).
package com.amap.api.maps;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.HeatMapLayer;
import com.amap.api.maps.model.HeatMapLayerOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_NIGHT = 3;
    public static final int MAP_TYPE_NAVI_NIGHT = 6;

    public final List<Marker> markers = new CopyOnWriteArrayList<>();
    public final List<Polyline> polylines = new CopyOnWriteArrayList<>();
    public final List<Polygon> polygons = new CopyOnWriteArrayList<>();
    public final List<HeatMapLayer> heatMapLayers = new CopyOnWriteArrayList<>();
    private final View view;
    private final Projection projection = new Projection(this);
    private final List<OnMapTouchListener> touchListeners = new CopyOnWriteArrayList<>();
    private final List<OnMarkerClickListener> markerClickListeners = new CopyOnWriteArrayList<>();
    private final List<OnCameraChangeListener> cameraChangeListeners = new CopyOnWriteArrayList<>();
    private final GestureDetector gestureDetector;
    private AMapGestureListener gestureListener;
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(39.908823, 116.39747), 10, 0, 0);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled;

    AMap(View view) {
        this.view = view;
        gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (gestureListener != null) {
                    gestureListener.onSingleTap(e.getX(), e.getY());
                }
                Marker marker = markerAt((int) e.getX(), (int) e.getY());
                if (marker != null) {
                    for (OnMarkerClickListener listener : markerClickListeners) {
                        // The return value is ignored here, while in the SDK false lets the map
                        // also run its default click, such as showing the info window.
                        listener.onMarkerClick(marker);
                    }
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (gestureListener != null) {
                    gestureListener.onLongPress(e.getX(), e.getY());
                }
            }

            // No gesture moves the camera here, unlike the SDK's map, which zooms in one level on
            // a double tap and pans on drags and flings.
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (gestureListener != null) {
                    gestureListener.onDoubleTap(e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (gestureListener != null) {
                    gestureListener.onFling(vx, vy);
                }
                return true;
            }
        });
    }

    View getView() {
        return view;
    }

    void onTouch(MotionEvent event) {
        for (OnMapTouchListener listener : touchListeners) {
            listener.onTouch(event);
        }
        if (gestureListener != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            gestureListener.onDown(event.getX(), event.getY());
        } else if (gestureListener != null && event.getActionMasked() == MotionEvent.ACTION_UP) {
            gestureListener.onUp(event.getX(), event.getY());
        }
        // onScroll and onMapStable are never called here, unlike the SDK, which reports drags and
        // a settled map through them.
        gestureDetector.onTouchEvent(event);
    }

    /** The topmost visible, clickable marker whose icon covers the point. */
    private Marker markerAt(int x, int y) {
        Marker hit = null;
        for (Marker marker : markers) {
            if (marker.isVisible() && marker.isClickable() && marker.getPosition() != null
                    && (hit == null || marker.getZIndex() >= hit.getZIndex())) {
                android.graphics.Point p = projection.toScreenLocation(marker.getPosition());
                int w = marker.getOptions().getIcon() == null ? 0 : marker.getOptions().getIcon().getWidth();
                int h = marker.getOptions().getIcon() == null ? 0 : marker.getOptions().getIcon().getHeight();
                int left = p.x - Math.round(w * marker.getOptions().getAnchorU());
                int top = p.y - Math.round(h * marker.getOptions().getAnchorV());
                if (new Rect(left, top, left + w, top + h).contains(x, y)) {
                    hit = marker;
                }
            }
        }
        return hit;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public void setAMapGestureListener(AMapGestureListener listener) {
        gestureListener = listener;
    }

    public void addOnMapTouchListener(OnMapTouchListener listener) {
        touchListeners.add(listener);
    }

    public void addOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListeners.add(listener);
    }

    public void addOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListeners.add(listener);
    }

    public Projection getProjection() {
        return projection;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /** Moves the camera at once: the listeners hear the new position and the end of the move. */
    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.apply(this);
        for (OnCameraChangeListener listener : cameraChangeListeners) {
            listener.onCameraChange(cameraPosition);
        }
        for (OnCameraChangeListener listener : cameraChangeListeners) {
            listener.onCameraChangeFinish(cameraPosition);
        }
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, null);
    }

    /**
     * Animates on the main thread: the listeners hear the first frame (the start position), the
     * last frame and the end of the move, then the callback its finish.
     */
    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        // A posted move can't be cut short, so onCancel is never called, while in the SDK a later
        // camera change stops the running animation and calls it.
        new Handler(Looper.getMainLooper()).post(() -> {
            CameraPosition from = cameraPosition;
            cameraPosition = update.apply(this);
            for (OnCameraChangeListener listener : cameraChangeListeners) {
                listener.onCameraChange(from);
                listener.onCameraChange(cameraPosition);
            }
            for (OnCameraChangeListener listener : cameraChangeListeners) {
                listener.onCameraChangeFinish(cameraPosition);
            }
            if (callback != null) {
                callback.onFinish();
            }
        });
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this, options);
        polylines.add(polyline);
        return polyline;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(this, options);
        polygons.add(polygon);
        return polygon;
    }

    public HeatMapLayer addHeatMapLayer(HeatMapLayerOptions options) {
        HeatMapLayer layer = new HeatMapLayer(this, options);
        heatMapLayers.add(layer);
        return layer;
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }
}
