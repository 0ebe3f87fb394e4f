// Stand-in for the Ajx engine's JS context of a page: it draws a page view by its node id.
package com.autonavi.minimap.ajx3.context;

import android.graphics.Bitmap;

public interface JsContext {
    Bitmap snapShotFromNodeID(String nodeId);
}
