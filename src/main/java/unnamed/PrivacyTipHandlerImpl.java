/*
 * Serves the login and privacy page hooks. Network state, toasts and status bar height come from
 * the application; the web view and status bar colour use the activity passed in. The last page
 * given to setPageState is held weakly, so a finished activity can be collected, and
 * setImmersiveStatusBar does nothing while no such page is held.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Toast;

import java.lang.ref.WeakReference;

/**
 * The app's PrivacyTipHandler. The page last given to setPageState is the one that
 * setImmersiveStatusBar lays under the status bar.
 */
public class PrivacyTipHandlerImpl implements PrivacyTipHandler {
    private final Application application;
    /**
     * Starts empty, so immersive calls made before any setPageState are ignored.
     */
    private WeakReference<Activity> page = new WeakReference<>(null);

    public PrivacyTipHandlerImpl(Application application) {
        this.application = application;
    }

    @Override
    public WebView createWebView(Activity activity, WebViewClientCallback callback) {
        WebView webView = new WebView(activity);
        // Page events reach the caller's callback through CallbackWebViewClient.
        webView.setWebViewClient(new CallbackWebViewClient(callback));
        return webView;
    }

    // this app's pages reach into the display cutout and under a transparent status bar
    @Override
    public boolean isCutoutAdaptEnabled() {
        return true;
    }

    @Override
    public boolean isImmersiveStatusBarEnabled() {
        return true;
    }

    @Override
    public void setImmersiveStatusBar(boolean immersive) {
        Activity activity = page.get();
        if (activity == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        // These two flags let content draw under the status bar without the layout shifting when
        // bars show or hide. Only these bits are set or cleared; the page's other system UI flags
        // are kept.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        int visibility = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(immersive ? visibility | flags : visibility & ~flags);
    }

    @Override
    public int getStatusBarHeight() {
        Resources resources = application.getResources();
        // Looks up the platform dimension by name; an id of 0 means none exists, and 0 is returned
        // instead of a failing lookup.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : resources.getDimensionPixelSize(id);
    }

    @Override
    public void setStatusBarColor(Activity activity, int color) {
        // The window must draw the system bar backgrounds for setStatusBarColor to take effect, so
        // the flag is added first.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }

    @Override
    public boolean isNetworkConnected() {
        ConnectivityManager manager =
                (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    @Override
    public void setPageState(Activity activity, boolean fullScreen, boolean hideNavigation) {
        // Remembered before the flags change, so a later setImmersiveStatusBar acts on this page.
        page = new WeakReference<>(activity);
        Window window = activity.getWindow();
        if (fullScreen) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        View decor = window.getDecorView();
        // With the sticky flag, a swipe shows the navigation bar briefly and it hides again. As
        // above, the other visibility bits are kept: a visibility of 0 with hideNavigation true
        // becomes just these two flags.
        int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        int visibility = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(hideNavigation ? visibility | flags : visibility & ~flags);
    }

    @Override
    public void showToast(String message) {
        // Built on the application context, so the toast holds no activity.
        Toast.makeText(application, message, Toast.LENGTH_SHORT).show();
    }
}
