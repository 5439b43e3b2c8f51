package animation

import android.animation.ValueAnimator
import android.graphics.Rect
import android.os.SystemClock
import android.util.Log
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.x0_2
import app.bridge.ListenerAdapter
import app.boom.BoomAnimator
import app.util4.TouchFeedback
import com.google.android.material.internal.ExpandCollapseAnimationHelper
import com.mi.selletec.ui.globalsearch.searchPage.viewholder.AiRagViewHolder
import com.mi.selletec.ui.globalsearch.searchPage.viewholder.ExpandProgressCallback
import com.mi.selletec.ui.globalsearch.view.BannerView
import kotlin.jvm.internal.Ref.FloatRef
import miuix.animation.Folme
import miuix.animation.base.AnimConfig

/**
 * Dispatches on type. target and extra are cast to the classes that type expects, so a mismatched
 * pair throws ClassCastException.
 */
class TypedAnimatorUpdateListener(
    val type: Int,
    val target: Any,
    val extra: Any
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (type) {
            0 -> {
                target as BannerView
                // A detached banner stops the animator rather than scrolling a view that is gone.
                if (!target.isAttachedToWindow) {
                    animator.cancel()
                    return
                }
                val newPosition = animator.animatedValue as Float
                extra as FloatRef
                // extra holds the previous frame's value, so the delta covers only this frame's
                // movement, with the sign reversed.
                val delta = -(newPosition - extra.element)
                val vs = target.viewPager.t
                // Only acts while vs.b.s is set. Otherwise the value is still recorded at the end.
                if (vs.b.s) {
                    // vs.f keeps the fractional position and vs.g the whole pixels already
                    // scrolled, so rounding leftovers carry into later frames. E.g. f=10.6, g=10
                    // scrolls 1 and g becomes 11.
                    vs.f -= delta
                    val roundedDelta = Math.round(vs.f - vs.g)
                    vs.g += roundedDelta
                    val currentTime = SystemClock.uptimeMillis()
                    val isHorizontal = vs.a.orientation == 0
                    val x = if (isHorizontal) roundedDelta else 0
                    val y = if (isHorizontal) 0 else roundedDelta
                    val axisX = if (isHorizontal) vs.f else 0f
                    val axisY = if (isHorizontal) 0f else vs.f
                    vs.c.scrollBy(x, y)
                    // A synthetic move at the accumulated offset is fed to vs.d and then recycled.
                    val event = MotionEvent.obtain(
                        vs.h, currentTime, MotionEvent.ACTION_MOVE,
                        axisX, axisY, 0
                    )
                    vs.d.addMovement(event)
                    event.recycle()
                }
                extra.element = newPosition
            }

            1 -> {
                val self = target as ListenerAdapter
                ((self.target as x0_2).e.parent as View).invalidate()
            }
            2 -> {
                ExpandCollapseAnimationHelper.a(
                    target as ExpandCollapseAnimationHelper,
                    extra as Rect,
                    animator
                )
            }
            3 -> {
                val progress = animator.animatedValue as Float
                if (progress > 0f) {
                    val holder = target as AiRagViewHolder
                    val lp = holder.layoutParams
                    // Height grows from iconSize to iconSize plus maxTextHeight as progress goes
                    // from 0 to 1. At progress 0 the layout is left alone.
                    lp.height = (holder.maxTextHeight * progress + holder.iconSize).toInt()
                    holder.itemView.layoutParams = lp
                }
                (extra as ExpandProgressCallback).invoke(progress == 1.0f)
            }
            else -> {
                val value = animator.animatedValue as Float
                // Scale goes from 1 down to about 0.9. E.g. a value of 0.5 gives 0.95.
                val scale = -0.100000024f * value + 1.0f
                val view = target as View
                if (TouchFeedback.isFiniteFloat(scale)) {
                    view.scaleX = scale
                    view.scaleY = scale
                }
                view.alpha = 1.0f - value
                // The boom starts only once the value reaches 0.7.
                if (value < 0.7f) return
                val boom = extra as BoomAnimator
                // The running flag keeps it from starting twice. If there are too few sparks it
                // only logs, so later frames try again.
                if (!boom.running) {
                    if (BoomAnimator.sparks.size < boom.maxIndex + 1) {
                        Log.d("BoomAnimator", "start return")
                    } else {
                        boom.running = true
                        Folme.useValue(boom.valueKey).to(boom.endState, *emptyArray<AnimConfig>())
                        boom.cellLayout.boomAnimators.add(boom)
                    }
                }
            }
        }
    }
}
