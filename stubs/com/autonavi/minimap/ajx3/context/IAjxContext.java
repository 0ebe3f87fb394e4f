// Stand-in for the Ajx engine's page context interface.
package com.autonavi.minimap.ajx3.context;

import android.content.Context;

import com.autonavi.minimap.ajx3.core.EventInfo;
import com.autonavi.minimap.ajx3.dom.AjxDomTree;

public interface IAjxContext {
    Context getNativeContext();

    long getId();

    String getJsPath();

    void invokeJsEvent(EventInfo eventInfo);

    AjxDomTree getDomTree();

    JsContext getJsContext();
}
