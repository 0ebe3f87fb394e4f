/*
 * Holds a context, a view and an optional animation, and stops the animation and hides the view on
 * the UI thread.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

public class AnimationHider {
    public AnimationDrawable animationDrawable = null;
    public Context context = null;
    public Drawable drawable = null;
    public View view;

    public AnimationHider(Context context, View view) {
        this.context = context;
        this.view = view;

    }

    /**
     * The context must be an Activity for this cast to succeed; nothing happens unless
     * animationDrawable has been assigned, since it starts null.
     */
    public void stopAndHide() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (animationDrawable != null) {
                    animationDrawable.stop();
                    view.setVisibility(View.GONE);
                }

            }
        });
    }
}
