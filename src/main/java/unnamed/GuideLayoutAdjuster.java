/*
 * Runnable that checks whether two views of a GrantActivity overlap vertically and, if they do,
 * moves one view below the title and shrinks another to fit.
 */
package unnamed;

import android.widget.RelativeLayout;

import com.megvii.lv5.sdk.R;
import com.megvii.lv5.sdk.detect.guide.GrantActivity;

public class GuideLayoutAdjuster implements Runnable {
    public final GrantActivity activity;

    public GuideLayoutAdjuster(GrantActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // View positions are set only by a layout pass; if this runs earlier, both values are zero
        // and no change is made.
        int layoutHeight = activity.h.getBottom();
        int contentTop = activity.b_3.getTop();
        // 空间不足时，把布局移到标题下方并缩小图片
        if (contentTop < layoutHeight) {
            RelativeLayout.LayoutParams layoutParamsTitle = (RelativeLayout.LayoutParams) activity.m.getLayoutParams();
            layoutParamsTitle.addRule(RelativeLayout.BELOW, R.id.tv_megvii_liveness_guide_title);
            layoutParamsTitle.topMargin = DisplayUtils.dp2px(activity, 10.0F);
            activity.m.setLayoutParams(layoutParamsTitle);
            RelativeLayout.LayoutParams layoutParamsImage = (RelativeLayout.LayoutParams) activity.n.getLayoutParams();
            // Scales the image by 0.9 in each dimension, so a 200 px width becomes 180 px; the int
            // cast drops any fraction.
            layoutParamsImage.width = (int) ((float) layoutParamsImage.width * 0.9F);
            layoutParamsImage.height = (int) ((float) layoutParamsImage.height * 0.9F);
            activity.n.setLayoutParams(layoutParamsImage);
            activity.l.requestLayout();
        }

    }
}
