package ad.util

import android.util.Pair
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebView
import com.applovin.mediation.MaxAd
import com.google.android.gms.ads.rewarded.RewardedAd
import kotlin.jvm.internal.Ref.BooleanRef
import kotlinx.coroutines.b0
import p.haeg.adapters.b1_2
import p.haeg.adapters.cj_2
import p.haeg.adapters.hs_2
import p.haeg.adapters.ld_2
import p.haeg.adapters.li_2
import p.haeg.adapters.ma
import p.haeg.adapters.n1
import p.haeg.adapters.na_2
import p.haeg.adapters.p_2
import p.haeg.adapters.q_2
import p.haeg.adapters.RewardedAdHandler
import p.haeg.adapters.SafeCallable
import p.haeg.adapters.SafeCallable2
import p.haeg.adapters.y_2

// Forwards to one of several callbacks, chosen by [kind].
class WrappedCallback(
    val target: Any?,
    val kind: Int,
    val argument1: Any?,
    val argument2: Any?,
) : SafeCallable2.Body2<Any?>, SafeCallable.Task2<Any?>, ma {

    /**
     * Fixes kind 6. argument1 and argument2 are stored swapped against this constructor's
     * parameter order, and the else branch of run swaps them back, so p_2.a receives them in the
     * order given here.
     */
    constructor(target: p_2, argument2: String, argument1: String) : this(target, 6, argument1, argument2)

    /**
     * Kind 4 goes to hs_2.b. Every other kind is treated as a q_2 target with a WebView and
     * RenderProcessGoneDetail, and a mismatch throws ClassCastException.
     */
    override fun execute(): Any? = when (kind) {
        4 -> hs_2.b(target as Class<*>, argument1, argument2 as Int?)
        else -> q_2.a(target as q_2, argument1 as WebView, argument2 as RenderProcessGoneDetail)
    }

    /**
     * Each kind expects fixed argument types, and a mismatch throws ClassCastException. Kind 4, 6
     * and any unlisted kind fall to the else branch, which casts target to p_2.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val listener = target as RewardedAdHandler
                val ad = argument1 as RewardedAd
                RewardedAdHandler.dispatchProcessLoaded(listener, ad, argument2 as String)
            }
            1 -> {
                val callback = target as li_2.a
                val adapter = argument1 as cj_2
                li_2.a.c(callback, adapter, argument2 as MaxAd)
            }
            2 -> {
                val listener = target as n1.a
                val ad = argument1 as RewardedAd
                n1.a.e(listener, ad, argument2 as String)
            }
            3 -> {
                val value = target as b1_2
                val bridge = argument1 as cj_2
                b1_2.g(value, bridge, argument2 as String)
            }
            5 -> {
                val listener = target as ld_2
                val callbacks = argument1 as cj_2
                ld_2.r(listener, callbacks, argument2 as String)
            }
            else -> {
                val adapter = target as p_2
                p_2.a(adapter, argument2 as String, argument1 as String)
            }
        }
    }

    /**
     * Ignores kind. It needs a Pair target, a BooleanRef in argument1 and a b0 in argument2.
     */
    override fun a(result: na_2, name: String, value: Any?) {
        val flag = argument1 as BooleanRef
        val scope = argument2 as b0
        y_2.b.a(target as Pair<*, *>, flag, scope, result, name, value)
    }
}
