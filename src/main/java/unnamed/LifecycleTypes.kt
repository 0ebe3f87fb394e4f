package unnamed

/** An event that a lifecycle owner hands to its observers. */
interface LifecycleEvent

/** An observer of a lifecycle owner's events. */
interface LifecycleObserver

/** A page or screen whose lifecycle events are observed. */
interface LifecycleOwner

/** Observer of a web page's lifecycle. */
interface WebViewLifecycleObserver : LifecycleObserver
