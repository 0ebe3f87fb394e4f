package unnamed

/** The app's shared preferences and whether it logs (a debuggable build does). */
class AppHolder {
    companion object {
        @JvmField
        val instance = AppHolder()
    }

    fun prefs(): PrefStore = PreferenceStore(PreferenceStore.StoreName.SharedPreferences)

    fun isLogEnabled(): Boolean = DebugGuard.checkDebuggable(ContextHolder.getInstance().application)
}
