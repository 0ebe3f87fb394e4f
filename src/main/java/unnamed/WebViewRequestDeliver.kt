package unnamed

import com.valdevia.widget.webview.accelerator.PreloadConfig
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * Sends the preload requests of pages: each call is tagged with its page URL, so that cancel ends
 * the page's calls still in flight. The callback gets every answer, a failure as code 0.
 */
class WebViewRequestDeliver {
    private val client = OkHttpClient()

    fun request(request: PreloadConfig.PreloadRequest, callback: (CachedResponse) -> Unit) {
        val call = client.newCall(Request.Builder().url(request.url).tag(request.pageUrl).build())
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = callback(CachedResponse(0, ""))

            override fun onResponse(call: Call, response: Response) =
                response.use { callback(CachedResponse(it.code, it.body?.string() ?: "")) }
        })
    }

    fun cancel(pageUrl: String) {
        val dispatcher = client.dispatcher
        (dispatcher.queuedCalls() + dispatcher.runningCalls())
            .filter { it.request().tag() == pageUrl }
            .forEach { it.cancel() }
    }
}
