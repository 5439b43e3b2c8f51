/*
 * Forwards activity start and stop events from the application to each listener in the shared
 * callbacks list. A listener whose isForeground returns true is skipped while AnalyticsTracker is
 * initialized, so it only sees events from before that; other listeners see every start and stop.
 * The remaining lifecycle callbacks do nothing.
 */
package com.mi.globalminusscreen.service.track

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.mi.globalminusscreen.ui.BaseActivity
import app.memory.MemoryManager
import app.util4.Logger2

class DauLifecycleCallbacks : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

    }

    override fun onActivityStarted(activity: Activity) {
        // Any start of an activity outside BaseActivity cancels the cache database thread, before
        // the listeners run.
        if (activity !is BaseActivity) {
            MemoryManager.getInstance().cacheDatabase.cancelThread()
        }

        val isSlideInMinus = AnalyticsTracker.isInitialized()
        Logger2.debug("DAULifecycleCallbacks", " onActivityStarted  $activity  , isSlideInMinus ?    $isSlideInMinus     ")
        for (callback in callbacks) {
            // Initialization is checked again for each listener, not taken from isSlideInMinus.
            if (callback.isForeground() && AnalyticsTracker.isInitialized()) {
                continue
            } else {
                callback.onActivityStarted(activity)
            }
        }
    }

    override fun onActivityResumed(activity: Activity) {

    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {
        val isSlideInMinus = AnalyticsTracker.isInitialized()
        Logger2.debug("DAULifecycleCallbacks", " onActivityStopped  $activity  , isSlideInMinus ?    $isSlideInMinus     ")
        for (callback in callbacks) {
            if (callback.isForeground() && AnalyticsTracker.isInitialized()) {
                continue
            } else {
                callback.onActivityStopped(activity)
            }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    companion object {
        /**
         * One listener list shared by all instances of this class.
         */
        private val callbacks = DauTypeList()
    }
}
