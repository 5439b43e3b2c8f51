/*
 * Per-frame listener whose work is chosen by type. Type 0 steps a BannerView pager by fake drag,
 * and type 3 grows an AiRagViewholder row and reports completion. Any other type shrinks and fades
 * a view, then starts a BoomAnimator once. extra holds per-type state, so it must match the type.
 */
package animation

import android.animation.ValueAnimator
import android.util.Log
import android.view.View
import app.boom.BoomAnimator
import app.util4.TouchFeedback
import com.mi.selletec.ui.globalsearch.searchPage.viewholder.AiRagViewholder
import com.mi.selletec.ui.globalsearch.view.BannerView
import kotlin.jvm.internal.Ref.FloatRef
import miuix.animation.Folme
import miuix.animation.base.AnimConfig

class TypedAnimatorUpdateListener(
    val type: Int,
    val target: Any,
    val extra: Any
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (type) {
            0 -> {
                target as BannerView
                // A detached banner cancels the animator, which calls onAnimationCancel on its
                // listeners.
                if (!target.isAttachedToWindow) {
                    animator.cancel()
                    return
                }
                val newPosition = animator.animatedValue as Float
                extra as FloatRef
                // The animated value is an absolute position and extra keeps the previous one, so
                // only the negated change is applied: going from 100 to 130 drags by -30.
                val delta = -(newPosition - extra.element)
                // ViewPager2's fake drag: scrolls by the delta while a fake drag runs, else nothing.
                target.viewPager.fakeDragBy(delta)
                extra.element = newPosition
            }

            3 -> {
                // The callback runs on every frame and receives true only at exactly 1.0.
                val progress = animator.animatedValue as Float
                if (progress > 0f) {
                    val holder = target as AiRagViewholder
                    val lp = holder.itemLayoutParams
                    // maxTextHeight 200, iconSize 40 and progress 0.5 give a height of 140.
                    lp.height = (holder.maxTextHeight * progress + holder.iconSize).toInt()
                    holder.itemView.layoutParams = lp
                }
                (extra as (Boolean) -> Unit).invoke(progress == 1.0f)
            }
            else -> {
                val value = animator.animatedValue as Float
                // Scale falls from 1 at value 0 to about 0.9 at value 1, while alpha falls from 1
                // to 0.
                val scale = -0.100000024f * value + 1.0f
                val view = target as View
                if (TouchFeedback.isFiniteFloat(scale)) {
                    view.scaleX = scale
                    view.scaleY = scale
                }
                view.alpha = 1.0f - value
                if (value < 0.7f) return
                val boom = extra as BoomAnimator
                if (!boom.running) {
                    // With too few sparks, running stays false, so the next frame at 0.7 or above
                    // tries again.
                    if (BoomAnimator.sparks.size < boom.maxIndex + 1) {
                        Log.d("BoomAnimator", "start return")
                    } else {
                        // running is set before the start, so later frames do not start the
                        // animator twice.
                        boom.running = true
                        Folme.useValue(boom.valueKey).to(boom.endState, *emptyArray<AnimConfig>())
                        boom.cellLayout.boomAnimators.add(boom)
                    }
                }
            }
        }
    }
}
