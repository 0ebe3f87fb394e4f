/*
 * Lifecycle observer notified with its owner and one specific event subtype.
 */
package unnamed

interface TypedListener<T : LifecycleEvent> : LifecycleObserver {
    fun onUpdate(source: LifecycleOwner, event: T)
}
