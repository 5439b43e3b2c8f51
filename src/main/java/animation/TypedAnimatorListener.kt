package animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import androidx.appcompat.widget.ActionBarOverlayLayout
import androidx.transition.Transition
import androidx.vectordrawable.graphics.drawable.c_2
import androidx.vectordrawable.graphics.drawable.g_2
import com.mi.selletec.ui.globalsearch.view.BannerView
import com.miui.launcher.overlay.server.pane.StateAnimator
import java.util.ArrayList

/**
 * Dispatches on type. Each branch casts target to the class that type expects.
 */
class TypedAnimatorListener(val target: Any, val type: Int) :
    AnimatorListenerAdapter() {
    override fun onAnimationCancel(animation: Animator) {
        when (type) {
            // The end callback repeats this work, and it also runs after a cancel, so it must stay
            // harmless when run twice.
            0 -> {
                val view = target as BannerView
                if (view.isAttachedToWindow) {
                    view.viewPager.endFakeDrag()
                }
            }
            1 -> {
                val self = target as ActionBarOverlayLayout
                self.C = null
                self.p = false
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
            1 -> {
                val self = target as ActionBarOverlayLayout
                self.C = null
                self.p = false
            }
            2 -> {
                (target as View).clipBounds = null
            }
            3 -> {
                (target as Transition).end()
                // Removing itself keeps a reused animator from ending the transition again.
                animation.removeListener(this)
            }
            4 -> {
                val self = target as g_2
                // Iterating a copy lets listeners in self.k add or remove themselves during the
                // callback without changing the list being walked.
                val list: List<c_2> = ArrayList(self.k)
                val size = list.size
                for (i in 0 until size) {
                    list[i].onAnimationEnd(self)
                }
            }
            else -> target as StateAnimator
        }
    }

    override fun onAnimationStart(animation: Animator) {
        when (type) {
            4 -> {
                val self = target as g_2
                val list: List<c_2> = ArrayList(self.k)
                val size = list.size
                for (i in 0 until size) {
                    list[i].onAnimationStart(self)
                }
            }
            5 -> target as StateAnimator
            else -> super.onAnimationStart(animation)
        }
    }
}
