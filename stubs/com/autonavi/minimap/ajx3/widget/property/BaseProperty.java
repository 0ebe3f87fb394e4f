// Stand-in for the Ajx engine's property holder of a native view: it keeps the node id, the
// attributes, sizes and styles the page sets, and hands each attribute to updateAttribute(key,
// value), which a view's own property overrides.
package com.autonavi.minimap.ajx3.widget.property;

import android.view.View;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.dom.AjxDomNode;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BaseProperty<T extends View> {
    protected final T mView;
    protected final IAjxContext mAjxContext;
    private long nodeId;
    private final Map<String, Object> attributes = new ConcurrentHashMap<>();
    private final Map<String, Float> sizes = new ConcurrentHashMap<>();
    private final Map<Integer, Object> styles = new ConcurrentHashMap<>();

    public BaseProperty(T view, IAjxContext context) {
        mView = view;
        mAjxContext = context;
    }

    public long getNodeId() {
        return nodeId;
    }

    public void bind(AjxDomNode node) {
        nodeId = node.getId();
    }

    public void bindStrictly(long id) {
        nodeId = id;
    }

    public Object getAttribute(String key) {
        return attributes.get(key);
    }

    public float getSize(String key) {
        Float size = sizes.get(key);
        return size == null ? 0 : size;
    }

    public Object getStyle(int key) {
        return styles.get(key);
    }

    public void updateAttribute(String key, Object value, boolean a, boolean b, boolean c, boolean d) {
        if (value == null) {
            attributes.remove(key);
        } else {
            attributes.put(key, value);
        }
        updateAttribute(key, value);
    }

    protected void updateAttribute(String key, Object value) {
    }

    public void updateSize(String key, float value, boolean a, boolean b, boolean c, boolean d) {
        sizes.put(key, value);
    }

    public void updateStyle(int state, int key, Object value, boolean a, boolean b, boolean c, boolean d) {
        if (value == null) {
            styles.remove(key);
        } else {
            styles.put(key, value);
        }
    }

    public void updateDiffProperty() {
    }
}
