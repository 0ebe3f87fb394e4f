/*
 * Forwards five WebViewClient events unchanged to one WebViewClientCallback, so a screen handles
 * its WebView's page events without subclassing the client.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The WebViewClient that hands the WebView's page events to a WebViewClientCallback.
 */
public class CallbackWebViewClient extends WebViewClient {
    /**
     * Used without a null check in every event, so it must not be null.
     */
    private final WebViewClientCallback callback;

    public CallbackWebViewClient(WebViewClientCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        callback.onPageStarted(view, url, favicon);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // True from the callback stops the WebView loading the URL itself.
        return callback.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The superclass is not called, so the callback must call proceed or cancel on the
        // handler.
        callback.onReceivedSslError(view, handler, error);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        callback.onPageFinished(view, url);
    }

    // WebViewClient hands main-frame errors of its newer onReceivedError to this one
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        callback.onReceivedError(view, errorCode, description, failingUrl);
    }
}
