package com.valdevia.ajx3;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.autonavi.minimap.ajx3.Ajx;

import unnamed.LayerType;
import unnamed.PageArgs;

/**
 * A page that shows the JS page at its "url" argument.
 */
public class Ajx3Page implements LayerType {
    @Override
    public View onCreateView(Context context, PageArgs args) {
        View root = Ajx.getInstance().openPage((Activity) context, args.getString("url")).getDomTree().getRootView();
        ((ViewGroup) root.getParent()).removeView(root);
        return root;
    }
}
