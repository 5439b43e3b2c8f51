package app.constraints

import android.content.Context
import ui.dispatch.b_2

/**
 * The base class for all trackers.
 *
 * @param context The [Context] whose application context is kept.
 * @param taskExecutor The task executor that is used for notifying listeners.
 */
abstract class BaseConstraintTracker<T>(context: Context,
                                                     @JvmField val taskExecutor: b_2) {

    @JvmField
    val appContext: Context

    @JvmField
    var state: T? = null

    @JvmField
    val listeners = LinkedHashSet<ConstraintListener<T>>()

    init {
        // Only the application context is stored, so the tracker never keeps a shorter-lived
        // context that was passed in.
        this.appContext = context.applicationContext
    }

    @JvmField
    val lock = Any()

    /**
     * @return The initial state associated with the tracker.
     */
    abstract fun getCurrentState(): T

    /**
     * Starts the tracker.
     */
    abstract fun startTracking()

    /**
     * Stops the tracker.
     */
    abstract fun stopTracking()

    /**
     * Updates [state] and notifies any listeners.
     *
     * @param newState The new state.
     */
    fun setState(newState: T?) {
        synchronized(lock) {
            // An equal non-null state does nothing, so listeners hear only changes. While state is
            // null, any new value notifies, including null again.
            if (state != null && state!!.equals(newState)) {
                return
            }
            state = newState
            // The listeners are copied under the lock, so the executor loops over a snapshot while
            // listeners are added or removed.
            val listenersList = ArrayList(listeners)
            taskExecutor.d.execute {
                for (listener in listenersList) {
                    // This reads state when the task runs, which may already be a later value.
                    listener.onConstraintChanged(state)
                }
            }
        }
    }
}
