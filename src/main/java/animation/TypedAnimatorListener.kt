/*
 * Animator listener whose behaviour is chosen by type. Each branch casts target to the class that
 * type expects, so a mismatched pair throws ClassCastException when the callback runs.
 */
package animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.mi.selletec.ui.globalsearch.view.BannerView
import com.miui.launcher.overlay.server.pane.StateAnimator

class TypedAnimatorListener(val target: Any, val type: Int) :
    AnimatorListenerAdapter() {
    /**
     * For type 0, the BannerView pager's fake drag ends whether the animation is cancelled or
     * finishes, but only while the view is still attached to a window.
     */
    override fun onAnimationCancel(animation: Animator) {
        when (type) {
            0 -> {
                val view = target as BannerView
                if (view.isAttachedToWindow) {
                    view.viewPager.endFakeDrag()
                }
            }
            5 -> target as StateAnimator
            else -> super.onAnimationCancel(animation)
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        when (type) {
            0 -> {
                val view = target as BannerView
                if (view.isAttachedToWindow) {
                    view.viewPager.endFakeDrag()
                }
            }
            // For type 2, the view's clip bounds are cleared when the animation ends, so the whole
            // view draws again.
            2 -> {
                (target as View).clipBounds = null
            }
            else -> target as StateAnimator
        }
    }

    override fun onAnimationStart(animation: Animator) {
        when (type) {
            5 -> target as StateAnimator
            else -> super.onAnimationStart(animation)
        }
    }
}
