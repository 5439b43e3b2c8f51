package animation

import android.animation.ValueAnimator

/**
 * Adds an update listener that runs action on every frame of the animation, and returns it.
 */
inline fun ValueAnimator.doOnUpdate(crossinline action: (animator: ValueAnimator) -> Unit): ValueAnimator.AnimatorUpdateListener {
    val listener = ValueAnimator.AnimatorUpdateListener { action(it) }
    addUpdateListener(listener)
    return listener
}
