/*
 * Shows a protocol web page in a WebView and handles its error states. onCreate gets a
 * PrivacyTipHandler from the ServiceLocator and lets it build the WebView around an
 * ActivityWebViewClient. It then loads the url extra, or shows the error container when offline or
 * when setup throws. The nested client and chrome client hold the activity weakly and reach its
 * fields through the static accessors: they show or hide the error container after each load,
 * block non-http(s) links, raise a blocking SSL error dialog and put page titles in the title bar.
 * Back presses and the title icon share goBack(), and onDestroy tears down the dialog and the
 * WebView.
 */
package com.valdevia.onekeylogin.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valdevia.onekeylogin.api.R$id;
import com.valdevia.onekeylogin.api.R$layout;
import com.valdevia.onekeylogin.api.R$string;
import com.valdevia.onekeylogin.api.R$style;

import java.lang.ref.WeakReference;

import unnamed.ServiceLocator;
import unnamed.PrivacyTipHandler;
import unnamed.WebViewClientCallback;

/**
 * 展示协议网页的页面。
 */
public class PrivacyWebViewActivity extends Activity {

    /**
     * Null when the service locator has none; each helper-backed method below then does nothing or
     * reports no network.
     */
    public PrivacyTipHandler loginHelper;

    public WebView webView;
    public String url;
    /**
     * Set true only just before the first loadUrl in onCreate; the reload listener uses it to
     * choose reload() over a fresh loadUrl(url).
     */
    public boolean urlLoaded = false;
    /**
     * Only one SSL error dialog is tracked: a new SSL error dismisses the old one before replacing
     * it, and goBack and onDestroy clear it.
     */
    public Dialog sslErrorDialog;

    public ConstraintLayout titleBarWrapper;
    public AppCompatImageView titleBarIcon;
    public AppCompatTextView titleText;

    /**
     * Error panel with the retry text. It is shown on an offline start, on a setup throw or after
     * a failed page load, and hidden after a load that succeeds.
     */
    public ViewGroup contentContainer;
    public Button refreshButton;

    private void onTitleBarIconClick(View view) {
        // 处理点击事件
        goBack();
    }

