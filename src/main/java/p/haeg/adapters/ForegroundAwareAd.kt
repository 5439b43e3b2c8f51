/*
 * Shows a blocking ad only on a foreground activity that passes the activityNames check, holding
 * the view and activity through weak references. subscribeToForeground tries to show right away
 * and subscribes to foreground-activity change events only when it can't. Each change event
 * unsubscribes, stores the new activity and tries again. A show publishes the before-display
 * event, whose block publishes the display event and marks the ad displayed. reset undoes all of
 * this.
 */
package p.haeg.adapters

import android.app.Activity
import android.view.ViewGroup
import com.mibefen.sdk.engine.lifecycle.ForegroundActivityManager
import java.lang.ref.WeakReference

abstract class ForegroundAwareAd (
    val activityNames: List<String>?, var listener: EventBus?
): AdHandler2 {

    var viewRef: WeakReference<Any>? = null
    private var activityRef: WeakReference<Activity>? = null
    private var displayed = false

    open fun getView(): Any? {
        return viewRef?.get()
    }


    override fun onStatusMessage(s: String?) {

    }

    /**
     * Returns true only when the activity still exists and passes the foreground check; it
     * unsubscribes before showing, so no later change event triggers another show from this
     * subscription.
     */
    fun showIfForeground(activityRef: WeakReference<Activity>?): Boolean {
        val activity = activityRef?.get()
        if (activity != null && ForegroundActivityManager.isForegroundActivity(activity, activityNames)) {
            unsubscribeFromForeground()
            showBlockingAd(activity)
            return true
        }
        return false
    }

    override fun isShowable(): Boolean {
        return true
    }

    open fun canShow(adParams: AdParams?): Boolean {
        return false
    }

    fun getActivity(): Activity? {
        return activityRef?.get()
    }


    fun showBlockingAd(activity: Activity) {
        listener?.publish(
            AdEvent2.BEFORE_AD_BLOCKING_ON_DISPLAY,
            activity
        )  {
            // displayed is set only inside this block, so it stays false unless the bus runs the
            // block.
            ClassAvailability.invokeSafely(activityRef, SafeCallable {
                listener?.publish(AdEvent2.ON_AD_BLOCKING_ON_DISPLAY, true)
            }, true)

            displayed = true
        }

    }

    override fun onActivityAvailable(activity: Activity?) {
        if (activity != null) {
            activityRef = WeakReference(activity)
            // Once the ad has been shown, each new activity starts the show-or-subscribe cycle
            // again.
            if (displayed) {
                subscribeToForeground()
            }
        }
    }


    private fun onForegroundActivityChanged(activity: WeakReference<Activity>?) {
        unsubscribeFromForeground()
        activityRef = activity
        showIfForeground(activity)
    }

    override fun getFilter(): AdFilterData? {
        return null
    }

    override fun isValid(): Boolean {
        return true
    }

    override fun reset() {
        unsubscribeFromForeground()
        // The hierarchy listener is removed before the reference is cleared; listener is set to
        // null last, so later publish calls do nothing.
        viewRef?.let { ref ->
            ref.get()?.let { view ->
                if (view is ViewGroup) {
                    view.setOnHierarchyChangeListener(null)

                }
            }
            ref.clear()
        }

        activityRef?.clear()
        activityRef = null

        displayed = false

        listener = null
    }

    override fun getAdFormat(): AdCreativeType {
        return AdCreativeType.UNKNOWN
    }


    override fun getViewGroup(): ViewGroup? {
        return viewRef?.get() as? ViewGroup
    }

    override fun subscribeToForeground() {
        if (activityRef?.get() == null) {
      // An empty or cleared reference is filled from the current foreground activity before the
      // first attempt.
      activityRef = WeakReference(ForegroundActivityManager.getForegroundActivity())
  }

// The second attempt fetches the foreground activity again and stores it, so activityRef ends up
// holding the last activity tried.
if (!showIfForeground(activityRef) && !showIfForeground(WeakReference(ForegroundActivityManager.getForegroundActivity()).also { activityRef = it })) {
    // Subscribe to foreground activity
    AdQualityManager.dispatcher.subscribe(AdEvent2.APP_ON_FOREGROUND_ACTIVITY_CHANGED, this::onForegroundActivityChanged)
}


    }

    private fun unsubscribeFromForeground() {
        // Function references to the same method compare equal, so this removes the subscription made above
        AdQualityManager.dispatcher.unsubscribe(AdEvent2.APP_ON_FOREGROUND_ACTIVITY_CHANGED, this::onForegroundActivityChanged)

    }

}
