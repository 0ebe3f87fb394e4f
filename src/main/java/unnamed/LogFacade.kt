/*
 * Forwards key/value log lines to a replaceable Logger, but only while AppHolder reports logging
 * enabled. The default logger discards everything.
 */
package unnamed

object LogFacade {

    @JvmField
    var logger : Logger = DefaultLogger()

    fun log(key: String, value: String?) {
        if (AppHolder.instance.isLogEnabled()) {
            logger.log(key, value)
        }
    }

    fun setLogger(impl: Logger) {
        logger = impl
    }

    class DefaultLogger : Logger {
        override fun log(key: String, value: String?) {
        }
    }
}
