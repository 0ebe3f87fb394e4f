/*
 * Ties a WebView page's lifetime to h5 preloading and serves intercepted requests from local
 * resources. prepare and release need the same URL, since both strip the query string to key
 * preloads by base URL; release also reports and clears the page's tracking stats.
 * shouldInterceptRequest tries, in order, a favicon placeholder, the common resource set and the
 * page's offline package, the last two gated by WebViewAB switches; null lets the WebView load
 * normally.
 */
package unnamed

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import com.valdevia.widget.webview.WebViewAB
import java.util.Locale

class WebViewAccelerator {

    private val preloadManager: PreloadManager = PreloadManager()

    fun prepare(url: String) {
        // Only URLs starting with "http" are handled; others return without logging.
        if (!url.startsWith("http")) return
        if (WebViewAB.isH5OfflineAvailable) {
            val baseUrl = url.substringBefore("?")
            preloadManager.schedulePreload(baseUrl)
        }
        ErrorLogger.log("WebViewAccelerator", "create = $url")
    }

    fun release(url: String) {
        if (!url.startsWith("http")) return
        if (WebViewAB.isH5OfflineAvailable) {
            val baseUrl = url.substringBefore("?")
            preloadManager.cancelPreload(baseUrl)
        }
        AcceleratorTracker.reportPageStats(url)
        AcceleratorTracker.clearPageStats(url)
        ErrorLogger.log("WebViewAccelerator", "destroy = $url")
    }

    companion object {

        @JvmStatic
        fun shouldInterceptRequest(indexUrl: String, request: WebResourceRequest): WebResourceResponse? {
            val url = request.url.toString()
            ErrorLogger.log("WebViewAccelerator", "shouldInterceptRequest: indexUrl = $indexUrl, url = $url")

            // Favicon requests get a response with no data, so the WebView does not fetch them.
            if (url.lowercase(Locale.getDefault()).endsWith("/favicon.ico")) {
                try {
                    return WebResourceResponse("image/png", null, null)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            if (WebViewAB.isCommonOfflineEnabled) {
                OfflineResourceLoader.loadCommonResource(indexUrl, url)?.let {
                    ErrorLogger.log("WebViewAccelerator", "命中 common indexUrl = $indexUrl, url = $url")
                    AcceleratorTracker.onCommonHit(indexUrl, url)
                    return it
                }
            }

            if (WebViewAB.isOfflineEnabled) {
                OfflineResourceLoader.loadOfflineResource(indexUrl, request)?.let {
                    ErrorLogger.log("WebViewAccelerator", "命中 离线包 indexUrl = $indexUrl, url = $url")
                    AcceleratorTracker.onOfflineHit(indexUrl, url)
                    return it
                }
            }

            return null
        }
    }
}
