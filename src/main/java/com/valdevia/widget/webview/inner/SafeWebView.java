package com.valdevia.widget.webview.inner;

import android.content.Context;
import android.webkit.WebView;

import unnamed.OfflineWebViewClient;
import unnamed.WebViewAccelerator;

/**
 * The app's WebView: its pages are answered through {@link OfflineWebViewClient}, a page it
 * loads is preloaded through {@link WebViewAccelerator}, released again when the view is
 * destroyed.
 */
public class SafeWebView extends WebView {
    private final WebViewAccelerator accelerator = new WebViewAccelerator();
    /**
     * The page shown, as the client last saw it; null from the start of a page until the client
     * refreshes it.
     */
    private String pageUrl;

    public SafeWebView(Context context) {
        super(context);
        setWebViewClient(new OfflineWebViewClient());
    }

    public void refreshState(WebView view) {
        pageUrl = view.getUrl();
    }

    public void resetState() {
        pageUrl = null;
    }

    @Override
    public void loadUrl(String url) {
        accelerator.prepare(url);
        super.loadUrl(url);
    }

    @Override
    public void destroy() {
        if (pageUrl != null) {
            accelerator.release(pageUrl);
        }
        super.destroy();
    }
}
