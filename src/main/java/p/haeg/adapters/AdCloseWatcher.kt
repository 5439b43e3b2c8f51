/*
 * Finds what must be closed for an ad, either a showing Dialog or a foreground Activity whose
 * class matches classNameList, and publishes eventBeforeClose and eventAfterClose for it on the
 * EventBus. trackDialog is the entry point. The dialog path ends in closeDialogAsync hiding the
 * dialog, and the activity path ends in attachActivity. Both targets are held only through weak
 * references.
 */
package p.haeg.adapters

import android.app.Activity
import android.app.Dialog
import com.mibefen.sdk.engine.lifecycle.ForegroundActivityManager
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * @param Data The type of data associated with each ad, if any.
 */
class AdCloseWatcher<Data>(
    private var callback: EventBus?,
    private val coroutineScope: CoroutineScope,
    private val classNameList: List<String>,
    private val eventBeforeClose: AdEvent2,
    private val eventAfterClose: AdEvent2,
    private var listener: AdEventListener?,
    private var dialogProvider: (() -> Any?)?
) {

    private var activityRef: WeakReference<Activity>? = null
    private var dialogRef: WeakReference<Dialog>? = null
    private var data: Data? = null

    /**
     * Clearing the weak references means a later closeDialogAsync finds no dialog and publishes
     * nothing. With the listener and provider gone, listener calls and provider lookups stop as
     * well.
     */
    fun reset() {
        listener = null
        activityRef?.clear()
        dialogRef?.clear()
        dialogProvider = null
    }

    /**
     * Reads the live foreground activity, not the cached one. A match publishes eventBeforeClose
     * with a block that attaches it; any other activity is reported to the listener by class name.
     */
    fun checkForegroundActivity() {
        ForegroundActivityManager.getCurrentActivity()?.let { activity ->
            if (ForegroundActivityManager.isActivityMatching(activity, classNameList)) {
                callback?.publish(eventBeforeClose, activity) {
                    attachActivity(WeakReference(activity))
                }
            } else {
                reportDifferentActivity(activity::class.java.name)
            }
        }
    }

    // Hook for a foreground activity that does not match; does nothing here
    fun onActivityChanged(activity: Activity) {

    }

    /**
     * A live dialog takes priority and ends the call. Otherwise an empty classNameList means
     * nothing happens at all, and the activity is reused from the cache unless it is unset or
     * collected.
     */
    fun trackDialog(data: Data?, dialogRef: WeakReference<Dialog>?) {
        this.dialogRef = dialogRef
        this.data = data
        dialogRef?.get()?.let {
            handleDialog(it)
            return
        }

        if (classNameList.isNotEmpty()) {
            if (activityRef?.get() == null) {
                activityRef = WeakReference(ForegroundActivityManager.getCurrentActivity())
            }
            val currentActivity = activityRef?.get()
            if (currentActivity != null) {
                if (ForegroundActivityManager.isActivityMatching(currentActivity, classNameList)) {
                    // Without a callback the listener is told that no activity is available
                    callback?.let {
                        it.publish(eventBeforeClose, currentActivity) {
                            attachActivity(WeakReference(currentActivity))
                        }
                        return
                    }
                } else {
                    onActivityChanged(currentActivity)
                    // Rechecks the live foreground activity, which is reported through
                    // reportDifferentActivity if it still does not match.
                    checkForegroundActivity()
                    return
                }
            }
            listener?.onAdEvent()
        }
    }

    fun closeDialogAsync() {
        // Dialog calls must run on the main thread. Clearing dialogRef after hide makes a repeated
        // call find nothing, so the two events are never published twice for one dialog.
        coroutineScope.launch(Dispatchers.Main) {
            dialogRef?.get()?.let {
                it.hide()
                dialogRef?.clear()
                callback?.publish(eventAfterClose, data)
                callback?.publish(AdEvent2.AFTER_AD_FORCE_CLOSED, it)
            }
        }
    }

    /**
     * Uses the given dialog if it is showing, and otherwise asks dialogProvider. A provided dialog
     * replaces dialogRef so that closeDialogAsync hides that one. If neither is showing, no event
     * is published.
     */
    fun handleDialog(dialog: Dialog) {
        val targetDialog = if (dialog.isShowing) dialog else {
            val resolvedDialog = dialogProvider?.invoke() as? Dialog
            if (resolvedDialog?.isShowing == true) {
                dialogRef = WeakReference(resolvedDialog)
                resolvedDialog
            } else null
        }

        targetDialog?.let {
            callback?.publish(eventBeforeClose, it) {
                closeDialogAsync()
            }
        }
    }

    /**
     * The listener gets the activity first. observeActivity is then handed a callback that
     * publishes eventAfterClose with the stored data.
     */
    private fun attachActivity(
        activityRef: WeakReference<Activity?>,
    ) {
        @Suppress("UNCHECKED_CAST")
        listener?.onAdEvent(activityRef as WeakReference<Activity>)
        ClassUtils.observeActivity(activityRef, SafeCallable { callback?.publish(eventAfterClose, data) }, false)
    }

    private fun reportDifferentActivity(name: String?) {
        listener?.onAdEvent("Different Activity", name.orEmpty())
    }
}
