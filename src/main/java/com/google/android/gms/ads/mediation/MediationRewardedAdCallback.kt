package com.google.android.gms.ads.mediation

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.rewarded.RewardItem

/**
 * Callback that may be used by custom event implementations to report events in the lifecycle of a
 * rewarded ad.
 */
interface MediationRewardedAdCallback : MediationAdCallback {

    /**
     * Both onAdFailedToShow and onUserEarnedReward overload pairs are abstract, so implementations
     * must supply the deprecated forms too.
     */
    fun onAdFailedToShow(adError: AdError)
    @Deprecated("Use the version of this method which receives an AdError.")
    fun onAdFailedToShow(message: String)
    fun onVideoComplete()
    fun onVideoStart()
    fun onUserEarnedReward()
    @Deprecated("Use the version of this method without parameters.")
    fun onUserEarnedReward(rewardItem: RewardItem)

}
