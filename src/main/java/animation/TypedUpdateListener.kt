/*
 * Routes each animation frame to one of several targets by type. Each branch casts target, so the
 * type must match its class. Types without a branch, such as 1 or 2, fall through to the Histogram
 * case.
 */
package animation

import android.animation.ValueAnimator
import callback.AnimatorUpdateCallback
import com.mi.selletec.ui.globalsearch.view.CleanView
import com.mi.globalminusscreen.service.cleaner.BoostActivity
import com.mi.globalminusscreen.service.screentime.view.Histogram
import com.dalrero.instantweb.webview.progressbar.SimulateFastLoadController
import com.miui.maml.elements.lottie.LottieScreenElement

class TypedUpdateListener(
    val target: Any,
    val type: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (type) {
            // Truncates the float to Int, so 42.9 sets progress 42.
            0 -> {
                (target as CleanView).setProgress((animation.animatedValue as Float).toInt())
            }

            3 -> {
                SimulateFastLoadController.handleSimulateUpdate(target as SimulateFastLoadController, animation)
            }

            4 -> {
                LottieScreenElement.onAnimatorUpdate(target as LottieScreenElement, animation)
            }

            5 -> {
                (target as AnimatorUpdateCallback).invoke(animation)
            }

            // Cross-fades the two circles so that their alphas always sum to 1.
            9 -> {
                val floatValue = animation.animatedValue as Float
                val activity = target as BoostActivity
                activity.circleImageView.alpha = floatValue
                activity.innerCircleImageView.alpha = 1.0f - floatValue
            }

            else -> {
                // Uses animatedFraction rather than animatedValue, so the histogram sees 0 to 1
                // progress whatever the value range. invalidate then schedules the redraw.
                val histogram = target as Histogram
                histogram.showAnimatedFraction = animation.animatedFraction
                histogram.invalidate()
            }
        }
    }
}
