package unnamed

/** Where LogFacade writes a key and its value. */
interface Logger {
    fun log(key: String, value: String?)
}
