package unnamed;

import android.app.Activity;
import android.webkit.WebView;

/**
 * What the login and privacy pages ask of the app: their WebView, their window and status bar,
 * the network state and toasts. The app registers it with ServiceLocator.
 */
public interface PrivacyTipHandler {
    WebView createWebView(Activity activity, WebViewClientCallback callback);

    boolean isCutoutAdaptEnabled();

    boolean isImmersiveStatusBarEnabled();

    void setImmersiveStatusBar(boolean immersive);

    int getStatusBarHeight();

    void setStatusBarColor(Activity activity, int color);

    boolean isNetworkConnected();

    void setPageState(Activity activity, boolean fullScreen, boolean hideNavigation);

    void showToast(String message);
}
