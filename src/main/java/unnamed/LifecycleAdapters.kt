/*
 * Turns a lifecycle observer of one of several kinds into a `TypedListener<LifecycleEvent>`. The
 * factory tests the kinds in a fixed order (application, page, activity, Ajx page, web view) and
 * wraps the observer in the adapter for the first kind that matches. If the same object is also a
 * `TypedListener`, it becomes that adapter's `next`, so it receives each event after the typed
 * callback. Every adapter drops events outside its own family before reaching `next`. A bare
 * `TypedListener` is returned unwrapped.
 */
package unnamed

class LifecycleAdapters {

    companion object LifecycleObserverFactory {
        /**
         * Order decides the wrapper. An observer implementing both PageLifecycleObserver and
         * ActivityLifecycleObserver gets a PageLifecycleAdapter, so only page events reach it.
         */
        fun create(observer: LifecycleObserver): TypedListener<LifecycleEvent> {
            val isEventObserver = observer is ApplicationLifecycleObserver
            val isActivityObserver = observer is ActivityLifecycleObserver
            val isPageObserver = observer is PageLifecycleObserver
            val isAjxPageObserver = observer is AjxPageLifecycleObserver
            val isWebViewObserver = observer is ViewLifecycleListener
            val isListener = observer is TypedListener<*>

            // The same object is passed twice: once as the typed observer and once as the generic
            // listener chained after it.
            if (isEventObserver && isListener) {
                return ApplicationLifecycleAdapter(observer as ApplicationLifecycleObserver, observer as TypedListener<LifecycleEvent>)
            }
            if (isEventObserver) {
                return ApplicationLifecycleAdapter(observer as ApplicationLifecycleObserver, null)
            }

            if (isPageObserver && isListener) {
                return PageLifecycleAdapter(observer as PageLifecycleObserver, observer as TypedListener<LifecycleEvent>)
            }
            if (isPageObserver) {
                return PageLifecycleAdapter(observer as PageLifecycleObserver, null)
            }

            if (isActivityObserver && isListener) {
                return ActivityLifecycleAdapter(observer as ActivityLifecycleObserver, observer as TypedListener<LifecycleEvent>)
            }
            if (isActivityObserver) {
                return ActivityLifecycleAdapter(observer as ActivityLifecycleObserver, null)
            }

            if (isAjxPageObserver && isListener) {
                return AjxPageLifecycleAdapter(
                    observer as AjxPageLifecycleObserver,
                    observer as TypedListener<LifecycleEvent>
                )
            }
            if (isAjxPageObserver) {
                return AjxPageLifecycleAdapter(observer as AjxPageLifecycleObserver, null)
            }

            if (isWebViewObserver && isListener) {
                return WebViewLifecycleAdapter(observer as ViewLifecycleListener, observer as TypedListener<LifecycleEvent>)
            }
            if (isWebViewObserver) {
                return WebViewLifecycleAdapter(observer as ViewLifecycleListener, null)
            }

            // This branch is reached only by a TypedListener that implements none of the checked
            // observer kinds. It is returned as-is through an unchecked cast to the LifecycleEvent
            // type.
            if (isListener) {
                return observer as TypedListener<LifecycleEvent>
            }

            // Any other observer, such as one implementing only LifecycleObserver, fails here.
            // When called from LifecycleRegistry, that happens at addObserver time.
            throw IllegalArgumentException("The observer must be " +
                    "one of LifecycleEventObserver/ApplicationLifecycleObserver/ActivityLifecycleObserver/" +
                    "AjxPageLifecycleObserver/WebViewLifecycleObserver")
        }
    }

