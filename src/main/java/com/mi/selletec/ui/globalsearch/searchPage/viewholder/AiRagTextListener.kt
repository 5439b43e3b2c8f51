/*
 * Rewrites a TextView on each animation frame. Kind 0 shows the first N characters of the text,
 * and any other kind appends N dots to it.
 */
package com.mi.selletec.ui.globalsearch.searchPage.viewholder

import android.animation.ValueAnimator
import android.widget.TextView

internal class AiRagTextListener(
    private val view: TextView,
    private val text: String,
    private val kind: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        if (kind == 0) {
            val end = animation.animatedValue as Int
            // The animated value must stay within 0..text.length, or substring throws.
            view.text = text.substring(0, end)
        } else {
            val count = animation.animatedValue as Int
            val dots = ".".repeat(count)
            view.text = text + dots
        }
    }
}
