/*
 * Extends the platform WebViewClient to serve accelerated responses, track offline-package loading
 * and report load failures. shouldInterceptRequest records the page URL in currentUrl and lets
 * WebViewAccelerator answer before the default, and onLoadResource and onReceivedHttpError then
 * attribute each resource to that page through OfflineTracker. Page start and finish reset and
 * refresh a SafeWebView's state. Error callbacks log through ErrorLogger and report through
 * WebErrorReporter, and SSL errors cancel the load.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import com.valdevia.widget.webview.inner.SafeWebView;

import java.util.HashMap;
import java.util.Map;

public class OfflineWebViewClient extends WebViewClient {
    public static final String TAG = OfflineWebViewClient.class.getSimpleName();
    /**
     * Page URL that resource records are attributed to; written only by shouldInterceptRequest,
     * read by the tracking calls, and null until the first intercepted request.
     */
    public String currentUrl;

    @Override
    public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
        if (webView instanceof SafeWebView) {
            ((SafeWebView) webView).refreshState(webView);
        }
        super.doUpdateVisitedHistory(webView, url, isReload);
    }

    @Override
    public void onLoadResource(WebView webView, String url) {
        if (webView instanceof SafeWebView) {
            ((SafeWebView) webView).refreshState(webView);
        }
        super.onLoadResource(webView, url);
        // Each loaded resource is recorded as a success against the current page; failures are
        // recorded in onReceivedHttpError.
        OfflineTracker.recordResource(true, currentUrl, url);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        // Reset runs before refresh, both here and in onPageStarted, so the refresh always starts
        // from a cleared state.
        if (webView instanceof SafeWebView) {
            ((SafeWebView) webView).resetState();
        }

        if (webView instanceof SafeWebView) {
            ((SafeWebView) webView).refreshState(webView);
        }

        // onPageLoaded is final and empty, so this call has no effect; it runs before the
        // superclass handler.
        onPageLoaded(webView);
        super.onPageFinished(webView, url);
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        if (webView instanceof SafeWebView) {
            ((SafeWebView) webView).resetState();
        }

        if (webView instanceof SafeWebView) {
            ((SafeWebView) webView).refreshState(webView);
        }

        super.onPageStarted(webView, url, favicon);
    }

    @Override
    public void onReceivedClientCertRequest(WebView webView, ClientCertRequest request) {
        ErrorLogger.log(TAG, "onReceivedHttpError: request = " + request);
    }

    @CallSuper
    @Override
    public void onReceivedError(WebView webView, WebResourceRequest request,
            WebResourceError error) {
        super.onReceivedError(webView, request, error);

        ErrorLogger.log(TAG, "onReceivedError: request = " + request.getUrl() + " error = " + error
                .toString());
    }

    @CallSuper
    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest request,
            WebResourceResponse errorResponse) {
        super.onReceivedHttpError(webView, request, errorResponse);

        ErrorLogger.log(TAG, "onReceivedHttpError: request = " + request.getUrl() + " errorResponse = "
                + errorResponse.toString());

        // Failed favicon fetches outside the main frame are only logged: they produce no tracker
        // event, no failure record and no error report.
        if (!request.isForMainFrame() && request.getUrl().getPath().endsWith("/favicon.ico")) {
            ErrorLogger.log(TAG, "favicon.ico 请求错误" + errorResponse.getStatusCode() + errorResponse
                    .getReasonPhrase());
        } else {
            // Only statuses of 400 and above count as an interrupted offline load and a failed
            // resource; a 404 is tracked and a 304 is not, yet both reach WebErrorReporter below.
            if (errorResponse.getStatusCode() >= 400) {
                String requestUrl = request.getUrl().toString();
                Map<String, String> params = new HashMap();
                params.put("url", requestUrl);
                params.put("error", errorResponse.getReasonPhrase());

                OfflineTracker.logEvent("h5_offline_interrupt", "interrupt_rereq_res_error", params);
                OfflineTracker.recordResource(false, currentUrl, requestUrl);
            }

            WebErrorReporter.report(errorResponse.getStatusCode(), errorResponse.getReasonPhrase(), request.getUrl()
                    .toString());
        }
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host,
            String realm) {
    }

    @Override
    public void onReceivedLoginRequest(WebView webView, String realm,
            @Nullable String account, String args) {
        super.onReceivedLoginRequest(webView, realm, account, args);

        ErrorLogger.log(TAG, "onReceivedHttpError: realm = " + realm + " account = " + account
                + " args = " + args);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Any certificate error cancels the request instead of proceeding.
        handler.cancel();
    }

    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // The main-frame URL becomes the page for later subresource requests; before any
        // main-frame request arrives, the first request's URL is used. Loading a page and then its
        // script leaves currentUrl at the page URL, because the script request is not for the main
        // frame.
        if (currentUrl == null || request.isForMainFrame()) {
            currentUrl = request.getUrl().toString();
        }
        // A non-null response from the accelerator is served in place of the network; null falls
        // through to the superclass, which lets the WebView load the request normally.
        WebResourceResponse response = WebViewAccelerator
                .shouldInterceptRequest(currentUrl, request);

        if (response != null) {
            return response;
        }
        return super.shouldInterceptRequest(view, request);
    }


    /**
     * Older error callback with a numeric code; it logs and reports the same way as the
     * request-based overload.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);

        ErrorLogger.log(TAG, "onReceivedHttpError: errorCode = " + errorCode + " description = "
                + description + " failingUrl = " + failingUrl);

        WebErrorReporter.report(errorCode, description, failingUrl);
    }

    /**
     * Declared final, so subclasses cannot override it; onPageFinished calls it each time a page
     * finishes.
     */
    public final void onPageLoaded(WebView webView) {
    }
}
