/*
 * Keeps the lifecycle observers of one owner and, on the main thread, sends each event first to
 * the shared dispatcher and then to each registered observer. The owner is held weakly. Each
 * observer is wrapped through LifecycleAdapters when it is added, so unsupported observers fail at
 * registration, not at dispatch.
 */
package unnamed

import android.os.Looper
import androidx.annotation.MainThread
import java.lang.ref.WeakReference
import java.util.HashMap

open class LifecycleRegistry(
    provider: LifecycleOwner,
    private val dispatcher: LifecycleDispatcher = DefaultDispatcher.instance
) : LifecycleSubject {

    private val provider :WeakReference<LifecycleOwner> = WeakReference(provider)
    private val observers:  HashMap<LifecycleObserver?, ObserverWrapper?> = HashMap<LifecycleObserver?, ObserverWrapper?>()

    override fun addObserver(observer: LifecycleObserver) {
        // Adding an observer that is already present replaces its wrapper with a newly built
        // adapter instead of adding a second entry.
        observers[observer] = ObserverWrapper(observer)
    }

    fun checkMainThread() {
        check(Looper.myLooper() == Looper.getMainLooper()) {
            "Method handleLifecycleEvent must be called on the main thread"
        }
    }

    @MainThread
    open fun dispatchEvent(event: LifecycleEvent) {
        checkMainThread()
        // Once the owner has been collected, the event is dropped before reaching the dispatcher
        // or any observer.
        val provider : LifecycleOwner = provider.get() ?: return
        dispatcher.dispatchEvent(provider, event)
        if (observers.size == 0) return
        // HashMap order is unspecified, so observers are notified in no fixed order. A copy is walked,
        // so an observer may add another while the event is dispatched.
        for (item in observers.entries.toList()) {
            // The non-null assertion holds because addObserver only ever stores a newly created
            // wrapper.
            item.value!!.dispatchEvent(provider, event)
        }
    }

    class ObserverWrapper(lifecycleObserver: LifecycleObserver) {

        private val observer: TypedListener<LifecycleEvent> = LifecycleAdapters.create(lifecycleObserver)

        fun dispatchEvent(owner: LifecycleOwner, event: LifecycleEvent) {
            observer.onUpdate(owner, event)
        }
    }
}
