package animation

import android.animation.ValueAnimator
import androidx.camera.core.Logger
import androidx.camera.view.ScreenFlashView
import callback.AnimatorUpdateCallback
import com.airbnb.lottie.AsyncUpdates
import com.airbnb.lottie.LottieDrawable
import com.mi.selletec.ui.globalsearch.view.CleanView
import com.mi.globalminusscreen.service.cleaner.BoostActivity
import com.mi.globalminusscreen.service.screentime.view.Histogram
import com.dalrero.instantweb.webview.progressbar.SimulateFastLoadController
import com.miui.maml.elements.lottie.LottieScreenElement
import com.zeus.gmc.sdk.mobileads.layout.pager.AutoPlayController
import com.zeus.gmc.sdk.mobileads.layout.pager.PageController
import com.zeus.gmc.sdk.mobileads.layout.pager.PlaceholderDrawable

/**
 * Dispatches on type. target is cast to the class that type expects, and a mismatch throws
 * ClassCastException.
 */
class TypedUpdateListener(
    val target: Any,
    val type: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (type) {
            0 -> {
                (target as CleanView).progress = (animation.animatedValue as Float).toInt()
            }

            1 -> {
                Logger.d(
                    "ScreenFlashView",
                    "animateToFullOpacity: value = ${animation.animatedValue as Float}"
                )
                (target as ScreenFlashView).alpha = animation.animatedValue as Float
            }

            2 -> {
                val lottieDrawable = target as LottieDrawable
                // An unset setting reads as the default. ENABLED only invalidates. Otherwise v.q is
                // called with h.b() directly, and nothing happens when v is null.
                val value = lottieDrawable.asyncUpdates
                if ((value == AsyncUpdates.ENABLED)) {
                    lottieDrawable.invalidateSelf()
                } else {
                    lottieDrawable.v?.q(lottieDrawable.h.b())
                }
            }

            3 -> {
                SimulateFastLoadController.onAnimatorUpdate(target as SimulateFastLoadController, animation)
            }

            4 -> {
                LottieScreenElement.onAnimatorUpdate(target as LottieScreenElement, animation)
            }

            5 -> {
                (target as AnimatorUpdateCallback).invoke(animation)
            }

            6 -> {
                (target as AutoPlayController).onAnimatorUpdate(animation)
            }

            7 -> {
                (target as PageController).onAnimatorUpdate(animation)
            }

            8 -> {
                (target as PlaceholderDrawable).onAnimatorUpdate(animation)
            }

            9 -> {
                val floatValue = animation.animatedValue as Float
                val activity = target as BoostActivity
                // Crossfade: the two alphas always add up to 1.
                activity.circleImageView.alpha = floatValue
                activity.innerCircleImageView.alpha = 1.0f - floatValue
            }

            else -> {
                val histogram = target as Histogram
                // Uses the animated fraction rather than the animated value, so the histogram sees
                // 0 to 1 whatever values the animator was given.
                histogram.showAnimatedFraction = animation.animatedFraction
                histogram.invalidate()
            }
        }
    }
}
