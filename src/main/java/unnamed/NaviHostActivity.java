package unnamed;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * The screen that hosts navigation pages: its navigation container over the map, the layout that
 * holds it, and its panels (0 to 3) that show a view over the navigation.
 */
public interface NaviHostActivity {
    NaviContainer getNaviContainer();

    RelativeLayout getNaviRootLayout();

    /** Shows the panel, with the view in it when one is given. */
    void showPanel(int index, View view);

    void hidePanel(int index);
}
