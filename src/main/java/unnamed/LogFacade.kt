package unnamed

object LogFacade {

    @JvmField
    var logger : Logger = DefaultLogger()

    fun log(k: String, s: String?) {
        // Nothing reaches the logger unless the app reports logging as enabled.
        if (AppHolder.instance.isLogEnabled()) {
            logger.log(k, s)
        }
    }

    fun setLogger(impl: Logger) {
        logger = impl
    }

    class DefaultLogger : Logger {
        override fun log(k: String, v: String?) {
            "$v"
        }
    }
}
