// Stand-in for the Ajx engine's page view, which holds a page's views; load plays a JS page in it.
package com.autonavi.minimap.ajx3.widget;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.AjxPageContext;

public class AjxView extends FrameLayout {
    private AjxPageContext ajxContext;

    public AjxView(Context context) {
        super(context);
    }

    /** Opens the JS page at url in this view, handing it data. */
    public void load(String url, Object data) {
        ajxContext = new AjxPageContext(Ajx.getInstance(), (Activity) getContext(), this, url, data);
    }

    /** The page playing in this view, once loaded. */
    public AjxPageContext getAjxContext() {
        return ajxContext;
    }
}
