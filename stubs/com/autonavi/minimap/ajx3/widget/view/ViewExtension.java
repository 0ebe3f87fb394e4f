// Stand-in for the Ajx engine's interface of native views that a page's DOM drives.
package com.autonavi.minimap.ajx3.widget.view;

import com.autonavi.minimap.ajx3.dom.AjxDomNode;
import com.autonavi.minimap.ajx3.widget.property.BaseProperty;

public interface ViewExtension {
    void bind(AjxDomNode node);

    void bindStrictly(long nodeId);

    Object getAttribute(String key);

    float getSize(String key);

    Object getStyle(int key);

    void setAttribute(String key, Object value, boolean a, boolean b, boolean c, boolean d);

    void setSize(String key, float value, boolean a, boolean b, boolean c, boolean d);

    void setStyle(int state, int key, Object value, boolean a, boolean b, boolean c, boolean d);

    void updateDiffProperty();

    BaseProperty getProperty();
}
