// Stand-in for the Ajx engine's page view, which holds a page's views.
package com.autonavi.minimap.ajx3.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class AjxView extends FrameLayout {
    public AjxView(Context context) {
        super(context);
    }
}
