/*
 * Forwards rewards to ads whose listener is an IronSource RewardedVideoSmashListener. create
 * returns an instance only when that class can be found. createListener finds the ad's listener
 * using the configured network id, and onRewarded calls its rewarded callback.
 */
package p.haeg.adapters

import com.ironsource.mediationsdk.sdk.RewardedVideoSmashListener

class RewardInterceptor(
    mediationRewardInterceptorParams: MediationRewardInterceptorParams<*>,
) : AdInfo4(mediationRewardInterceptorParams) {

    companion object {
        fun create(mediationRewardInterceptorParams: MediationRewardInterceptorParams<RewardedVideoSmashListener>): RewardInterceptor? {
            // Checks availability by class name, so a null result means the IronSource listener
            // type is not present.
            return if (ClassAvailability.isAvailable("com.ironsource.mediationsdk.sdk.RewardedVideoSmashListener")) {
                RewardInterceptor(mediationRewardInterceptorParams)
            } else {
                null
            }
        }
    }

    override fun createListener(ad: Any): RewardedVideoSmashListener? {
        val adNetworkId = params.config.getInteger()
        return findListener(RewardedVideoSmashListener::class.java, ad, adNetworkId)
    }

    override fun onRewardAd(ad: Any) {}

    override fun onRewarded(listener: RewardedVideoSmashListener?, unit: Unit?) {
        listener?.onRewardedVideoAdRewarded()
    }
}
