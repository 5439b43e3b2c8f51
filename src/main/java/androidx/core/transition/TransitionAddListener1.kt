/*
 * A no-op function object that takes a Transition and returns Unit.
 */
package androidx.core.transition

import android.transition.Transition

object TransitionAddListener1 : (Transition) -> Unit {
    override fun invoke(transition: Transition) = Unit
}
