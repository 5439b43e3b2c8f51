/*
 * Update listener that either sets a CleanView's integer progress from the animated float (type 0)
 * or scales a view uniformly by that float. ClearAnimatorListener uses type 0.
 */
package animation

import android.animation.ValueAnimator
import android.view.View
import com.mi.selletec.ui.globalsearch.view.CleanView

class ViewAnimatorUpdateListener(
    val view: View,
    val type: Int
) : ValueAnimator.AnimatorUpdateListener{

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when( type) {
            0 -> (view as CleanView).setProgress((animation.animatedValue as Float).toInt())
            else -> {
                val scaleValue = animation.animatedValue as Float
                view.scaleX = scaleValue
                view.scaleY = scaleValue
            }
        }
    }
}
