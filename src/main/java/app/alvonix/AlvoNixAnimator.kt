/*
 * Pushes each animated value into an AlvoNixView and redraws it. The value is an Int border alpha
 * in mode 0 and a Float stroke width in any other mode.
 */
package app.alvonix

import android.animation.ValueAnimator
import com.mi.selletec.ui.globalsearch.airag.view.AlvoNixView

class AlvoNixAnimator(
    val view: AlvoNixView,
    val mode: Int
) : ValueAnimator.AnimatorUpdateListener {


    override fun onAnimationUpdate(animator: ValueAnimator) {
        // mode 0 animates the border alpha, any other mode the stroke width
        when (mode) {
            0 -> {
                // The cast needs an animator built from Int values; a Float animator in mode 0
                // throws ClassCastException.
                view.borderAlpha = animator.animatedValue as Int
                view.invalidate()
            }
            else -> {
                view.paint.strokeWidth = animator.animatedValue as Float
                // The path is rebuilt only on the first and last frames (fraction 0 or 1), not on
                // every width step.
                if (animator.animatedFraction == 0.0f || animator.animatedFraction == 1.0f) {
                    view.updatePath()
                }
                view.invalidate()
            }
        }

    }

}
