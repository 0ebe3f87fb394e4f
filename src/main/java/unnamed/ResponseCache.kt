package unnamed

import java.util.concurrent.ConcurrentHashMap

/**
 * Preloaded responses by request URL.
 */
object ResponseCache {
    private val responses = ConcurrentHashMap<String, CachedResponse>()

    operator fun get(url: String): CachedResponse? = responses[url]

    fun put(url: String, response: CachedResponse) {
        responses[url] = response
    }
}

/**
 * A response as it was received (code 0 when the request failed); it expires five minutes later.
 */
class CachedResponse(val code: Int, private val body: String) {
    private val receivedAt = System.currentTimeMillis()

    fun isSuccess() = code in 200..299

    fun isExpired() = System.currentTimeMillis() - receivedAt > 5 * 60 * 1000L

    fun body() = body
}
