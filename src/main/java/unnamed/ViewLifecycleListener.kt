package unnamed

/**
 * 带url的生命周期监听
 */
interface ViewLifecycleListener : zz {

    /**
     * Every callback defaults to a no-op, so implementers override only what they need. url
     * identifies the page.
     */
    fun onCreate(owner: LifecycleOwner2, url: String) {}

    fun onStart(owner: LifecycleOwner2, url: String) {}

    fun onStop(owner: LifecycleOwner2, url: String) {}

    fun onDestroy(owner: LifecycleOwner2, url: String) {}
}
