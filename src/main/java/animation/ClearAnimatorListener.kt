/*
 * Chains a second animation after the watched one ends: it computes the used-memory figure and
 * percentage on the CleanView, then animates the view's progress from 0 up to that percentage. The
 * flag, view and targetValue go to CleanAnimatorListener.
 */
package animation

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.animation.AccelerateDecelerateInterpolator
import com.mi.selletec.ui.globalsearch.view.CleanView

class ClearAnimatorListener(
    val view: CleanView,
    val targetValue: Int,
    val duration: Int
) : Animator.AnimatorListener{
    override fun onAnimationEnd(animation: Animator) {
        // Throws if the cache manager has not been initialized yet
        view.clearCacheManager
        var initialValue = view.totalMemory - view.clearCacheManager.getFreeMemoryGb()
        // True when targetValue is below the current used memory, in which case the used figure is
        // clamped down to targetValue.
        val isTargetGreaterThanCurrent = targetValue < initialValue
        if (isTargetGreaterThanCurrent) {
            initialValue = targetValue
        }
        view.usedMemory = initialValue
        // Integer arithmetic: 6 used of 8 total gives 600 / 8 = 75.
        view.progressPercent = 100 * initialValue / view.totalMemory

        val animator1 = ValueAnimator.ofFloat(0f, view.progressPercent.toFloat())
        // Ten milliseconds per unit of duration, with the sign ignored: -30 gives 300 ms.
        animator1.duration = (Math.abs(duration) * 10).toLong()
        animator1.setInterpolator(AccelerateDecelerateInterpolator())
        animator1.addUpdateListener(ViewAnimatorUpdateListener(view, 0))
        animator1.addListener(CleanAnimatorListener(isTargetGreaterThanCurrent, view, targetValue))
        animator1.start()
    }

    override fun onAnimationRepeat(animation: Animator) {

    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationStart(animation: Animator) {

    }

}
