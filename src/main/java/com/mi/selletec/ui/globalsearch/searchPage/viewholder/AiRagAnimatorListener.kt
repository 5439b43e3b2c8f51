/*
 * Applies each frame of an AiRagViewholder animation, with kind choosing the effect. Kind 0 fades
 * the sources layout, description and bottom bar together, and restores the item's default height
 * once they are fully opaque. Any other kind grows the item view as a square from zero to iconSize
 * while fading it in. On the last frame it starts a 300 ms animator that types out the on-device
 * search hint, with RepeatingAnimatorListener attached.
 */
package com.mi.selletec.ui.globalsearch.searchPage.viewholder

import android.animation.ValueAnimator
import android.view.animation.AccelerateInterpolator
import com.mi.selletec.ui.R

internal class AiRagAnimatorListener(
    private val target: AiRagViewholder,
    private val kind: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        if (kind == 0) {
            val alpha = animation.animatedValue as Float
            target.sourcesLayout.alpha = alpha
            target.descView.alpha = alpha
            target.bottomBar.alpha = alpha
            // Exact float equality works here because a ValueAnimator delivers its end value on
            // its final frame.
            if (alpha == 1f) {
                val lp = target.itemLayoutParams
                // refresh layoutParams
                lp.height = target.defaultHeight
                target.itemView.layoutParams = lp
            }
        } else {
            val progress = animation.animatedValue as Float
            val item = target
            if (progress == 1f) {
                val tv = item.titleText
                val ctx = tv.context
                if (ctx != null) {
                    val hintRes = R.string.ai_local_rag_search_in_device
                    val hint = ctx.getString(hintRes)
                    val end = hint.length
                    val dotsAnim = ValueAnimator.ofInt(0, end)
                    dotsAnim.duration = 300
                    dotsAnim.interpolator = AccelerateInterpolator()
                    dotsAnim.addUpdateListener(AiRagTextListener(tv, hint, 0))
                    dotsAnim.addListener(
                        RepeatingAnimatorListener(item, tv, hint)
                    )
                    dotsAnim.start()
                }
            } else if (progress == 0f) {
                // reset base margin bottom
                item.itemLayoutParams.bottomMargin = item.smallGap.toInt()
            }
            item.itemView.alpha = progress
            // Example: with iconSize 48 and progress 0.5, width and height both become 24 px, and
            // alpha becomes 0.5.
            val dim = (progress * item.iconSize).toInt()
            val w = item.itemLayoutParams
            w.width = dim
            w.height = dim
            item.itemView.layoutParams = w
        }
    }
}
