/*
 * Converts between string-keyed maps and org.json objects. toMap keeps the JSONObject's key
 * iteration order by using a LinkedHashMap. A null map value drops its key, because JSONObject.put
 * with null removes it.
 */
package unnamed

import org.json.JSONObject

inline fun Map<String, Any?>.toJsonObject(): JSONObject {
    val jsonObject = JSONObject()
    for ((k, v) in entries) {
        jsonObject.put(k, v)
    }
    return jsonObject
}

inline fun JSONObject.toMap(): Map<String, Any?> {
    val map = LinkedHashMap<String, Any?>()
    val keys = keys()
    while (keys.hasNext()) {
        val k = keys.next()
        map[k] = get(k)
    }
    return map
}
