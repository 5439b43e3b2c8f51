/*
 * Hands the activity showing a full-screen ad to a callback once that activity's class is among
 * the configured names. configure must run before invokeIfVisible. invokeIfVisible tries the given
 * activity, then the current foreground activity, and otherwise subscribes to foreground activity
 * changes. reset drops the subscription and all configuration.
 */
package p.haeg.adapters

import android.app.Activity
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.lifecycle.ForegroundActivityManager
import java.lang.ref.WeakReference

class FullScreenVisibilityTracker {
    private var adFormat: AdFormat? = null
    private var activityClassNames: List<String>? = emptyList()
    private var callback: ((Activity?) -> Unit)? = null

    fun configure(adFormat: AdFormat, activityNames: List<String>?, callback: ((Activity?) -> Unit)?) {
        this.adFormat = adFormat
        this.activityClassNames = activityNames
        this.callback = callback
    }

    fun invokeIfVisible(currentActivity: Any?) {
        // Before configure, or after reset, the format is null and nothing happens.
        val currentAdFormat = adFormat ?: return
        if (!currentAdFormat.isFullScreenFormat) return
        // A null list after reset fails here, and so does the initial empty list, since any over
        // an empty list is false.
        if (!hasAvailableSdk(activityClassNames)) return

        if (currentActivity is Activity && isCurrentActivityAllowed(currentActivity)) {
            callback?.invoke(currentActivity)
            return
        }

        val fallBackActivity = ForegroundActivityManager.getForegroundActivity()
        if (isCurrentActivityAllowed(fallBackActivity)) {
            callback?.invoke(fallBackActivity)
        } else {
            awaitForeground()
        }
    }

    private fun awaitForeground() {
        // In the background the callback fires at once with the top activity from
        // ReflectionUtils2, without checking it against the allowed names.
        if (!ForegroundActivityManager.isAppInForeground()) {
            callback?.invoke(ReflectionUtils2.findTopActivity())
            return
        }
        AdQualityManager.dispatcher
            .subscribe(AdEvent2.APP_ON_FOREGROUND_ACTIVITY_CHANGED, ::onForegroundActivityChanged)
    }

    private fun onForegroundActivityChanged(activityReference: WeakReference<Activity>?) {
        activityReference?.get()?.let { activity ->
            if (isCurrentActivityAllowed(activity)) {
                // Unsubscribing before the callback runs means only the first matching activity is
                // reported.
                unregisterListener()
                callback?.invoke(activity)
            }
        }
    }

    private fun isCurrentActivityAllowed(activity: Activity?): Boolean {
        // The == true comparison turns a null name list into false. A null activity yields a null
        // class name, which a list of non-null strings never contains.
        return activityClassNames?.contains(activity?.javaClass?.name) == true
    }

    fun hasAvailableSdk(activityClassNames: List<String>?): Boolean {
        if (activityClassNames == null) return false

        return activityClassNames.any { ClassUtils.isClassAvailable(it) }
    }

    fun reset() {
        unregisterListener()
        activityClassNames = null
        callback = null
        adFormat = null
    }

    private fun unregisterListener() {
        AdQualityManager.dispatcher
            .unsubscribe(AdEvent2.APP_ON_FOREGROUND_ACTIVITY_CHANGED, ::onForegroundActivityChanged)
    }
}
