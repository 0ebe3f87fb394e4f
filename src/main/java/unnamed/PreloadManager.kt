/*
 * Fetches the requests configured for a page URL in the background and stores successful responses
 * in ResponseCache. schedulePreload guards with the in-flight list, preloadUrl skips pages that
 * already have a fresh successful cached response, and each request's callback logs tracking data
 * and clears the page from the list.
 */
package unnamed

import com.valdevia.widget.webview.accelerator.PreloadConfig

/**
 * h5预加载管理
 */
class PreloadManager {

    private val config: PreloadConfig = PreloadConfig
    private val requestDeliver: WebViewRequestDeliver = WebViewRequestDeliver()
    /**
     * Page URLs, not request URLs, currently being preloaded.
     */
    private val preloadingUrls = ArrayList<String>()

    fun schedulePreload(url: String) {
        // A URL already in flight is not scheduled again until a response callback or
        // cancelPreload removes it; one with nothing to fetch is removed at once.
        if (preloadingUrls.contains(url)) return
        preloadingUrls.add(url)
        preloadUrl(url)
    }

    fun cancelPreload(url: String) {
        requestDeliver.cancel(url)
        preloadingUrls.remove(url)
    }

    private fun preloadUrl(url: String) {
        val response = ResponseCache[url]
        if (response != null && response.isSuccess() && !response.isExpired()) {
            // 已成功预加载过则不再预加载
            preloadingUrls.remove(url)
            return
        }
        val requests = config.getPreloadRequests(url)
        if (requests.isEmpty()) preloadingUrls.remove(url)
        for (request in requests) {
            AcceleratorTracker.onPreloadStart(url, request.url)
            // Every response, successful or not, is logged with at most 200 body characters and
            // clears the page from the in-flight list, so the first request to finish ends the
            // guard while others may still run.
            requestDeliver.request(request) { response ->
                if (response.isSuccess()) {
                    AcceleratorTracker.onPreloadSuccess(url, request.url)
                    ResponseCache.put(request.url, response)
                }
                val params = LinkedHashMap<String, String>()
                params["pageUrl"] = url.substringBefore("?")
                params["requestUrl"] = request.url
                params["response"] = response.body().take(200)
                AcceleratorTracker.logEvent("h5_content_preload", "preload_req_succ", params)
                preloadingUrls.remove(url)
            }
        }
    }

}
