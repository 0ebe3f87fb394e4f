/*
 * Lifecycle callbacks that also receive the page URL; each defaults to doing nothing.
 */
package unnamed

/**
 * 带url的生命周期监听
 */
interface ViewLifecycleListener : WebViewLifecycleObserver {

    fun onCreate(owner: LifecycleOwner, url: String) {}

    fun onStart(owner: LifecycleOwner, url: String) {}

    fun onStop(owner: LifecycleOwner, url: String) {}

    fun onDestroy(owner: LifecycleOwner, url: String) {}
}
