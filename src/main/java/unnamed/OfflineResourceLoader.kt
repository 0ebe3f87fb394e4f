package unnamed

import android.webkit.MimeTypeMap
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import com.valdevia.widget.webview.WebViewAB

/**
 * Answers a page's requests from the unpacked H5 packages: a request is answered by a package
 * whose white list holds the request's path relative to the package's page folder.
 */
object OfflineResourceLoader {

    /**
     * From the common package: the one whose page URL the H5 config names (h5OffLineCommonSourceH5url).
     */
    fun loadCommonResource(indexUrl: String, url: String): WebResourceResponse? {
        val fileKey = H5OfflineManager.toFileKey(WebViewAB.commonSourceUrl)
        return H5OfflineManager.getUpdaters()[fileKey]?.let { load(fileKey, it, url) }
    }

    fun loadOfflineResource(indexUrl: String, request: WebResourceRequest): WebResourceResponse? {
        val url = request.url.toString()
        return H5OfflineManager.getUpdaters().entries.firstNotNullOfOrNull { load(it.key, it.value, url) }
    }

    private fun load(fileKey: String, updater: H5OfflineUpdater, url: String): WebResourceResponse? {
        val path = updater.getRelativePath(updater.config.pageUrl, url) ?: return null
        if (H5OfflineManager.getWhiteLists()[fileKey]?.contains(path) != true) return null
        val stream = updater.openCachedStream(url) ?: return null
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url))
        return WebResourceResponse(mimeType, "UTF-8", stream)
    }
}
