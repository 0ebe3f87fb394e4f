/*
 * Lets a page hear the WebViewClient events it needs: page start and finish, the URL override
 * decision, SSL errors and load errors. Only shouldOverrideUrlLoading returns a value to the
 * client.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

/**
 * What a page hears from its WebView's client (see CallbackWebViewClient).
 */
public interface WebViewClientCallback {
    void onPageStarted(WebView view, String url, Bitmap favicon);

    boolean shouldOverrideUrlLoading(WebView view, String url);

    void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);

    void onPageFinished(WebView view, String url);

    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
}
