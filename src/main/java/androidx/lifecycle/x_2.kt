/*
 * Keeps an observer's current state in a and forwards each event to observer b, moving a to the
 * event's target state once b returns.
 */
package androidx.lifecycle

class x_2 {
    @JvmField
    var a: Lifecycle.State? = null
    @JvmField
    var b: LifecycleEventObserver? = null

    fun a(owner: LifecycleOwner, event: Lifecycle.Event) {
        val targetState = event.targetState
        // a must be set before the first call, otherwise !! throws.
        val current = a!!
        // Dispatch with the lower of the current and target states
        if (targetState != null) {
            a = if (targetState < current) targetState else current
        } else {
            a = current
        }
        b!!.onStateChanged(owner, event)
        a = targetState
    }
}
