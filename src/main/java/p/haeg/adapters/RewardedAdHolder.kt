/*
 * Connects a Google rewarded ad to a PubMatic rewarded ad and its listener, all held weakly.
 * getLoadCallback resolves the three objects. Only when all three are alive does it install a
 * full-screen callback on the Google ad and return a load callback. Both callbacks turn Google
 * events into listener calls with the PubMatic ad as the source, and clearRefs releases
 * everything.
 */
package p.haeg.adapters

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.pubmatic.sdk.common.POBError
import com.pubmatic.sdk.rewardedad.POBRewardedAd
import com.pubmatic.sdk.rewardedad.POBRewardedAd.POBRewardedAdListener
import java.lang.ref.WeakReference

internal class RewardedAdHolder(
    openWrapDFPAd: POBRewardedAd,
    ad: RewardedAd?,
    listener: POBRewardedAdListener?
) {
    /**
     * These are public vars that clearRefs empties with clear(). A cleared or collected reference
     * returns null from get(), which makes getLoadCallback return null.
     */
    var pobAdRef: WeakReference<POBRewardedAd>? = WeakReference(openWrapDFPAd)
    var gamAdRef: WeakReference<RewardedAd>? = WeakReference(ad)
    var listenerRef: WeakReference<POBRewardedAdListener>? = WeakReference(listener)
    private var loadCallback: RewardedAdLoadCallback? = null
    var fullScreenCallback: FullScreenContentCallback? = null

    fun getLoadCallback(): RewardedAdLoadCallback? {
        val obRewardedAd = pobAdRef?.get()
        val gamRewardedAd = gamAdRef?.get()
        val pobAdListener = listenerRef?.get()
        return bindAd(
            pobAd = obRewardedAd,
            gamAd = gamRewardedAd,
            listener = pobAdListener
        )
    }

    // Only installs a callback when the ad does not already hold one.
    private fun attachFullScreenCallback(
        pobRewardedAd: POBRewardedAd,
        gamAd: RewardedAd?,
        listener: POBRewardedAdListener?
    ) {
        // A non-null result means the PubMatic ad already holds a callback, and the Google ad's
        // callback is then left as it is.
        val reflectCallback = ReflectionUtils.getFieldValue(
            AdObjectType.UNCACHEABLE,
            FullScreenContentCallback::class.java,
            pobRewardedAd,
            4
        ) as FullScreenContentCallback?
        if (reflectCallback == null) {
            if (gamAd != null) {
                fullScreenCallback = object : FullScreenContentCallback() {
                    override fun onAdClicked() {
                        listener?.onAdClicked(pobRewardedAd)
                    }

                    override fun onAdDismissedFullScreenContent() {
                        listener?.onAdClosed(pobRewardedAd)
                    }

                    override fun onAdFailedToShowFullScreenContent(gamError: AdError) {
                        // The Google error's code and message are copied unchanged into the
                        // POBError.
                        val pobErrorLeaving =
                            POBError(gamError.code, gamError.message)
                        listener?.onAdFailedToShow(pobRewardedAd, pobErrorLeaving)
                    }

                    override fun onAdImpression() {
                        listener?.onAdImpression(pobRewardedAd)
                    }

                    override fun onAdShowedFullScreenContent() {
                        listener?.onAdOpened(pobRewardedAd)
                    }
                }
                gamAd.fullScreenContentCallback = fullScreenCallback
            }
        }
    }

    private fun bindAd(
        pobAd: POBRewardedAd?,
        gamAd: RewardedAd?,
        listener: POBRewardedAdListener?
    ): RewardedAdLoadCallback? {
        // All three must still be reachable. After clearRefs, or once any of them is collected,
        // nothing is attached and null is returned.
        if (pobAd != null && gamAd != null && listener != null) {
            attachFullScreenCallback(pobAd, gamAd, listener)
            return getOrCreateLoadCallback(pobAd, listener)
        }
        return null
    }

    // Reuses the load callback already held by the ad, else creates one.
    private fun getOrCreateLoadCallback(pobAd: POBRewardedAd, listener: POBRewardedAdListener?): RewardedAdLoadCallback {
        val reflectLoadCallback = ReflectionUtils.findInstance(
            RewardedAdLoadCallback::class.java,
            pobAd,
            1
        )

        // A callback found this way is returned as it is and is not stored. Only a newly created
        // one goes into loadCallback, so clearRefs releases only that one.
        return reflectLoadCallback ?: object : RewardedAdLoadCallback() {
            override fun onAdFailedToLoad(gamError: LoadAdError) {
                listener?.onAdFailedToLoad(pobAd, POBError(gamError.code, gamError.message))
            }

            override fun onAdLoaded(gamAd: RewardedAd) {
                listener?.onAdReceived(pobAd)
            }
        }.also {
            loadCallback = it
        }
    }

    /**
     * After this call, getLoadCallback returns null unless new references are assigned to the
     * public ref fields.
     */
    fun clearRefs() {
        pobAdRef?.clear()
        gamAdRef?.clear()
        listenerRef?.clear()
        loadCallback = null
        fullScreenCallback = null
    }
}
