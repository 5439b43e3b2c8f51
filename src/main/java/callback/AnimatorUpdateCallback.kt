package callback

import android.animation.ValueAnimator

/**
 * Told of each frame of a value animator (TypedUpdateListener's type 5 hands the update on).
 */
fun interface AnimatorUpdateCallback {
    operator fun invoke(animation: ValueAnimator)
}
