/*
 * Reacts to lifecycle events in one of two ways picked by type. Type 0 calls d on its first object
 * with the second once ON_DESTROY arrives. Any other type cancels a Job and calls a when the owner
 * is destroyed. Otherwise it compares the current state with b to either set c.a, or clear it and
 * call c.a().
 */
package androidx.core.view

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.Job

class n_2(
    @JvmField val type: Int,
    @JvmField val view: Any?,
    @JvmField val view2: Any?
) : LifecycleEventObserver {

    override fun onStateChanged(
        lifecycleOwner: LifecycleOwner,
        lifecycle: Lifecycle.Event
    ) {
        when (type) {
            0 -> {
                view as p_2
                if (lifecycle == Lifecycle.Event.ON_DESTROY) {
                    view.d(view2 as q_2)
                }
            }

            else -> {
                view as androidx.lifecycle.q_2
                view2 as Job
                // Returning here keeps a destroyed owner from reaching the resume path below.
                if ((lifecycleOwner.lifecycle as androidx.lifecycle.y).d == Lifecycle.State.DESTROYED) {
                    view2.cancel(null)
                    view.a()
                    return
                }
                val compareTo = (lifecycleOwner.lifecycle as androidx.lifecycle.y).d.compareTo(
                    view.b
                )
                // Pauses the dispatch queue below the minimum state and resumes it otherwise.
                with(view.c) {
                    when {
                        compareTo < 0 -> a = true
                        a -> {
                            // Resuming once b is set throws instead.
                            if (b) {
                                throw IllegalStateException("Cannot resume a finished dispatcher")
                            }
                            a = false
                            a()
                        }
                    }
                }
            }
        }
    }
}
