/*
 * Sits between Yandex rewarded ad loading and the app's load listener. The constructor takes the
 * app's RewardedAdLoadListener from the mediation params and builds an internal one, which
 * getAdPayload hands out. When an ad loads, the internal listener keeps a weak reference to it,
 * attaches the internal event listener and resolves a network adapter in a coroutine. Only then
 * does it tell the app, on the main thread. Click, dismiss and show events go to that adapter; the
 * rest are only logged.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.rewarded.Reward
import com.yandex.mobile.ads.rewarded.RewardedAd
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener
import com.yandex.mobile.ads.rewarded.RewardedAdLoadListener
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class YandexRewardedAdapter2(mediationParams: MediationParams) : AbstractAdHandler<RewardedAd>(mediationParams) {

    val internalLoadListener: RewardedAdLoadListener
    var externalLoadListener: RewardedAdLoadListener? = null

    init {
        // Null when the app's listener isn't a RewardedAdLoadListener, and then nothing is
        // forwarded.
        externalLoadListener = mediationParams.adListener as? RewardedAdLoadListener
        prepareAd()

        // internalEventListener is declared below, so it is initialized after this block; it is
        // read only inside onAdLoaded.
        internalLoadListener = object : RewardedAdLoadListener {
            // Load failures are logged and forwarded to the app's listener.
            override fun onAdFailedToLoad(error: AdRequestError) {
                SdkLogger.logSevere("Yandex onAdFailedToLoad -> ${error.code} | ${error.adUnitId}")
                externalLoadListener?.onAdFailedToLoad(error)
            }

            override fun onAdLoaded(rewarded: RewardedAd) {
                reload()
                adRef = WeakReference(rewarded)

                rewarded.setAdEventListener(internalEventListener)

                // The local rewarded keeps the ad reachable, so adRef.get() is non-null here, as
                // createAdInfo's !! requires.
                val adNetworkParams: AdNetworkParams = buildRequest(
                    rewarded,
                    createAdInfo(adRef.get(), null, null),
                    "YandexMediationAdapter"
                )

                adNetworkParams.scope.launch {
                    pendingRequest = AdNetworkSelector.resolveAdapter(adNetworkParams)

                    // nothing is reported when the request check fails
                    if (isMissingRequest(pendingRequest, AdFormat.REWARDED)) return@launch
                    adNetwork = pendingRequest.getAdAdapter()
                    adNetwork?.onAdLoaded(pendingRequest.requireAdObject())
                }.invokeOnCompletion {
                    CoroutineScopeHolder.lazyScope.launch(Dispatchers.Main) {
                        externalLoadListener?.onAdLoaded(rewarded)
                    }
                }
            }

        }

    }

    override fun attachFullScreenCallback() {

    }

    override fun addBlockingAction() {

    }

    /**
     * Also stores the ad's unit id in adUnitId; a null ad throws at the !!.
     */
    fun createAdInfo(rewardedAd: RewardedAd?, tag: String?, extra: Any?): AdInfo2 {
        adUnitId = rewardedAd?.info?.adUnitId
        return AdInfo2(
            AdSdk.YANDEX,
            rewardedAd!!,
            AdFormat.REWARDED,
            adUnitId
        )
    }


    override fun getAdPayload(): RewardedAdLoadListener? {
        return internalLoadListener as? RewardedAdLoadListener
    }

    override fun onBeforeLoad() {

    }

    private val internalEventListener = object : RewardedAdEventListener {
        override fun onAdClicked() {
            adNetwork?.onAdClicked()
            SdkLogger.logConfig("Yandex onAdClicked")
        }

        override fun onAdDismissed() {
            adNetwork?.onAdClosed()
            SdkLogger.logConfig("Yandex onAdDismissed")
        }

        // Show failures are logged only, not forwarded to adNetwork.
        override fun onAdFailedToShow(adError: AdError) {
            SdkLogger.logConfig("Yandex onAdFailedToShow")
        }

        override fun onAdImpression(data: ImpressionData?) {
            SdkLogger.logConfig("Yandex onAdImpression")
        }

        override fun onAdShown() {
            // Passes null if the weak reference has been cleared.
            adNetwork?.load(adRef.get())
            SdkLogger.logConfig("Yandex onAdShown")
        }

        override fun onRewarded(reward: Reward) {
            SdkLogger.logConfig("Yandex onRewarded -> ${reward.amount} | ${reward.type}")
        }
    }

}
