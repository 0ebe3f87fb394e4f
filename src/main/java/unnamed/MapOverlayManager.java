/*
 * Keeps one shared registry of overlays drawn on an AMap (icon overlays, point items and their
 * collections, labels, popups, cached snapshots and one heat map layer) and turns map gestures and
 * camera changes into JSON events for JS callbacks registered by event name. Icon overlays, point
 * items, point collections and labels take their ids from one counter, while popups and snapshots
 * each have their own. bindMap must be called before any add method, because the add methods pass
 * the current map to each new overlay. The camera listeners share moveStartPosition, gesturing,
 * programmaticMove and gestureReported across calls. moveCameraTo and animateCameraTo set
 * programmaticMove, so the camera-finish callback resets that state without reporting gesture
 * events.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.MotionEvent;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Gradient;
import com.amap.api.maps.model.HeatMapItem;
import com.amap.api.maps.model.HeatMapLayer;
import com.amap.api.maps.model.HeatMapLayerOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.WeightedLatLng;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.valdevia.ajx3.modules.sdk.PointItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reached through getInstance. Every piece of state is a public field that the listeners installed
 * by bindMap and the add, remove and clear methods change directly.
 */
public class MapOverlayManager {
    /**
     * Stays null until the first getInstance call creates it. clearAll empties the registries but
     * keeps this instance.
     */
    public static MapOverlayManager instance = null;
    public AMap map;
    /**
     * Holds at most 100 Snapshots keyed by snapshot id, and the same cache is handed to every
     * IconOverlay and PointItem. Once it is full, the least recently used entry is dropped, so a
     * later removeSnapshot for that id finds nothing and does nothing.
     */
    public LruCache<Integer, Snapshot> snapshotCache = new LruCache<>(100);
    /**
     * Last snapshot id handed out. It starts at 0, so the first id is 1, and clearAll sets it back
     * to 0.
     */
    public int snapshotCounter = 0;
    /**
     * Maps an event name to its callbacks. The listeners in bindMap look up these names:
     * onSingleTapUp, onLongPress, onPointOverlayClick, onEngineActionGesture, onMotionFinished,
     * onMapAnimationFinished and onMapLevelChange.
     */
    public Map<String, List<JsFunctionCallback>> eventListeners = new HashMap<>();
    /**
     * Maps an overlay id to the zoom range in which it is shown. A range is applied only at the
     * next onCameraChangeFinish, not when it is set.
     */
    public Map<Integer, ZoomRange> zoomRanges = new HashMap<>();

    /**
     * Point collections keyed by the ids taken from overlayIdStart. Each camera change that alters
     * zoom, bearing or tilt updates their centre.
     */
    public Map<Integer, PointCollection> pointCollections = new ConcurrentHashMap<>();
    /**
     * Point items keyed by their own ids. An item is stored here whether or not it has been added
     * to a collection.
     */
    public Map<Integer, PointItem> pointItems = new ConcurrentHashMap<>();
    public Map<Integer, IconOverlay> iconOverlays = new ConcurrentHashMap<Integer, IconOverlay>();
    public Map<Integer, Popup> popups = new ConcurrentHashMap<Integer, Popup>();
    public Map<Integer, LabelOverlay> labels = new ConcurrentHashMap<Integer, LabelOverlay>();
    /**
     * Shared by addOverlay, addPointCollection, addPointItem and addLabelOverlay, so their ids
     * never clash with each other and findOverlay can look any of them up by one number.
     */
    public int overlayIdStart = 0;
    /**
     * Separate counter for popup ids, so a popup can have the same id as an overlay of another
     * kind.
     */
    public int popupStart = 0;

    /**
     * At most one layer at a time. addHeatMap destroys the old layer before replacing it, and
     * destroyHeatMap sets this back to null.
     */
    public HeatMapLayer heatMapLayer;

    /**
     * The first check skips the lock once the instance exists. The second check inside the
     * synchronized block stops two threads that both saw null from each creating an instance.
     */
    public static MapOverlayManager getInstance() {
        if (instance == null) {
            synchronized (MapOverlayManager.class) {
                if (instance == null) {
                    instance = new MapOverlayManager();
                }
            }
        }
        return instance;
    }

    public AMap getMap() {
        return map;
    }

