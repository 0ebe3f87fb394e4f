// Stand-in for the map SDK's map view, a renderer that is not here: it draws nothing, and hands
// its touches to its AMap, which keeps the map's contents and camera.
package com.amap.api.maps;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.amap.api.maps.model.BitmapDescriptorFactory;

public class MapView extends FrameLayout {
    private final AMap map;

    public MapView(Context context) {
        super(context);
        BitmapDescriptorFactory.context = context.getApplicationContext();
        map = new AMap(this);
    }

    public AMap getMap() {
        return map;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        map.onTouch(event);
        return true;
    }
}
