/*
 * Compares dot-separated numeric version strings part by part, returning 1, -1 or 0 at the first
 * differing part.
 */
package unnamed

import kotlin.jvm.JvmStatic

object VersionComparator {

    @JvmStatic
    fun compareVersions(version1: String?, version2: String?): Int {
        // Null, blank or missing parts and non-numeric parts all count as 0, so "1.a" equals "1"
        // and "1.0".
        val parts1 = version1?.takeIf { it.isNotBlank() }?.split(".")?.map { it.toIntOrNull() } ?: listOf()
        val parts2 = version2?.takeIf { it.isNotBlank() }?.split(".")?.map { it.toIntOrNull() } ?: listOf()

        val maxLength = maxOf(parts1.size, parts2.size)
        for (i in 0 until maxLength) {
            val part1 = parts1.getOrNull(i) ?: 0
            val part2 = parts2.getOrNull(i) ?: 0
            if (part1 > part2) {
                return 1
            }
            if (part1 < part2) {
                return -1
            }
        }
        return 0
    }

}
