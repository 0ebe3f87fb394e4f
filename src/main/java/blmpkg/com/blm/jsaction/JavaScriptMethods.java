package blmpkg.com.blm.jsaction;

import android.webkit.WebView;

import unnamed.PageContext;

/**
 * What a page hands the JS actions it calls: its context and the WebView its JS runs in.
 */
public class JavaScriptMethods {
    public final PageContext mPageContext;
    private final WebView webView;

    public JavaScriptMethods(PageContext pageContext, WebView webView) {
        this.mPageContext = pageContext;
        this.webView = webView;
    }

    /**
     * Calls the page's JS function with the JSON as its argument; on the main thread, as WebView needs.
     */
    public void callJs(String function, String json) {
        webView.evaluateJavascript(function + "(" + json + ")", null);
    }
}
