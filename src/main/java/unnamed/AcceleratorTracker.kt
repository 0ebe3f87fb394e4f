package unnamed

import java.util.concurrent.ConcurrentHashMap

/**
 * Statistics of the pages that the accelerator serves: per page (without its query), how many
 * resources came from the common and the offline packages, were preloaded, loaded or failed.
 * reportPageStats sends them as one "h5_accelerate" event.
 */
object AcceleratorTracker {
    private val pageStats = ConcurrentHashMap<String, ConcurrentHashMap<String, Int>>()

    private fun count(pageUrl: String, name: String) {
        pageStats.getOrPut(pageUrl.substringBefore("?")) { ConcurrentHashMap() }.merge(name, 1, Int::plus)
    }

    fun onCommonHit(indexUrl: String, url: String) = count(indexUrl, "commonHit")

    fun onOfflineHit(indexUrl: String, url: String) = count(indexUrl, "offlineHit")

    fun onPreloadStart(pageUrl: String, url: String) = count(pageUrl, "preloadStart")

    fun onPreloadSuccess(pageUrl: String, url: String) = count(pageUrl, "preloadSuccess")

    @JvmStatic
    fun recordResource(loaded: Boolean, pageUrl: String?, url: String) {
        if (pageUrl != null) count(pageUrl, if (loaded) "resourceLoaded" else "resourceFailed")
    }

    fun reportPageStats(pageUrl: String) {
        val stats = pageStats[pageUrl.substringBefore("?")] ?: return
        logEvent("h5_accelerate", "page_stats", stats.mapValues { it.value.toString() } + ("pageUrl" to pageUrl))
    }

    fun clearPageStats(pageUrl: String) {
        pageStats.remove(pageUrl.substringBefore("?"))
    }

    @JvmStatic
    fun logEvent(eventId: String, eventCode: String, params: Map<String, String>) =
        TrackLogger.logMap(eventId, eventCode, params)
}
