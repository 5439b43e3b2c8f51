/*
 * Handles animation frames in one of two modes chosen by type. Type 3 drags a BannerView's pager
 * by each frame's change and keeps the last value in a Ref.FloatRef argument. Any other type
 * shrinks and fades a View argument. Late in the animation it also starts the BoomAnimator target
 * once and registers it with its cell layout.
 */
package androidx.core.view

import android.animation.ValueAnimator
import android.util.Log
import android.view.View
import app.boom.BoomAnimator
import com.mi.selletec.ui.globalsearch.view.BannerView
import com.miui.ixnefen.block.core.MethodRecorder
import kotlin.jvm.internal.Ref
import miuix.animation.Folme
import app.util4.TouchFeedback

class MultiAnimatorUpdateListener(
    @JvmField val type: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?
) : ValueAnimator.AnimatorUpdateListener {

    /**
     * Type 4 selects the else branch, with the animator as target and the view as argument.
     */
    constructor(view: View, animator: BoomAnimator) : this(
        4, animator, view
    )

    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        when (type) {
            3 -> {
                target as BannerView
                if (target.isAttachedToWindow) {
                    val animValue = valueAnimator.animatedValue as Float
                    val ref = argument as Ref.FloatRef
                    // A ref of 0.2 and an animValue of 0.5 give a change of 0.3 and an offset of
                    // -0.3. The ref then stores 0.5, so each frame drags only its own delta.
                    val change = animValue - ref.element
                    val offset = -change
                    // Fake-drags the pager by the animated offset (ViewPager2 scrolls only while a
                    // fake drag runs).
                    target.viewPager.fakeDragBy(offset)
                    ref.element = animValue
                } else {
                    // A detached banner cancels the animation instead of dragging.
                    valueAnimator.cancel()
                }
            }

            else -> {
                val animatedValue = valueAnimator.animatedValue as Float
                MethodRecorder.i(15087)
                // A value of 0 gives a scale of 1, and a value of 1 gives about 0.9; the alpha
                // below falls from 1 to 0 over the same range.
                val scale = -0.100000024f * animatedValue + 1f
                MethodRecorder.o(15087)
                val isValidScale = TouchFeedback.isFiniteFloat(scale)
                argument as View
                // Scale is applied only when it is a finite float, while alpha is always set.
                if (isValidScale) {
                    argument.scaleX = scale
                    argument.scaleY = scale
                }
                MethodRecorder.i(15087)
                MethodRecorder.o(15087)
                argument.alpha = 1 - animatedValue

                // Once running is set true below, later frames skip this start.
                if (animatedValue >= 0.7f) {
                    target as BoomAnimator
                    MethodRecorder.i(15101)
                    val running = target.running
                    MethodRecorder.o(15101)
                    if (!running) {
                        MethodRecorder.i(15102)
                        // Nothing starts while sparks holds fewer than maxIndex + 1 entries, for
                        // example maxIndex 3 needs four.
                        if (BoomAnimator.sparks.size < target.maxIndex + 1) {
                            Log.d("BoomAnimator", "start return")
                            MethodRecorder.o(15102)
                        } else {
                            target.running = true
                            Folme.useValue(target.valueKey).to(target.endState)
                            val layout = target.cellLayout
                            MethodRecorder.i(14981)
                            // The started animator joins the cell layout's boomAnimators list.
                            layout.boomAnimators.add(target)
                            MethodRecorder.o(14981)
                            MethodRecorder.o(15102)
                        }
                    }
                }
            }
        }
    }
}
