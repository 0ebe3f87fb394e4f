// Stand-in for the liveness SDK's egg-shaped face frame view: H is the height its animator sets.
package com.megvii.lv5.sdk.view;

import android.content.Context;
import android.view.View;

public class EggView extends View {
    public float H;

    public EggView(Context context) {
        super(context);
    }
}
