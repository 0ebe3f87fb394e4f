// Stand-in for a node of an Ajx page's DOM.
package com.autonavi.minimap.ajx3.dom;

public class AjxDomNode {
    private final long id;

    public AjxDomNode(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
