package unnamed

/**
 * getDelegate may return null, so callers must handle a missing delegate.
 */
interface AppConfig2 {
    fun getDelegate(): ConfigDelegate?

    fun isDebug(): Boolean
}
