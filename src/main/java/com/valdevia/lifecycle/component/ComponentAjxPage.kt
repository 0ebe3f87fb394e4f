/*
 * Base page that turns host attach/destroy and Ajx timeline callbacks into tracker calls and
 * lifecycle events on a registry that names this page as owner. Most callbacks first notify the
 * shared tracker, then dispatch one event; pause reports to the tracker only, and onDestroy
 * dispatches without touching it. Event payloads carry the page name, or an empty string when the
 * subclass returns null.
 */
package com.valdevia.lifecycle.component

import android.content.Context
import com.autonavi.minimap.ajx3.context.IAjxTimelineListener
import com.autonavi.minimap.ajx3.context.IJsPage
import com.valdevia.ajx3.views.AmapAjxView
import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage
import unnamed.AjxPageLifecycleEvent
import unnamed.AjxPageModel
import unnamed.LifecycleOwner
import unnamed.LifecycleRegistry
import unnamed.Tracker

/**
 * Ajx Page 基类
 */
abstract class ComponentAjxPage : AbstractBasePage<AjxPageModel>(), IJsPage, IAjxTimelineListener, AmapAjxView.OnAjxTimelineListener, LifecycleOwner {

    /**
     * Built lazily on the first dispatch, normally from onAttach, with this page passed as owner.
     */
    val dispatcher by lazy { LifecycleRegistry(this) }
    val tracker = Tracker()


    /**
     * The host attach runs before tracking, so the tracker and listeners see an attached page.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        tracker.onAttach()
        dispatcher.dispatchEvent(AjxPageLifecycleEvent.AjxPageCreated)
    }

    override fun onAjxDestroy() {
        tracker.onDestroy()
        // A null name becomes "", so the event always carries a string.
        val id = loadPageName() ?: ""
        dispatcher.dispatchEvent(AjxPageLifecycleEvent.AjxPageLoaded(id))
    }

    override fun onAjxFirstRender() {
        tracker.onFirstRender()
        dispatcher.dispatchEvent(AjxPageLifecycleEvent.AjxPageHidden)
    }

    override fun onAjxFullEvent() {
        tracker.onFullEvent()
        dispatcher.dispatchEvent(AjxPageLifecycleEvent.AjxPageShown)
    }

    override fun onAjxReady(ms: Long) {
        tracker.onReady()
        // The ready time in ms is passed into the event unchanged.
        dispatcher.dispatchEvent(AjxPageLifecycleEvent.AjxPageResized(ms))
    }

    override fun onAjxRelease() {
        tracker.onRelease()
        dispatcher.dispatchEvent(AjxPageLifecycleEvent.AjxPageClosed)
    }
    override fun onAjxRunJs() {
        tracker.onRunJs(loadPageName() ?: "")
        dispatcher.dispatchEvent(AjxPageLifecycleEvent.AjxPageDestroyed)
    }

    override fun onAjxRunStateInit(state: Int) {
        tracker.onRunStateInit()
        // The run state integer reaches listeners unchanged.
        dispatcher.dispatchEvent(AjxPageLifecycleEvent.AjxPageStarted(state))
    }

    /**
     * Subclasses overriding this should call super to keep tracking; no event is dispatched here.
     */
    open fun pause() {
        tracker.onPause()
    }

    open fun resume() {
        tracker.onResume()
        dispatcher.dispatchEvent(AjxPageLifecycleEvent.AjxPageFocused)
    }

    /**
     * Tracker teardown happens in onAjxDestroy, not here.
     */
    override fun onDestroy() {
        super.onDestroy()
        val id = loadPageName() ?: ""
        dispatcher.dispatchEvent(AjxPageLifecycleEvent.AjxPageNavigated(id))
    }
    /**
     * 供子类覆写，默认不做任何事
     */
    open fun onPrepare() {
    }

    /**
     * May return null; every caller here falls back to "".
     */
    abstract fun loadPageName(): String?


    val pageName get() = loadPageName() ?: ""


    /**
     * Read from the tracker on each access, not cached.
     */
    val trackerId get() = tracker.trackerId()


    val trackerSession get() = tracker.trackerSession()


}
