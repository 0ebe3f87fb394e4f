package com.valdevia.ajx3;

import android.content.Context;
import android.view.View;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.valdevia.ajx3.views.AmapAjxView;

import unnamed.LayerType;
import unnamed.PageArgs;

/**
 * A page that shows the JS page at its "url" argument in an AmapAjxView, handing it its "jsData"
 * and the "resultExecutor" that the results of the pages it opens go to.
 */
public class Ajx3Page implements LayerType {
    @Override
    public View onCreateView(Context context, PageArgs args) {
        AmapAjxView root = new AmapAjxView(context);
        root.resultExecutor = (JsFunctionCallback) args.getObject("resultExecutor");
        root.load(args.getString("url"), args.getObject("jsData"));
        return root;
    }
}
