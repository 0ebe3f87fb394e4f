package com.valdevia.ajx3.views;

import android.content.Context;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.widget.AjxView;

/**
 * The root view of a JS page that can open further pages; the results of those pages go to its
 * result executor, a JS callback.
 */
public class AmapAjxView extends AjxView {
    public JsFunctionCallback resultExecutor;

    public AmapAjxView(Context context) {
        super(context);
    }

    public JsFunctionCallback getAjxFragmentResultExecutor() {
        return resultExecutor;
    }
}
