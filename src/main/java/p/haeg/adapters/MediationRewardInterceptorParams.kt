/*
 * Carries what a reward interceptor needs: ad, event bus, scope, size config and an optional
 * reward listener. The ad and listener are held weakly, and clear() drops both references.
 */
package p.haeg.adapters

import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope

data class MediationRewardInterceptorParams<T>(
    val weakRefOfAd: WeakReference<Any>,
    val eventBus: EventBus,
    val coroutineScope: CoroutineScope,
    val config: ViewSizeProvider,
    val weakRefOfRewardListener: WeakReference<T>?
) {

    fun clear() {
        weakRefOfAd.clear()
        weakRefOfRewardListener?.clear()
    }
}