    class ApplicationLifecycleAdapter(
        private val observer: ApplicationLifecycleObserver,
        private val next: TypedListener<LifecycleEvent>?
    ) : TypedListener<LifecycleEvent> {

        /**
         * Only ApplicationLifecycleEventData carries a payload and calls onApplicationEvent. Other
         * application events skip the observer but still reach `next`.
         */
        override fun onUpdate(source: LifecycleOwner, event: LifecycleEvent) {
            // Events from other families return here, so they reach neither the observer nor
            // `next`.
            if (event !is ApplicationLifecycleEvent) return
            when(event) {
                is ApplicationLifecycleEventData -> observer.onApplicationEvent(source, event.data)
                else -> {}
            }
            // `next` runs only after the observer's callback returns normally. If that callback
            // throws, `next` never sees the event.
            next?.onUpdate(source, event)
        }
    }

    class PageLifecycleAdapter(
        private val observer: PageLifecycleObserver,
        private val next: TypedListener<LifecycleEvent>?
    ) : TypedListener<LifecycleEvent> {

        override fun onUpdate(source: LifecycleOwner, event: LifecycleEvent) {
            if (event !is PageLifecycleEvent) return
            // Each of the six page events maps by equality onto the callback of the same stage.
            when(event) {
                PageCreate ->  observer.onCreate(source)
                PageStart -> observer.onStart(source)
                PageResume -> observer.onResume(source)
                PagePause -> observer.onPause(source)
                PageStop -> observer.onStop(source)
                PageDestroy -> observer.onDestroy(source)
            }
            next?.onUpdate(source, event)
        }
    }

    class WebViewLifecycleAdapter(
        private val observer: ViewLifecycleListener,
        private val next: TypedListener<LifecycleEvent>?
    ) : TypedListener<LifecycleEvent> {

        override fun onUpdate(source: LifecycleOwner, event: LifecycleEvent) {
            if (event !is WebViewLifecycleEvent) return
            // This mapping does not follow the callback names. Loaded goes to onStart, titled to
            // onStop, progressed to onDestroy and errored to onCreate, each with the event's data.
            when(event) {
                is WebViewLoaded -> observer.onStart(source, event.data)
                is WebViewTitled -> observer.onStop(source, event.data)
                is WebViewProgressed -> observer.onDestroy(source, event.data)
                is WebViewErrored -> observer.onCreate(source, event.data)
            }
            next?.onUpdate(source, event)
        }
    }

    class ActivityLifecycleAdapter(
        private val observer: ActivityLifecycleObserver,
        private val next: TypedListener<LifecycleEvent>?
    ) : TypedListener<LifecycleEvent> {

        override fun onUpdate(source: LifecycleOwner, event: LifecycleEvent) {
            if (event !is ActivityLifecycleEvent) return
            // Same one-to-one stage mapping as the page adapter, applied to the activity events.
            when(event) {
                ActivityCreate -> observer.onCreate(source)
                ActivityStart -> observer.onStart(source)
                ActivityResume -> observer.onResume(source)
                ActivityPause -> observer.onPause(source)
                ActivityStop -> observer.onStop(source)
                ActivityDestroy -> observer.onDestroy(source)
            }
            next?.onUpdate(source, event)
        }
    }

    class AjxPageLifecycleAdapter(
        private val observer: AjxPageLifecycleObserver,
        private val next: TypedListener<LifecycleEvent>?
    ) : TypedListener<LifecycleEvent> {

        override fun onUpdate(source: LifecycleOwner, event: LifecycleEvent) {
            if (event !is AjxPageLifecycleEvent) return
            // Destroyed, navigated, resized and loaded pass their event data along. The other Ajx
            // page callbacks receive only the source.
            when(event) {
                is AjxPageCreated -> observer.onCreated(source)
                is AjxPageStarted -> observer.onStarted(source)
                is AjxPageDestroyed -> observer.onDestroyed(source, event.data)
                is AjxPageNavigated -> observer.onNavigated(source, event.data)
                is AjxPageFocused-> observer.onFocused(source)
                is AjxPageResized -> observer.onResized(source, event.data)
                is AjxPageShown -> observer.onShown(source)
                is AjxPageHidden -> observer.onHidden(source)
                is AjxPageLoaded -> observer.onLoaded(source, event.data)
                is AjxPageClosed -> observer.onClosed(source)
            }
            next?.onUpdate(source, event)
        }
    }
}
