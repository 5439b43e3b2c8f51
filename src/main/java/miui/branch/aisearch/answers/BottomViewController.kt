/*
 * Moves and fades `bottomView` along with the keyboard's inset animation. `onProgress` recomputes
 * `bottomInset` on each frame of an IME animation, derives an alpha from `maxImeHeight` (read from
 * preferences), and applies visibility, alpha and translation. `onEnd` notifies
 * `visibilityListener` 500 ms later on the main handler. `DISPATCH_MODE_CONTINUE_ON_SUBTREE` lets
 * child views receive the same callbacks.
 */
package miui.branch.aisearch.answers

import android.view.View
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat
import miui.utils.PrefsUtils
import ui.BottomViewVisibilityHandler
import miui.utils.DarkModeUtils

class BottomViewController(
    private val rootView: View,
    private val bottomView: View,
    private val visibilityListener: BottomViewVisibilityHandler
) : WindowInsetsAnimationCompat.Callback(DISPATCH_MODE_CONTINUE_ON_SUBTREE) {

    /**
     * Holds the value from the last IME frame and is overwritten on each IME frame.
     */
    private var bottomInset: Int = 0
    private var maxImeHeight: Int

    init {
        // Read once at construction. With the default of 0, alpha stays 0 for every frame.
        maxImeHeight = PrefsUtils.getInstance().getInt("max_imei_height", 0)
    }

    override fun onProgress(
        insets: WindowInsetsCompat,
        runningAnimations: MutableList<WindowInsetsAnimationCompat>
    ): WindowInsetsCompat {
        val isVisible = insets.isVisible(WindowInsetsCompat.Type.ime())
        // Only an IME animation triggers any change. Other inset animations pass through
        // untouched.
        val imeAnimation = runningAnimations.firstOrNull {
            it.typeMask and WindowInsetsCompat.Type.ime() != 0
        }
        imeAnimation?.let {
            val imeMax: Int = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            val imeMin = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            // For example, an IME inset of 900 with a visible 48px navigation bar gives 852. The
            // `max` keeps the result at 0 or above.
            bottomInset =
                if (insets.isVisible(WindowInsetsCompat.Type.navigationBars()) && insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom > 0) Math.max(
                    imeMax - imeMin, 0
                ) else imeMax // 小白条手势条切换 手势条的insets不能算进bottomInset

            var alpha = 0F
            if(maxImeHeight > 0) {
                // This is the share of the maximum height the keyboard does not yet cover. For
                // example, with a maximum of 900 and an inset of 300, alpha is about 0.667, so a
                // showing view gets an alpha of about 0.333. An inset larger than the maximum
                // makes alpha negative.
                alpha = (maxImeHeight - bottomInset).toFloat() / maxImeHeight
            }

            if (!LanguageAdapter.shouldSkipAnimation()) {
                if (isVisible) {
                    bottomView.visibility = View.VISIBLE
                    bottomView.alpha = 1 - alpha
                    bottomView.translationY = (-bottomInset).toFloat()
                } else {
                    bottomView.visibility = View.GONE
                    bottomView.alpha = alpha
                    bottomView.translationY = bottomInset.toFloat()
                }
            }
        }
        // The insets are returned unchanged so that child views still receive them.
        return insets
    }

    override fun onEnd(animation: WindowInsetsAnimationCompat) {
        // The notification is delayed by 500 ms after any inset animation ends, IME or not.
        DarkModeUtils.mainHandler.postDelayed({
            visibilityListener.onVisibilityChanged()
        }, 500)
    }

    override fun onStart(
        animation: WindowInsetsAnimationCompat,
        bounds: WindowInsetsAnimationCompat.BoundsCompat
    ): WindowInsetsAnimationCompat.BoundsCompat {
        val keyboardOffset = bottomView.bottom
        return bounds
    }

    interface BottomViewVisibilityListener {
        fun onVisibilityChanged()
    }
}
