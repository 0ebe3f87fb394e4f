// Stand-in for an Ajx page's DOM tree: its root view.
package com.autonavi.minimap.ajx3.dom;

import com.autonavi.minimap.ajx3.widget.AjxView;

public class AjxDomTree {
    private final AjxView rootView;

    public AjxDomTree(AjxView rootView) {
        this.rootView = rootView;
    }

    public AjxView getRootView() {
        return rootView;
    }
}