    /**
     * A null map is ignored and the previously bound map is kept. The gesture listener is set, and
     * the touch, marker-click and camera-change listeners are registered through add calls.
     */
    public void bindMap(AMap map) {
        if (map == null) {
            return;
        }
        this.map = map;
        // Only single tap, long press and fling do anything. The other callbacks are left empty on
        // purpose.
        this.map.setAMapGestureListener(new AMapGestureListener() {
            @Override
            public void onDoubleTap(float v, float v1) {
            }

            @Override
            public void onSingleTap(float x, float y) {
                List<JsFunctionCallback> onSingleTapUpList = eventListeners.get("onSingleTapUp");
                if (onSingleTapUpList != null) {
                    for (JsFunctionCallback callback : onSingleTapUpList) {
                        // The tap coordinates from the SDK go straight into the event. A fresh
                        // JSON string is built for each callback.
                        callback.callback(buildPointEvent(x, y, "onSingleTapUp"));
                    }
                }
            }

            @Override
            public void onFling(float vx, float vy) {
                // Marks the current move as flung. Without a fling, a pan with no zoom finishes
                // with animationType 1. With a fling it keeps the default of 2.
                gesturing = true;
            }

            @Override
            public void onScroll(float v, float v1) {
            }

            @Override
            public void onLongPress(float x, float y) {
                List<JsFunctionCallback> onLongPressList = eventListeners.get("onLongPress");
                if (onLongPressList != null) {
                    for (JsFunctionCallback callback : onLongPressList) {
                        callback.callback(buildPointEvent(x, y, "onLongPress"));
                    }
                }
            }

            @Override
            public void onDown(float v, float v1) {
            }

            @Override
            public void onUp(float v, float v1) {
            }

            @Override
            public void onMapStable() {
            }
        });
        this.map.addOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                // Any touch clears the programmatic flag. A user drag that starts during a
                // scripted move is then reported as a gesture, and the polling loop in
                // moveCameraTo stops early.
                programmaticMove = false;
            }
        });

        this.map.addOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                String pointJSON = null;
                // First tries the PointItem registered for this marker. The lookup compares each
                // item's marker by identity.
                PointItem pointItem = findPointItem(marker);
                if (pointItem != null) {
                    pointJSON = pointItem.getItemJson();
                }
                // Fallback used when no registered item owns the marker or its JSON is empty and
                // the marker's attached object is a Map. String.valueOf turns a missing itemJson
                // key into the text "null", and the fallback is logged through TrackLogger.
                if (TextUtils.isEmpty(pointJSON) && marker.getObject() instanceof Map) {
                    pointJSON = String.valueOf(((Map) marker.getObject()).get("itemJson"));
                    Map<String, String> trackMap = new HashMap<>();
                    trackMap.put("action", "marker.getObject");
                    trackMap.put("itemJSON", pointJSON);
                    TrackLogger.logMap("native", "onMarkerClick", trackMap);
                }
                // Converts the marker's map position to screen pixels, so a click event carries
                // the same kind of x and y as a tap event.
                Point point = MapOverlayManager.this.map.getProjection().toScreenLocation(marker.getPosition());
                List<JsFunctionCallback> onPointOverlayClickList = eventListeners.get("onPointOverlayClick");
                if (onPointOverlayClickList != null) {
                    for (JsFunctionCallback callback : onPointOverlayClickList) {
                        callback.callback(buildPointEventWithData(point.x, point.y, "onPointOverlayClick", pointJSON));
                    }
                }
                // Returning true marks the click as handled by this listener.
                return true;
            }
        });

        this.map.addOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                // The first callback of a move stores the starting camera. onCameraChangeFinish
                // clears it again, so the next move starts fresh.
                if (moveStartPosition == null) {
                    moveStartPosition = cameraPosition;
                } else {
                    // Collections are recentred while the camera moves whenever zoom, bearing or
                    // tilt differ from the start. A pure pan does not recentre them.
                    if (moveStartPosition.zoom != cameraPosition.zoom || moveStartPosition.bearing != cameraPosition.bearing
                            || moveStartPosition.tilt != cameraPosition.tilt) {
                        applyCenterToCollections(cameraPosition.target);
                    }
                    // Sends one start event, gestureType 3 with gestureState 1, per user pan.
                    // gestureReported stops repeats during the same move, and onCameraChangeFinish
                    // resets it.
                    if (!gestureReported && !programmaticMove && !moveStartPosition.target.equals(cameraPosition.target)) {
                        gestureReported = true;
                        List<JsFunctionCallback> engineActionGestureList = eventListeners.get("onEngineActionGesture");
                        if (engineActionGestureList != null) {
                            for (JsFunctionCallback callback : engineActionGestureList) {
                                callback.callback(buildGestureEvent(3, 1, "onEngineActionGesture"));
                            }
                        }
                    }
                }
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Shows or hides each ranged overlay based on the map's current zoom. Ids that no
                // longer match any overlay are skipped.
                if (zoomRanges != null) {
                    for (int overlayId : zoomRanges.keySet()) {
                        OverlayItem overlayItem = findOverlay(overlayId);
                        if (overlayItem != null) {
                            if (zoomRanges.get(overlayId).contains(getMap().getCameraPosition().zoom)) {
                                overlayItem.show();
                            } else {
                                overlayItem.hide();
                            }
                        }
                    }
                }
                // Repeats the recentring with the final camera, so collections match the settled
                // position even if the last change callback was missed.
                if (moveStartPosition != null && (moveStartPosition.zoom != cameraPosition.zoom || moveStartPosition.bearing != cameraPosition.bearing
                        || moveStartPosition.tilt != cameraPosition.tilt)) {
                    applyCenterToCollections(cameraPosition.target);
                }
                gestureReported = false;
                // A scripted move ends here. Its state is reset and no gesture, motion, animation
                // or level events are sent.
                if (programmaticMove) {
                    programmaticMove = false;
                    moveStartPosition = null;
                    gesturing = false;
                    return;
                }
                if (moveStartPosition != null) {
                    boolean zoomIn = false;
                    boolean zoomOut = false;
                    // Zoom in and zoom out exclude each other. An equal zoom leaves both false.
                    if (moveStartPosition.zoom < cameraPosition.zoom) {
                        zoomIn = true;
                    } else if (moveStartPosition.zoom > cameraPosition.zoom) {
                        zoomOut = true;
                    }
                    boolean motion = !moveStartPosition.target.equals(cameraPosition.target);
                    boolean rotation = moveStartPosition.bearing != cameraPosition.bearing;
                    boolean tilt = moveStartPosition.tilt != cameraPosition.tilt;
                    // The first matching case wins: zoom in 1, zoom out 2, pan 3, rotation 5, tilt
                    // 6. For example, a pinch that also pans reports gestureType 1, yet motion is
                    // still true, so onMotionFinished fires as well.
                    int gestureType = 0;
                    if (zoomIn) {
                        gestureType = 1;
                    } else if (zoomOut) {
                        gestureType = 2;
                    } else if (motion) {
                        gestureType = 3;
                    } else if (rotation) {
                        gestureType = 5;
                    } else if (tilt) {
                        gestureType = 6;
                    }
                    // 2 stays when there was no zoom and a fling happened
                    int animationType = 2;
                    // Worked cases: a zoom with rotation gives 8, a zoom alone gives 4, a pan with
                    // no fling gives 1, and a flung pan keeps 2.
                    if ((zoomOut || zoomIn) && rotation) {
                        animationType = 8;
                    } else if (zoomOut || zoomIn) {
                        animationType = 4;
                    } else if (!gesturing) {
                        animationType = 1;
                    }
                    // At this point animationType is 1, 2, 4 or 8, so this block runs for every
                    // user move that recorded a start position.
                    if (gestureType != 0 || animationType != 0) {
                        if (gestureType != 0) {
                            List<JsFunctionCallback> engineActionGestureList = eventListeners.get("onEngineActionGesture");
                            if (engineActionGestureList != null) {
                                for (JsFunctionCallback callback : engineActionGestureList) {
                                    // Finish events use gestureState 3, while the start event sent
                                    // from onCameraChange uses 1.
                                    callback.callback(buildGestureEvent(gestureType, 3, "onEngineActionGesture"));
                                }
                            }
                        }
                        if (motion) {
                            List<JsFunctionCallback> motionFinishedList = eventListeners.get("onMotionFinished");
                            if (motionFinishedList != null) {
                                for (JsFunctionCallback callback : motionFinishedList) {
                                    callback.callback(buildMotionEvent("onMotionFinished"));
                                }
                            }
                        }
                        if (animationType != 0) {
                            List<JsFunctionCallback> mapAnimationFinishedList = eventListeners.get("onMapAnimationFinished");
                            if (mapAnimationFinishedList != null) {
                                for (JsFunctionCallback callback : mapAnimationFinishedList) {
                                    callback.callback(buildAnimationEvent(animationType, "onMapAnimationFinished"));
                                }
                            }
                        }
                        // The level event carries no zoom value. Its zoomIn field is fixed at 1 by
                        // buildZoomEvent, so it fires the same way for zooming in and out.
                        if (zoomOut || zoomIn) {
                            List<JsFunctionCallback> mapLevelChangeList = eventListeners.get("onMapLevelChange");
                            if (mapLevelChangeList != null) {
                                for (JsFunctionCallback callback : mapLevelChangeList) {
                                    callback.callback(buildZoomEvent("onMapLevelChange"));
                                }
                            }
                        }
                    }
                    // Clearing both values readies the next move. The next onCameraChange then
                    // records a new start position.
                    moveStartPosition = null;
                    gesturing = false;
                }
            }
        });
    }

    /**
     * The id is taken before parsing. If parsing fails, the overlay is neither shown nor stored,
     * but the id is still used up and returned.
     */
    public int addOverlay(String overlayJson) {
        int overlayId = ++overlayIdStart;
        IconOverlay overlay = new IconOverlay(map, overlayId, snapshotCache);
        if (overlay.parse(overlayJson)) {
            overlay.show();
            iconOverlays.put(overlayIdStart, overlay);
        }
        return overlayIdStart;
    }

    /**
     * Destroys the overlay before dropping it from the registry. Unknown ids are ignored.
     */
    public void removeOverlay(int overlayId) {
        IconOverlay overlay = iconOverlays.get(overlayId);
        if (overlay != null) {
            overlay.destroy();
            iconOverlays.remove(overlayId);
        }
    }

    public void setOverlayStyle(int overlayId, int styleType) {
        IconOverlay overlay = iconOverlays.get(overlayId);
        if (overlay != null) {
            overlay.setStyle(styleType);
        }
    }

    /**
     * The first call for an overlay creates a range whose lower bound is Double.MIN_VALUE, and
     * later calls change only max. For example, setMinZoom(5, 3) followed by setMaxZoom(5, 10)
     * leaves overlay 5 with the range 3 to 10.
     */
    public void setMaxZoom(int overlayId, double maxZoom) {
        if (zoomRanges == null) {
            zoomRanges = new HashMap<>();
        }
        ZoomRange zoomRange = zoomRanges.get(overlayId);
        if (zoomRange == null) {
            zoomRange = new ZoomRange(Double.MIN_VALUE, maxZoom);
            zoomRanges.put(overlayId, zoomRange);
        } else {
            zoomRange.max = maxZoom;
        }
    }

    /**
     * Mirrors setMaxZoom. A new range gets an upper bound of Double.MAX_VALUE until a max is set.
     */
    public void setMinZoom(int overlayId, double minZoom) {
        if (zoomRanges == null) {
            zoomRanges = new HashMap<>();
        }
        ZoomRange zoomRange = zoomRanges.get(overlayId);
        if (zoomRange == null) {
            zoomRange = new ZoomRange(minZoom, Double.MAX_VALUE);
            zoomRanges.put(overlayId, zoomRange);
        } else {
            zoomRange.min = minZoom;
        }
    }

    public int addSnapshot(IAjxContext ajxContext, String url, double ratio, String viewId, String selectArea) {
        // The id is used up even if parsing fails. In that case the snapshot is left out of the
        // cache, but the node capture below is still applied to it.
        int snapshotId = ++snapshotCounter;
        // Only a ratio of exactly 1 passes true.
        Snapshot snapshot = new Snapshot(url, ratio == 1, snapshotId);
        if (snapshot.parse(selectArea)) {
            snapshotCache.put(snapshotCounter, snapshot);
        }
        // A non-empty viewId without "png" in it is read as a node id. The image is captured from
        // the JS context and applied to the snapshot.
        if (!TextUtils.isEmpty(viewId) && !viewId.contains("png")) {
            snapshot.applySnapshot(ajxContext, ajxContext.getJsContext().snapShotFromNodeID(viewId));
        }
        return snapshotCounter;
    }

    public void removeSnapshot(int snapshotId) {
        // Releases the snapshot before removing it from the cache. An id that was already evicted
        // is skipped.
        Snapshot snapshot = snapshotCache.get(snapshotId);
        if (snapshot != null) {
            snapshot.release();
            snapshotCache.remove(snapshotId);
        }
    }

    /**
     * Both the collection and the item must already exist. If either id is unknown, the call does
     * nothing.
     */
    public void addPointToCollection(int pointCollectionId, int pointItemId) {
        PointCollection pointCollection = pointCollections.get(pointCollectionId);
        if (pointCollection == null) {
            return;
        }
        PointItem pointItem = pointItems.get(pointItemId);
        if (pointItem == null) {
            return;
        }
        pointCollection.addPoint(pointItem);
    }

    /**
     * Unknown item ids are skipped one at a time, so the remaining valid ids are still added. A
     * null array throws NullPointerException when its length is read.
     */
    public void addPointsToCollection(int pointCollectionId, int[] pointItemIds) {
        PointCollection pointCollection = pointCollections.get(pointCollectionId);
        if (pointCollection == null) {
            return;
        }
        PointItem pointItem = null;
        for (int i = 0; i < pointItemIds.length; i++) {
            pointItem = pointItems.get(pointItemIds[i]);
            if (pointItem != null) {
                pointCollection.addPoint(pointItem);
            }
        }
    }

    public int addPointCollection(String baseStyle) {
        int pointCollectionId = ++overlayIdStart;
        PointCollection pointCollection = new PointCollection(map, pointCollectionId);
        // The parse result is not checked, so the collection is registered and its id returned
        // even when baseStyle cannot be read.
        pointCollection.parse(baseStyle);
        pointCollections.put(overlayIdStart, pointCollection);
        return overlayIdStart;
    }

    public void removePointCollection(int pointCollectionId) {
        PointCollection pointCollection = pointCollections.get(pointCollectionId);
        if (pointCollection == null) {
            return;
        }
        // The collection is unregistered first. Its point ids are read before destroy, then those
        // items are removed from pointItems as well.
        pointCollections.remove(pointCollectionId);
        List<Integer> idsInCollection = pointCollection.getPointIds();
        pointCollection.destroy();
        for (int id : idsInCollection) {
            pointItems.remove(id);
        }
    }

    public int getPointCollectionSize(int pointCollectionId) {
        PointCollection pointCollection = pointCollections.get(pointCollectionId);
        if (pointCollection == null) {
            // Returns -1 for an unknown collection, so callers can tell it apart from an empty
            // collection, which returns 0.
            return -1;
        }
        return pointCollection.getPointCount();
    }

    public void setPointCollectionProps(int pointCollectionId, int styleType, String pointItemJson) {
        PointCollection pointCollection = pointCollections.get(pointCollectionId);
        if (pointCollection == null) {
            return;
        }
        try {
            JSONObject style = new JSONObject(pointItemJson);
            // Each key that is missing is passed as -1. Invalid JSON is logged and leaves the
            // collection's style unchanged.
            int phih = style.optInt("phih", -1);
            int phnh = style.optInt("phnh", -1);
            int phbh = style.optInt("phbh", -1);
            pointCollection.setStyle(styleType, phih, phnh, phbh);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setPointAnchor(int pointItemId, double x, double y, int unit, int origin) {
        PointItem pointItem = pointItems.get(pointItemId);
        if (pointItem == null) {
            return;
        }
        // Unknown item ids are ignored. The anchor values are passed through to the item as given.
        pointItem.setAnchor(x, y, unit, origin);
    }

    public void setPointBounds(int pointItemId, double x, double y, double l, double h, int origin) {
        PointItem pointItem = pointItems.get(pointItemId);
        if (pointItem == null) {
            return;
        }
        pointItem.setBounds(x, y, l, h, origin);
    }

    public int addPointItem(String pointItemJson) {
        // The id is used up even when parsing fails, and the result is then -1. A parsed item is
        // registered but only joins a collection through addPointToCollection or
        // addPointsToCollection.
        int pointItemId = ++overlayIdStart;
        PointItem pointItem = new PointItem(map, pointItemId, snapshotCache);
        if (pointItem.parse(pointItemJson)) {
            pointItems.put(overlayIdStart, pointItem);
            return overlayIdStart;
        }
        return -1;
    }

    public void removePointItem(int pointItemId) {
        // Stops at the first collection whose removePoint returns true. The item is dropped from
        // the registry whether or not any collection held it.
        for (PointCollection pointCollection : pointCollections.values()) {
            if (pointCollection.removePoint(pointItemId)) {
                break;
            }
        }
        pointItems.remove(pointItemId);
    }

    public double getPointItemValue(int pointItemId) {
        PointItem pointItem = pointItems.get(pointItemId);
        if (pointItem != null) {
            return pointItem.getValue();
        }
        // Returns -1.0 for an unknown item id.
        return -1.0;
    }

    public Object[] getPointItemPosition(int pointItemId, int unit) {
        Object[] objects = null;
        PointItem pointItem = pointItems.get(pointItemId);
        if (pointItem != null) {
            // Copies the item's two coordinates into boxed values. The result is null when the id
            // is unknown.
            double[] position = pointItem.getPosition();
            objects = new Object[2];
            objects[0] = position[0];
            objects[1] = position[1];
        }
        return objects;
    }

    public void setPointCollectionItemVisible(int pointCollectionId, int pointItemId, int visible) {
        PointCollection collection = pointCollections.get(pointCollectionId);
        if (collection != null) {
            collection.setItemVisible(pointItemId, visible == 0);
        }
    }

    public void setPointItemScale(int pointItemId, double scale) {
        PointItem pointItem = pointItems.get(pointItemId);
        if (pointItem != null) {
            pointItem.setScale(scale);
        }
    }

    public void setPointItemOffset(int pointItemId, double xOffset, double yOffset, double wOffset, int unit) {
        PointItem pointItem = pointItems.get(pointItemId);
        if (pointItem != null) {
            pointItem.setOffset(xOffset, yOffset, wOffset);
        }
    }

    public void setPointCollectionItemIcon(int pointCollectionId, int pointItemId, String icon) {
        PointCollection collection = pointCollections.get(pointCollectionId);
        if (collection != null) {
            collection.setItemIcon(pointItemId, icon);
        }
    }

    public void removeCollectionItem(int pointCollectionId, int pointItemId) {
        PointCollection pointCollection = pointCollections.get(pointCollectionId);
        if (pointCollection == null) {
            return;
        }
        // Unknown collection ids are ignored. What happens to the item inside the collection is
        // left to removeItem.
        pointCollection.removeItem(pointItemId);
    }

    public void removeCollectionItems(int pointCollectionId, int[] pointItemIds) {
        PointCollection pointCollection = pointCollections.get(pointCollectionId);
        if (pointCollection == null) {
            return;
        }
        // A null array throws NullPointerException here, after the collection lookup.
        for (int pointItemId : pointItemIds) {
            pointCollection.removeItem(pointItemId);
        }
    }

    public void hideCollectionItem(int pointCollectionId, int pointItemId, String coauthor) {
        PointCollection pointCollection = pointCollections.get(pointCollectionId);
        if (pointCollection == null) {
            return;
        }
        pointCollection.hideItem(pointItemId);
    }

    public int addLabelOverlay(String overlayJSON) {
        // The parse result is ignored, so the label is always shown, stored and given an id.
        int overlayId = ++overlayIdStart;
        LabelOverlay labelOverlay = new LabelOverlay(map, overlayId);
        labelOverlay.parse(overlayJSON);
        labelOverlay.show();
        labels.put(overlayIdStart, labelOverlay);
        return overlayIdStart;
    }

    public void removeLabelOverlay(int overlayId) {
        LabelOverlay labelOverlay = labels.get(overlayId);
        if (labelOverlay != null) {
            labelOverlay.destroy();
            labels.remove(overlayId);
        }
    }

    public int addPopup(String popupJSON) {
        // Empty JSON returns -1 before any id is used. A parse failure, by contrast, still
        // advances popupStart before returning -1.
        if (TextUtils.isEmpty(popupJSON)) {
            return -1;
        }
        Popup popup = new Popup(map);
        popup.setId(++popupStart);
        if (popup.parse(popupJSON)) {
            popup.show();
            popups.put(popupStart, popup);
            return popupStart;
        }
        return -1;
    }

    /**
     * Destroys every popup, then empties the map, so no destroyed popup stays reachable.
     */
    public final void clearPopups() {
        if (popups == null || popups.isEmpty()) {
            return;
        }
        for (Popup popup : popups.values()) {
            popup.destroy();
        }
        popups.clear();
    }

    /**
     * Shares the early return for an empty map with clearPopups. Unknown ids are ignored.
     */
    public final void removePopup(int overlayId) {
        if (popups == null || popups.isEmpty()) {
            return;
        }
        Popup popup = popups.get(overlayId);
        if (popup != null) {
            popup.destroy();
            popups.remove(overlayId);
        }
    }

    /*popupId <= 0 时清除所有popup*/
    public void dismissPopup(int popupId) {
        if (popupId <= 0) {
            clearPopups();
        } else {
            removePopup(popupId);
        }
    }

    /*清除所有overlay*/
    public synchronized void clearAll() {
        // Synchronized so that two clears cannot interleave. Listeners are removed too, so JS must
        // register them again. The heat map layer is not touched.
        snapshotCache.evictAll();
        snapshotCounter = 0;
        eventListeners.clear();
        zoomRanges.clear();
        // Must run before the maps are cleared, because disposeOverlays iterates those maps to
        // find what to destroy.
        disposeOverlays();
        pointCollections.clear();
        pointItems.clear();
        iconOverlays.clear();
        popups.clear();
        labels.clear();
        // Resetting the counters means ids start again from 1 after a clear.
        overlayIdStart = 0;
        popupStart = 0;
    }

    /*去掉该事件的所有监听*/
    public void removeEventListeners(String eventName) {
        // Clears the list before removing its key. Unknown event names are ignored.
        List<JsFunctionCallback> eventListenerList = eventListeners.get(eventName);
        if (eventListenerList == null) {
            return;
        }
        eventListenerList.clear();
        eventListeners.remove(eventName);
    }

    public void destroyHeatMap() {
        // Does nothing when there is no layer. Afterwards getHeatMapCount returns a count of 0.
        if (heatMapLayer != null) {
            heatMapLayer.destroy();
            heatMapLayer = null;
        }
    }

    public void addEventListener(String eventName, JsFunctionCallback callBack) {
        // The list for an event name is created on first use. contains compares with equals, so
        // the same callback is stored once per event.
        List<JsFunctionCallback> callBacks = eventListeners.get(eventName);
        if (callBacks == null) {
            callBacks = new ArrayList<JsFunctionCallback>();
            eventListeners.put(eventName, callBacks);
        }
        if (!callBacks.contains(callBack)) {
            callBacks.add(callBack);
        }
    }

    public Object[] getOverlayPosition(int overlayID) {
        // Looks only at icon overlays and returns a two-element array, or null for any other id.
        IconOverlay iconOverlay = iconOverlays.get(overlayID);
        if (iconOverlay != null) {
            double[] position = iconOverlay.getPosition();
            return new Object[]{position[0], position[1]};
        }
        return null;
    }

    /**
     * Destroys the overlays but leaves them in their maps. clearAll empties the maps afterwards.
     */
    public final void disposeOverlays() {
        for (PointCollection value : pointCollections.values()) {
            value.destroy();
        }
        for (IconOverlay overlay : iconOverlays.values()) {
            overlay.destroy();
        }
        for (Popup popup : popups.values()) {
            popup.destroy();
        }
        for (LabelOverlay overlay : labels.values()) {
            overlay.destroy();
        }
    }

    /**
     * Search order, first match wins: collections by id, then each collection's children, icon
     * overlays, their children, popups, their children, and finally labels. A popup id that equals
     * an earlier-matched id therefore never resolves to the popup. The result is null when nothing
     * matches.
     */
    public OverlayItem findOverlay(int overlayId) {
        OverlayItem overlayItem = pointCollections.get(overlayId);
        if (overlayItem != null) {
            return overlayItem;
        }
        for (PointCollection collection : pointCollections.values()) {
            overlayItem = collection.findOverlay(overlayId);
            if (overlayItem != null) {
                return overlayItem;
            }
        }
        overlayItem = iconOverlays.get(overlayId);
        if (overlayItem != null) {
            return overlayItem;
        }
        for (IconOverlay iconOverlay : iconOverlays.values()) {
            overlayItem = iconOverlay.findOverlay(overlayId);
            if (overlayItem != null) {
                return overlayItem;
            }
        }
        overlayItem = popups.get(overlayId);
        if (overlayItem != null) {
            return overlayItem;
        }
        for (Popup popup : popups.values()) {
            overlayItem = popup.findOverlay(overlayId);
            if (overlayItem != null) {
                return overlayItem;
            }
        }
        overlayItem = labels.get(overlayId);
        return overlayItem;
    }

    public void moveCameraTo(double x, double y) {
        // x is latitude and y is longitude here. If the camera is already within 0.000001 degrees
        // on both axes, no move happens and the flag is left untouched.
        if (Math.abs(map.getCameraPosition().target.latitude - x) < 0.000001 && (Math.abs(map.getCameraPosition().target.longitude - y) < 0.000001)) {
            return;
        }
        // Set before moving, so the change callbacks triggered by this move are treated as
        // scripted rather than user gestures.
        programmaticMove = true;
        LatLng latLng = new LatLng(x, y);
        map.moveCamera(CameraUpdateFactory.newLatLng(latLng));

        // 最多等待约100ms, 直到相机回调清除标记
        for (int i = 0; i < 20; ++i) {
            try {
                // Each of the 20 rounds sleeps 5 ms. An interrupt is logged and the loop carries
                // on.
                Thread.sleep(5L);
                if (!programmaticMove) {
                    break;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Cleared whether or not a callback already cleared it, so a slow callback afterwards is
        // treated like a user move.
        programmaticMove = false;
    }

    public void addHeatMap(String heatMapJSON) {
        HeatMapLayerOptions options = null;
        try {
            JSONObject heatMap = new JSONObject(heatMapJSON);

            // weight_data and colors are required; if either is missing, or a colour is not one
            // Color.parseColor reads, the exception is logged and the current layer is kept.
            JSONArray data = heatMap.getJSONArray("weight_data");
            List<WeightedLatLng> weightedData = new ArrayList<>();
            // optDouble gives NaN for a missing latitude or longitude, and optInt gives a weight
            // of 0 for a missing count.
            for (int i = 0; i < data.length(); i++) {
                JSONObject point = data.getJSONObject(i);

                weightedData.add(new WeightedLatLng(new LatLng(point.optDouble("latitude"), point.optDouble("longitude")),
                        point.optInt("count")));
            }
            // -1 means not given, and options.maxIntensity is then not called.
            int maxIntensity = heatMap.optInt("max_intensity", -1);
            JSONArray colorArray = heatMap.getJSONArray("colors");
            int[] colors = new int[colorArray.length()];
            for (int i = 0; i < colors.length; i++) {
                colors[i] = Color.parseColor(colorArray.getString(i));
            }
            float[] startPoints = new float[colors.length];
            JSONArray startPointArray = heatMap.optJSONArray("start_points");
            // When start_points is missing or its length differs from colors, evenly spaced stops
            // i/n are used. With four colours that gives 0, 0.25, 0.5 and 0.75.
            if (startPointArray == null || startPointArray.length() != colors.length) {
                for (int i = 0; i < startPoints.length; i++) {
                    startPoints[i] = i * 1.0f / startPoints.length;
                }
            } else {
                for (int i = 0; i < startPoints.length; i++) {
                    startPoints[i] = (float) startPointArray.getDouble(i);
                }
            }
            // Defaults: size 200, gap 0, type 2, opacity 0.85. A min_zoom or max_zoom of -1 leaves
            // that option unset.
            int size = heatMap.optInt("size", 200);
            int gap = heatMap.optInt("gap", 0);
            int minZoom = heatMap.optInt("min_zoom", -1);
            int maxZoom = heatMap.optInt("max_zoom", -1);
            int type = heatMap.optInt("type", 2);
            float opacity = (float) heatMap.optDouble("opacity", 0.85);
            options = new HeatMapLayerOptions();
            options.weightedData(weightedData);
            if (maxIntensity != -1) {
                options.maxIntensity(maxIntensity);
            }

            // An IllegalArgumentException thrown from here is caught together with parse errors,
            // and the existing layer is kept.
            Gradient gradient = new Gradient(colors, startPoints);
            options.gradient(gradient);

            options.size(size);
            options.gap(gap);
            if (minZoom != -1) {
                options.minZoom(minZoom);
            }
            if (maxZoom != -1) {
                options.maxZoom(maxZoom);
            }
            options.opacity(opacity);
            options.type(type);
            options.zIndex(1.0F);
        } catch (JSONException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        // options stays null only when the try block threw.
        if (options == null) {
            return;
        }
        // The previous layer is destroyed, shown or hidden, before the field is replaced.
        if (this.heatMapLayer != null) {
            this.heatMapLayer.destroy();
        }

        this.heatMapLayer = this.map.addHeatMapLayer(options);
    }

    /**
     * Returns a JSON string of the form {"count": n}. n is 0 when there is no layer or no item at
     * the point, and the intensity is cut to an int, so 3.9 becomes 3.
     */
    public String getHeatMapCount(String pointJson) {
        double latitude = 0.0D;
        double longitude = 0.0D;
        int count = 0;

        try {
            JSONObject point = new JSONObject(pointJson);

            // getDouble throws when a key is missing, and the empty string is then returned
            // instead of a count.
            latitude = point.getDouble("latitude");
            longitude = point.getDouble("longitude");
            JSONObject result = new JSONObject();
            if (heatMapLayer != null) {
                HeatMapItem item = heatMapLayer.getHeatMapItem(new LatLng(latitude, longitude));
                if (item != null) {
                    count = (int) item.getIntensity();
                }
            }

            result.put("count", count);
            return result.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Called from both camera callbacks. Iterating the concurrent map means collections added or
     * removed during the loop cause no exception.
     */
    public final void applyCenterToCollections(LatLng position) {
        for (PointCollection pointCollection : pointCollections.values()) {
            pointCollection.updateCenter(position);
        }
    }

    /**
     * Here x is longitude and y is latitude. It does not wait. The flag is cleared by
     * onCameraChangeFinish or by a touch.
     */
    public void animateCameraTo(double x, double y) {
        programmaticMove = true;
        LatLng latLng = new LatLng(y, x);
        this.map.animateCamera(CameraUpdateFactory.newLatLng(latLng), null);
    }

    /**
     * Every build method returns a JSON string typed as Object with engineId fixed at 1. A
     * JSONException is logged and whatever was already built is returned.
     */
    public final Object buildGestureEvent(int gestureType, int gestureState, String eventName) {
        JSONObject object = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            params.put("engineId", 1);
            params.put("gestureType", gestureType);
            params.put("gestureState", gestureState);
            params.put("hasInertia", 0);
            object.put("params", params);
            object.put("eventName", eventName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Camera position at the start of the current move, or null between moves.
     */
    public CameraPosition moveStartPosition;

    public final Object buildZoomEvent(String eventName) {
        JSONObject object = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            params.put("engineId", 1);
            params.put("zoomIn", 1);
            object.put("params", params);
            object.put("eventName", eventName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    public final Object buildMotionEvent(String eventName) {
        JSONObject object = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            params.put("engineId", 1);
            params.put("motion", 1);
            object.put("params", params);
            object.put("eventName", eventName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    public final Object buildAnimationEvent(int animationType, String eventName) {
        JSONObject object = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            params.put("engineId", 1);
            params.put("animaitonId", -1);
            params.put("animationType", animationType);
            params.put("anmChangeContent", -1);
            object.put("params", params);
            object.put("eventName", eventName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * True once a fling happens during the current move. onCameraChangeFinish resets it.
     */
    public boolean gesturing = false;
    /**
     * True while a move started by moveCameraTo or animateCameraTo is in progress. It starts false
     * by default.
     */
    public boolean programmaticMove;
    /**
     * True after the pan start event has been sent for the current move.
     */
    public boolean gestureReported = false;

    public final Object buildPointEvent(float x, float y, String eventName) {
        return buildPointEventWithData(x, y, eventName, null);
    }

    /**
     * The extraData key is left out when the data is null. From a marker click it may also be the
     * text "null".
     */
    public final Object buildPointEventWithData(float x, float y, String eventName, String extraData) {
        JSONObject object = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            params.put("engineId", 1);
            params.put("x", x);
            params.put("y", y);
            if (extraData != null) {
                params.put("extraData", extraData);
            }
            object.put("params", params);
            object.put("eventName", eventName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Linear scan that compares markers by identity. It returns null for a null marker, an empty
     * registry or no match.
     */
    public final PointItem findPointItem(Marker marker) {
        if (marker == null || pointItems.isEmpty()) {
            return null;
        }
        for (Map.Entry<Integer, PointItem> entry : pointItems.entrySet()) {
            PointItem item = entry.getValue();
            if (item != null && item.getMarker() == marker) {
                return item;
            }
        }
        return null;
    }

}
