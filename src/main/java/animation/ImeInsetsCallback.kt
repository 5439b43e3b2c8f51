package animation

import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat
import app.search.ui2.Subscription

/**
 * Moves the subscription's view with the keyboard while the keyboard animates; the final
 * position comes from the insets listener (ListenerAdapter kind 17).
 */
class ImeInsetsCallback(private val subscription: Subscription) :
    WindowInsetsAnimationCompat.Callback(DISPATCH_MODE_STOP) {

    override fun onProgress(
        insets: WindowInsetsCompat,
        runningAnimations: MutableList<WindowInsetsAnimationCompat>
    ): WindowInsetsCompat {
        if (subscription.enabled && !subscription.translationFrozen) {
            subscription.targetView.translationY = Subscription.computeTranslation(
                subscription, insets.getInsets(WindowInsetsCompat.Type.ime()), insets
            )
            subscription.onTranslationUpdated()
        }
        return insets
    }
}
