/*
 * Supplies an optional config delegate and whether the app runs in debug mode.
 */
package unnamed

interface AppConfigProvider {
    fun getDelegate(): ConfigDelegate?

    fun isDebug(): Boolean
}
