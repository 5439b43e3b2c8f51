/*
 * Sends the rewarded callback for AppLovin MAX ads, finding the reward by reflection. findReward
 * searches in two steps: from the ad to its MediationAdapterBase, then from that adapter to its
 * MaxReward, each keyed by a config value. notifyUserRewarded takes the ad from a weak reference,
 * so no callback is made once the ad is gone.
 */
package p.haeg.adapters

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.adapters.MediationAdapterBase

class MaxRewardInterceptor(
    params: MediationRewardInterceptorParams<MaxRewardedAdListener>,
) : AdInfo4<MaxRewardedAdListener, MaxReward>(params) {

    override fun notifyUserRewarded(listener: MaxRewardedAdListener?, reward: MaxReward?) {
        val ad = params.weakRefOfAd.get() as? MaxAd
        // The listener is not called if the ad is not a MaxAd, the listener is null or the reward
        // is null. That return leaves the whole method.
        ad?.let { listener?.onUserRewarded(it, reward ?: return) }

    }

    override fun findReward(ad: Any): MaxReward? {
        val maxMediationEvent = ReflectionUtils.findObject(
            AdObjectType.UNCACHEABLE,
            MediationAdapterBase::class.java,
            ad,
            params.config.getAdapterMd(),
        )
        return ReflectionUtils.findObject(
            AdObjectType.UNCACHEABLE,
            MaxReward::class.java,
            maxMediationEvent,
            params.config.getRewardMd(),
        )
    }

    override fun findListener(ad: Any): MaxRewardedAdListener? =
        params.weakRefOfRewardListener?.get() as MaxRewardedAdListener?

    companion object Factory {
        // Returns null unless all three MAX classes the interceptor relies on are on the
        // classpath.
        fun create(params: MediationRewardInterceptorParams<MaxRewardedAdListener>): MaxRewardInterceptor? {
            return if (ClassAvailability.isAvailable("com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener")
                && ClassAvailability.isAvailable("com.applovin.mediation.MaxReward")
                && ClassAvailability.isAvailable("com.applovin.mediation.adapters.MediationAdapterBase")
            ) {
                MaxRewardInterceptor(params)
            } else null
        }
    }
}
