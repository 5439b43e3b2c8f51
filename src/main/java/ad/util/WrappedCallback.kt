package ad.util

import com.google.android.gms.ads.rewarded.RewardedAd
import p.haeg.adapters.RewardedAdHandler
import p.haeg.adapters.SafeCallable

// Forwards to one of several callbacks, chosen by [kind].
class WrappedCallback(
    val target: Any?,
    val kind: Int,
    val argument1: Any?,
    val argument2: Any?,
) : SafeCallable.Task2<Any?> {

    /**
     * Each kind expects fixed argument types, and a mismatch throws ClassCastException. The tree
     * builds kind 0 only; any other kind does nothing.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val listener = target as RewardedAdHandler
                val ad = argument1 as RewardedAd
                RewardedAdHandler.dispatchProcessLoaded(listener, ad, argument2 as String)
            }
        }
    }
}
