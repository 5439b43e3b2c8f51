/*
 * Wraps a Pangle rewarded ad load so the SDK's own adapter is attached before the publisher hears
 * about the ad. getAdPayload hands out adLoadListener in place of the publisher's listener. On
 * load, adLoadListener records the ad, attaches interactionListener and builds a
 * PangleRewardedAdapter inside scope, then forwards onAdLoaded to the publisher on the main
 * thread. Show, click and dismiss events then reach that adapter through adNetwork, and they do
 * nothing while adNetwork is still null.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PangleRewardedAdapter2(mediationParams: MediationParams) :
    AbstractAdHandler<PAGRewardedAd>(mediationParams) {

    /**
     * Throws at construction if adListener is null or not a PAGRewardedAdLoadListener.
     */
    private var userLoadListener: PAGRewardedAdLoadListener = mediationParams.adListener as PAGRewardedAdLoadListener

    init {
        prepareAd()
    }

    override fun addBlockingAction() {
    }

    override fun onBeforeLoad() {
    }

    override fun attachFullScreenCallback() {
    }

    private val adLoadListener = object : PAGRewardedAdLoadListener {

        override fun onAdLoaded(rewardedAd: PAGRewardedAd) {
            reload()
            // Assigned before createAdInfo, which reads the tag_id from adRef's mediaExtraInfo.
            adRef = WeakReference(rewardedAd)
            rewardedAd.setAdInteractionListener(interactionListener)

            val adInfo = createAdInfo(rewardedAd, null, null)
            adInfo.setAdNetworkSdk(AdSdk.PANGLE)

            // With a null scope, no adapter is built and the publisher's listener is never called.
            scope?.launch {
                val params = AdNetworkParams(
                    requestManager,
                    adInfo,
                    rewardedAd,
                    actionQueue,
                    listener
                )
                adNetwork = PangleRewardedAdapter(params)

                adNetwork?.onAdLoaded(rewardedAd)

                // The publisher's listener is notified on the main thread
                withContext(Dispatchers.Main) {
                    userLoadListener.onAdLoaded(rewardedAd)
                }
            }
        }

        // Errors go to the publisher directly on the calling thread, and no adapter is created.
        override fun onError(code: Int, message: String) {
            userLoadListener.onError(code, message)
        }
    }

    /**
     * A null ad is replaced by a bare Any, and tag_id becomes null when it is absent or not a
     * String.
     */
    fun createAdInfo(ad: PAGRewardedAd?, adUnitId: String?, extraData: Any?): AdInfo2 = AdInfo2(
        AdSdk.PANGLE,
        ad ?: Any(),
        AdFormat.REWARDED,
        adRef?.get()?.mediaExtraInfo?.get("tag_id") as? String
    )

    override fun getAdPayload(): PAGRewardedAdLoadListener {
        return adLoadListener
    }

    private val interactionListener = object : PAGRewardedAdInteractionListener {
        override fun onAdShowed() {
            // Marks the request shown before the adapter loads the ad currently held in adRef.
            requestManager.markShown()
            adNetwork?.load(adRef?.get())
        }

        override fun onAdClicked() {
            adNetwork?.onAdClicked()
        }

        override fun onAdDismissed() {
            adNetwork?.onAdClosed()
        }

        override fun onUserEarnedReward(item: PAGRewardItem?) {}

        override fun onUserEarnedRewardFail(code: Int, message: String?) {}
    }

    fun getInteractionListener(): PAGRewardedAdInteractionListener = interactionListener

}
