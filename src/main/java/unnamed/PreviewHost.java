/*
 * Declares the lifecycle calls, overlay switch, event handling and view creation and lookup that a
 * preview host provides.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public interface PreviewHost {
    void onStart();

    void onStop();

    void onDestroy();

    void setOverlay(boolean nightMode, boolean landscape);

    boolean handleEvent(HostEvent event);

    View createView(ViewGroup parent);

    boolean isRunning();

    View getView();
}
