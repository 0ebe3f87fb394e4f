package com.valdevia.ajx3.modules.sdk;

import android.util.LruCache;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

import org.json.JSONObject;

import unnamed.IconOverlay;
import unnamed.OverlayItem;
import unnamed.Snapshot;

/**
 * A point of a point collection: {"lat","lon","value","snapshotId","zIndex"}. Its JSON goes back
 * to JS when its marker is clicked; it shows once a collection holds it.
 */
public class PointItem extends OverlayItem {
    private final LruCache<Integer, Snapshot> snapshots;
    private String itemJson;
    private double value;
    public double scale = 1;
    public double[] offset;
    public double[] bounds;

    public PointItem(AMap map, int id, LruCache<Integer, Snapshot> snapshots) {
        super(map, id);
        this.snapshots = snapshots;
    }

    /** False for bad JSON or a missing position. */
    public boolean parse(String json) {
        JSONObject item = parsePosition(json);
        if (item == null) {
            return false;
        }
        itemJson = json;
        value = item.optDouble("value", 0);
        addMarker(item, IconOverlay.icon(snapshots, item.optInt("snapshotId", -1)));
        return true;
    }

    public String getItemJson() {
        return itemJson;
    }

    public Marker getMarker() {
        return markers.isEmpty() ? null : markers.get(0);
    }

    public double getValue() {
        return value;
    }

    /** The icon's anchor as fractions of its size (unit and origin as JS gives them). */
    public void setAnchor(double x, double y, int unit, int origin) {
        getMarker().setAnchor((float) x, (float) y);
    }

    public void setBounds(double x, double y, double l, double h, int origin) {
        bounds = new double[] {x, y, l, h};
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    public void setOffset(double x, double y, double w) {
        offset = new double[] {x, y, w};
    }
}
