package com.valdevia.widget.webview.accelerator

import org.json.JSONException
import org.json.JSONObject
import unnamed.CloudConfig

/**
 * The requests to preload for a page, as the pushed interface pre-request config
 * (djUnicornInterPreReq) lists them: {"page url": ["request url", ...]}.
 */
object PreloadConfig {

    class PreloadRequest(val pageUrl: String, val url: String)

    fun getPreloadRequests(pageUrl: String): List<PreloadRequest> {
        val urls = try {
            JSONObject(CloudConfig.getAjxPreRequestInterface() ?: "{}").optJSONArray(pageUrl)
        } catch (e: JSONException) {
            null
        } ?: return emptyList()
        return (0 until urls.length()).map { PreloadRequest(pageUrl, urls.getString(it)) }
    }
}
