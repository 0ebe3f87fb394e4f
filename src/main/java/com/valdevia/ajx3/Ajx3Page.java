package com.valdevia.ajx3;

import android.content.Context;
import android.view.View;

import com.valdevia.ajx3.views.AmapAjxView;

import unnamed.LayerType;
import unnamed.PageArgs;

/**
 * A page that shows the JS page at its "url" argument in an AmapAjxView, handing it its "jsData".
 */
public class Ajx3Page implements LayerType {
    @Override
    public View onCreateView(Context context, PageArgs args) {
        AmapAjxView root = new AmapAjxView(context);
        root.load(args.getString("url"), args.getObject("jsData"));
        return root;
    }
}
