/*
 * Updates the boost screen's size text and unit text from the animator's current integer value on
 * each frame it accepts.
 */
package app.boost

import android.animation.ValueAnimator
import com.mi.globalminusscreen.service.cleaner.BoostActivity
import kotlin.random.Random

class BoostCounterListener(private val animate: Boolean, private val activity: BoostActivity) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // With animate set, about 95% of mid-animation frames are skipped, but frames at fraction
        // 0 or 1 always update.
        if (animate && Random.nextFloat() <= 0.95f && animation.animatedFraction > 0f && animation.animatedFraction < 1f) return
        val value = animation.animatedValue as Int
        activity.progressText.text = BoostActivity.formatSizeValue(value)
        activity.percentText.text = BoostActivity.formatSizeUnit(value)
    }
}
