/*
 * Base web page that mirrors host lifecycle steps into a WebTracker and a lazily built lifecycle
 * registry. Attach, create and pause each notify the tracker, then dispatch an event named with
 * the page name.
 */
package com.valdevia.lifecycle.component

import android.content.Context
import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage
import unnamed.LifecycleOwner
import unnamed.LifecycleRegistry
import unnamed.WebPageCallback
import unnamed.WebPageModel
import unnamed.WebTracker
import unnamed.WebViewLifecycleEvent

/**
 * Web Page 基类
 */
abstract class ComponentWebPage : AbstractBasePage<WebPageModel>(), WebPageCallback, LifecycleOwner {


    /**
     * Created on first dispatch, with this page as owner.
     */
    val dispatcher by lazy { LifecycleRegistry(this) }


    val tracker = WebTracker()

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        tracker.onAttach()
        dispatcher.dispatchEvent(WebViewLifecycleEvent.WebViewLoaded(loadPageName() ?: ""))
    }

    override fun onCreate() {
        super.onCreate()
        tracker.onCreate()
        // Runs after host creation and tracking, so listeners see a created page.
        dispatcher.dispatchEvent(WebViewLifecycleEvent.WebViewErrored(loadPageName() ?: ""))
    }



    /**
     * Unlike resume, pause dispatches an event.
     */
    override fun pause() {
        tracker.onPause()
        dispatcher.dispatchEvent(WebViewLifecycleEvent.WebViewProgressed(loadPageName() ?: ""))
    }

    override fun resume() {
        tracker.onResume()
    }




    /**
     * No tracker call here; only an event after host teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        dispatcher.dispatchEvent(WebViewLifecycleEvent.WebViewTitled(loadPageName() ?: ""))
    }

    /**
     * Null is allowed; callers fall back to "".
     */
    abstract fun loadPageName(): String?


    val pageName get() = loadPageName() ?: ""


    val trackerId get() = tracker.trackerId()


    val trackerSession get() = tracker.trackerSession()


}
