// Stand-in for androidx.constraintlayout's ConstraintLayout (its AAR needs the R classes of the Android Gradle build): a FrameLayout, children placed by layout_gravity.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ConstraintLayout extends FrameLayout {
    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
