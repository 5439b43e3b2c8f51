/*
 * Widens the holder's item view in step with an animated fraction of targetWidth, and makes the
 * stop icon visible on the final frame.
 */
package com.mi.selletec.ui.globalsearch.searchPage.viewholder

import android.animation.ValueAnimator
import android.view.View

internal class AiRagWidthListener(
    private val target: AiRagViewholder,
    private val targetWidth: Float
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val layoutParams = target.itemLayoutParams
        val progress = animation.animatedValue as Float
        // Example: progress 0.5 with a targetWidth of 1000 gives a width of 500 px.
        layoutParams.width = (progress * targetWidth).toInt()
        target.itemView.layoutParams = target.itemLayoutParams

        // Show the stop icon once the animation reaches its end
        val p2 = animation.animatedValue as Float
        if (p2 == 1f) {
            target.stopIcon.visibility = View.VISIBLE
        }
    }
}
