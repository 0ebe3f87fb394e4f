/*
 * Drives an EggView from a ValueAnimator by copying each frame's value into the view's H field and
 * redrawing.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.megvii.lv5.sdk.view.EggView;

public class EggAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final EggView eggView;

    public EggAnimatorListener(EggView eggView) {
        this.eggView = eggView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values, or this cast fails.
        eggView.H = (float) animation.getAnimatedValue();
        eggView.invalidate();
    }
}