    /**
     * Shared by the refresh button and the retry text. Example: the page opened offline, so
     * urlLoaded stayed false; after the device connects, a tap calls loadUrl(url) because there is
     * no page to reload.
     */
    public final View.OnClickListener reloadListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Offline taps only show a toast and leave the page as it is.
            if (!hasNetwork(PrivacyWebViewActivity.this)) {
                toastMessage(PrivacyWebViewActivity.this, getString(R$string.one_key_login_net_error_message));
                return;
            }
            if (getWebView(PrivacyWebViewActivity.this) != null) {
                if (isUrlLoaded(PrivacyWebViewActivity.this)) {
                    getWebView(PrivacyWebViewActivity.this).reload();
                } else {
                    getWebView(PrivacyWebViewActivity.this).loadUrl(getUrl(PrivacyWebViewActivity.this));
                }
            }
        }
    };

    /**
     * WebView callbacks passed to the helper's createWebView. The activity is held through a
     * WeakReference, so a callback that arrives after the activity is collected finds null and
     * backs off.
     */
    public static final class ActivityWebViewClient implements WebViewClientCallback {

        public final WeakReference<PrivacyWebViewActivity> activityRef;
        /**
         * Per-load flag: cleared when a page starts, set by onReceivedError and read in
         * onPageFinished, which relies on the error arriving before the finish callback.
         */
        public boolean loadFailed;

        public ActivityWebViewClient(PrivacyWebViewActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            loadFailed = false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            PrivacyWebViewActivity activity = activityRef.get();
            if (activity == null) {
                return true;
            }
            Uri uri = Uri.parse(url);
            // Returning false leaves http and https URLs to the WebView. Any other scheme, or a
            // URL with no scheme, is blocked by returning true, as is every URL once the activity
            // is gone.
            return !("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme()));
        }

        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
            final PrivacyWebViewActivity activity = activityRef.get();
            if (activity == null) {
                // With no activity to show a dialog on, the load is cancelled.
                handler.cancel();
                return;
            } else {
                Context context = view.getContext();
                if (getSslErrorDialog(activity) != null) {
                    getSslErrorDialog(activity).dismiss();
                    setSslErrorDialog(activity, null);
                }
                // The dialog is built on the WebView's context with the terms dialog style and the
                // SSL error layout; each button is found by id and wired only if the layout has
                // it.
                setSslErrorDialog(activity, new Dialog(context, R$style.one_key_login_dialog_terms));
                getSslErrorDialog(activity).setContentView(R$layout.login_dialog_terms_ssl_error);
                View leftButton = getSslErrorDialog(activity).findViewById(R$id.bt_terms_left);
                if (leftButton != null) {
                    leftButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both buttons dismiss the dialog and call handler.cancel(). The null
                            // check skips this when goBack or onDestroy has already cleared the
                            // dialog.
                            if (getSslErrorDialog(activity) != null) {
                                getSslErrorDialog(activity).dismiss();
                                handler.cancel();
                            }
                        }
                    });
                }
                View trustButton = getSslErrorDialog(activity).findViewById(R$id.bt_terms_right);
                if (trustButton != null) {
                    trustButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (getSslErrorDialog(activity) != null) {
                                getSslErrorDialog(activity).dismiss();
                                handler.cancel();
                            }
                        }
                    });
                }
                // Neither outside touches nor the back key close the dialog, so one of its buttons
                // has to be used.
                getSslErrorDialog(activity).setCanceledOnTouchOutside(false);
                getSslErrorDialog(activity).setCancelable(false);

                getSslErrorDialog(activity).show();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            PrivacyWebViewActivity activity = activityRef.get();
            if (activity != null) {
                // A failed load shows the error panel. A good load hides it, which also clears a
                // panel left visible by an earlier failure or an offline start.
                if (loadFailed) {
                    showErrorContent(activity);
                } else {
                    getContentContainer(activity).setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            loadFailed = true;
        }
    }

    public static class TitleWebChromeClient extends WebChromeClient {

        public final WeakReference<PrivacyWebViewActivity> activityRef;

        public TitleWebChromeClient(PrivacyWebViewActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Titles that start with an ASCII letter or digit after trimming are skipped. So
            // "index.html" keeps the current title text, while "用户协议" replaces it.
            if (title == null || title.trim().matches("^[a-zA-Z0-9]+.*")) {
                return;
            }
            PrivacyWebViewActivity activity = activityRef.get();
            if (activity != null && getTitleBarWrapper(activity) != null) {
                updateTitle(activity, title);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginHelper = ServiceLocator.getService(PrivacyTipHandler.class);

        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setSdkPageState(false, false);
        setContentView(R$layout.custom_webview_activity);

        //刘海屏幕适配
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Cutout mode exists only from API 28, and short-edges layout is used only when the helper
        // enables it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (loginHelper != null && loginHelper.isCutoutAdaptEnabled()) {
                attributes.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
        }
        getWindow().setAttributes(attributes);

        // May be null if the intent lacks the extra; it is passed to loadUrl unchanged.
        url = getIntent().getStringExtra("url");

        titleBarWrapper = findViewById(R$id.title_bar_wrapper);
        titleBarIcon = findViewById(R$id.iv_title_bar);
        titleText = findViewById(R$id.tv_title_bar);

        titleBarIcon.setOnClickListener(this::onTitleBarIconClick);

        contentContainer = findViewById(R$id.vg_terms_web_view_container);

        findViewById(R$id.tv_terms_refresh).setOnClickListener(reloadListener);

        FrameLayout webViewWrapper = findViewById(R$id.webview_wrapper);
        FrameLayout.LayoutParams webParams =
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Margin values are raw pixels, not dp.
        webParams.bottomMargin = 10;

        refreshButton = findViewById(R$id.refresh_btn);
        refreshButton.setOnClickListener(reloadListener);

        // Any throw in this block, such as a failure inside the helper's createWebView, ends in
        // the catch, which shows the error panel and the error title.
        try {
            if (loginHelper != null) {
                webView = loginHelper.createWebView(PrivacyWebViewActivity.this, new ActivityWebViewClient(PrivacyWebViewActivity.this));
            }
            // Text zoom is fixed at 100% so the system font size does not scale the page.
            webView.getSettings().setTextZoom(100);
            webViewWrapper.addView(webView, webParams);
            configureWebView();

            if (!isNetworkAvailable()) {
                showContentContainer();// 没有网络，显示网络异常提示。
                titleText.setText("\u51fa\u9519\u4e86");
            } else {
                // Set before loadUrl so the retry listener calls reload() rather than loading from
                // scratch, even if this first load fails.
                urlLoaded = true;
                webView.loadUrl(url);
            }
        } catch (Throwable ignore) {
            showContentContainer();// 内核异常
            titleText.setText("\u51fa\u9519\u4e86");
        }

        //透明状态栏适配
        if (loginHelper != null && loginHelper.isImmersiveStatusBarEnabled()) {
            loginHelper.setImmersiveStatusBar(true);
            View statusBar = findViewById(R$id.statusBar);
            if (titleBarWrapper != null) {
                // The status bar view takes the helper's status bar height and the title bar
                // background, so the two look continuous once the window status bar turns
                // transparent.
                int height = loginHelper.getStatusBarHeight();
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                statusBar.setLayoutParams(params);
                statusBar.setBackground(titleBarWrapper.getBackground());
            }
            loginHelper.setStatusBarColor(this, Color.TRANSPARENT);
        }
    }

    @Override
    public void onBackPressed() {
        // goBack() closes the dialog, navigates the WebView history or finishes the page itself
        goBack();
    }

    /**
     * An open SSL dialog is closed first and nothing else happens. Otherwise an offline page
     * finishes at once, and an online page steps back through WebView history before it finishes.
     */
    public final void goBack() {
        if (sslErrorDialog != null && sslErrorDialog.isShowing()) {
            sslErrorDialog.dismiss();
            sslErrorDialog = null;
        } else {
            // The same false/false page state as in onCreate is reapplied before leaving or
            // navigating.
            setSdkPageState(false, false);
            if (!isNetworkAvailable()) {
                this.finish();
            } else {
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    this.finish();
                }
            }
        }
    }

    public final void configureWebView() {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        // JavaScript is on, and LOAD_CACHE_ELSE_NETWORK uses cached resources when present, even
        // expired ones, before going to the network.
        settings.setJavaScriptEnabled(true);
        //设置缓存
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.setBackgroundColor(Color.TRANSPARENT);
        // The chrome client puts page titles in the title bar.
        webView.setWebChromeClient(new TitleWebChromeClient(this));
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed first so its window does not outlive the activity.
        if (sslErrorDialog != null) {
            sslErrorDialog.dismiss();
            sslErrorDialog = null;
        }
        if (webView != null) {
            try {
                // The WebView is detached from its parent and stopped before destroy(). Any throw
                // during teardown is printed and swallowed, so super.onDestroy still runs.
                ViewParent parent = webView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(webView);
                }
                webView.stopLoading();
                webView.getSettings().setJavaScriptEnabled(false);
                webView.clearHistory();
                webView.clearView();
                webView.removeAllViews();
                webView.destroy();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    public final boolean isNetworkAvailable() {
        // Having no helper counts as having no network.
        return loginHelper != null && loginHelper.isNetworkConnected();
    }

    /**
     * These static accessors let the static nested classes and the listener reach the activity's
     * fields and methods through an instance passed in.
     */
    public static boolean hasNetwork(PrivacyWebViewActivity activity) {
        return activity.isNetworkAvailable();
    }

    public static void toastMessage(PrivacyWebViewActivity activity, String message) {
        activity.showToast(message);
    }

    public static WebView getWebView(PrivacyWebViewActivity activity) {
        return activity.webView;
    }

    public static boolean isUrlLoaded(PrivacyWebViewActivity activity) {
        return activity.urlLoaded;
    }

    public static String getUrl(PrivacyWebViewActivity activity) {
        return activity.url;
    }

    public static ConstraintLayout getTitleBarWrapper(PrivacyWebViewActivity activity) {
        return activity.titleBarWrapper;
    }

    public static void updateTitle(PrivacyWebViewActivity activity, String title) {
        activity.setTitleText(title);
    }

    public static void showErrorContent(PrivacyWebViewActivity activity) {
        activity.showContentContainer();
    }

    public static ViewGroup getContentContainer(PrivacyWebViewActivity activity) {
        return activity.contentContainer;
    }

    public static Dialog getSslErrorDialog(PrivacyWebViewActivity activity) {
        return activity.sslErrorDialog;
    }

    public static Dialog setSslErrorDialog(PrivacyWebViewActivity activity, Dialog dialog) {
        activity.sslErrorDialog = dialog;
        // Returns the dialog just stored, which may be null.
        return activity.sslErrorDialog;
    }

    public final void showContentContainer() {
        // This only shows the panel; onPageFinished is where it gets hidden again.
        contentContainer.setVisibility(View.VISIBLE);
    }

    public final void setTitleText(String title) {
        // Null or empty titles clear the text without building spans.
        if (TextUtils.isEmpty(title)) {
            titleText.setText("");
            return;
        }

        // Both spans cover the whole string; AbsoluteSizeSpan(17, true) reads 17 as
        // density-independent pixels.
        SpannableString spannableString = new SpannableString(title);
        // 设置标题字体大小为17sp
        spannableString.setSpan(new AbsoluteSizeSpan(17, true), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 设置标题字体加粗
        spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, title.length(),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        titleText.setText(spannableString);
    }

    /**
     * Forwards to the helper and does nothing without it.
     */
    public final void setSdkPageState(boolean fullScreen, boolean hide) {
        if (loginHelper != null) {
            loginHelper.setPageState(PrivacyWebViewActivity.this, fullScreen, hide);
        }
    }

    public final void showToast(String message) {
        if (loginHelper != null) {
            loginHelper.showToast(message);
        }
    }
}
