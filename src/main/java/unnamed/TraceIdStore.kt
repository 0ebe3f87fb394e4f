/*
 * Reads and writes one trace id string under the key appTraceId in AppHolder's preferences. A
 * missing value reads as null.
 */
package unnamed

object TraceIdStore {
    const val TRACE_ID_KEY = "appTraceId"

    fun getTraceId(): String? {
        return AppHolder.instance.prefs()
            .getString(TRACE_ID_KEY, null)
    }

    fun setTraceId(traceId: String) {
        AppHolder.instance.prefs()
            .putString(TRACE_ID_KEY, traceId)
    }
}
