/*
 * Adapts an AdMob rewarded interstitial to the AbstractAdHandler flow. AdLoadCallback receives the
 * loaded ad and stores it on the wrapped ad. It then reports the response data and, on the main
 * thread, notifies the app listener and installs contentCallback. FullScreenCallback forwards
 * click, show, impression, dismiss and show-failure events to adNetwork and to the callback the ad
 * originally carried. It clears the ad references after a dismissal or a failed show. onCleanup
 * drops that forwarded callback and the paid-event forwarder.
 */
package p.haeg.adapters

import android.text.TextUtils
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.mediators.admob.rewardedinterstitial.AHAdmobRewardedInterstitialAd
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class RewardedInterstitialAdapter(private val mediationParams: MediationParams) :
    AbstractAdHandler<AHAdmobRewardedInterstitialAd>(mediationParams) {


    private val loadCallback = AdLoadCallback()
    private val contentCallback = FullScreenCallback()

    /**
     * Holds the callback the ad carried before contentCallback replaced it; FullScreenCallback
     * forwards every event to it through fullScreenCallback.
     */
    private var externalCallback: FullScreenContentCallback? = null

    val fullScreenCallback: FullScreenContentCallback?
        get() = externalCallback

    fun setFullScreenCallback(fullScreenContentCallback: FullScreenContentCallback?) {
        externalCallback = fullScreenContentCallback
    }

    /**
     * Also updates adUnitId as a side effect, and throws NullPointerException when the wrapped ad
     * holds no rewardedInterstitialAd.
     */
    fun wrapAd(view: AHAdmobRewardedInterstitialAd, tag: String?, extra: Any?): AdInfo2 {
        val rewardedInterstitialAd = view.rewardedInterstitialAd
        adUnitId = rewardedInterstitialAd?.adUnitId
        return AdInfo2(
            AdSdk.ADMOB,
            rewardedInterstitialAd!!,
            AdFormat.REWARDED_INTERSTITIAL,
            rewardedInterstitialAd.adUnitId
        )
    }

    internal inner class AdLoadCallback() : RewardedInterstitialAdLoadCallback() {
        override fun onAdLoaded(ad: RewardedInterstitialAd) {
            super.onAdLoaded(ad)
            reload()

            (adRef.get() as AHAdmobRewardedInterstitialAd?)?.apply {
                rewardedInterstitialAd = ad
            }

            var adapterName: String? = null

            // Takes the first adapter response with no error and a non-empty class name. For
            // example, if the first response failed and the second succeeded with a class name,
            // the second's name is reported.
            for (responseInfo in ad.responseInfo.adapterResponses) {
                //report winning adapter name
                if (responseInfo.adError == null && !TextUtils.isEmpty(responseInfo.adapterClassName)) {
                    adapterName = responseInfo.adapterClassName
                    break
                }
            }

            // Falls back to the AdMob name when no response qualifies, including an empty response
            // list.
            if (adapterName == null) {
                adapterName = AdSdk.ADMOB.getName()
            }
            val finalAdapterName = adapterName

            // Reporting and request handling run in scope; only the listener and callback wiring
            // switch to the main thread below.
            scope.launch {
                val adInfo =
                    wrapAd(adRef.get()!! as AHAdmobRewardedInterstitialAd, null, null)
                AdResponseReporter.report(ad.responseInfo, adInfo)
                AdResponseReporter.report(ad, adInfo, finalAdapterName)
                val listener = mediationParams.adListener as? RewardedInterstitialAdLoadCallback
                requestWithRetries(ad, adInfo, finalAdapterName)
                // When the request is missing, the coroutine ends here, so the app listener is
                // never told of the load and no full-screen callback is attached.
                if (isMissingRequest(pendingRequest, AdFormat.REWARDED_INTERSTITIAL)) return@launch
                adNetwork = pendingRequest?.getAdAdapter()
                adNetwork?.onAdLoaded(pendingRequest?.requireAdObject())
                withContext(Dispatchers.Main) {
                    listener?.onAdLoaded(ad)
                    setupMediation(ad)
                    onPostLoad()
                    // Must run before attachFullScreenCallback. In the other order, the captured
                    // callback could be contentCallback itself, and each event would forward back
                    // into it endlessly.
                    setFullScreenCallback(ad.fullScreenContentCallback)
                    attachFullScreenCallback()
                }
            }
        }

        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            super.onAdFailedToLoad(loadAdError)
            (mediationParams.adListener as? RewardedInterstitialAdLoadCallback)?.onAdFailedToLoad(loadAdError)
        }

        /**
         * Releases the previous forwarder first, so only one is ever bound to an ad's paid-event
         * listener.
         */
        private fun setupMediation(ad: RewardedInterstitialAd) {
            releasePendingLoader()
            pendingLoader = PaidEventForwarder(
                { ad.onPaidEventListener },
                { ad.onPaidEventListener = it },
                scope,
                actionQueue
            )
        }
    }


    inner class FullScreenCallback : FullScreenContentCallback() {
        /**
         * Clears the full-screen callback and the AdMob rewarded interstitial ad from the
         * wrapped ad.
         */
        private fun tryClearAdSdkReferenceFromHarbrAd() {
            (adRef.get() as AHAdmobRewardedInterstitialAd?)?.rewardedInterstitialAd?.fullScreenContentCallback =
                null
            (adRef.get() as AHAdmobRewardedInterstitialAd?)?.rewardedInterstitialAd = null
        }

        override fun onAdClicked() {
            super.onAdClicked()
            adNetwork?.onAdClicked()
            fullScreenCallback?.onAdClicked()
        }

        override fun onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent()
            adNetwork?.onAdClosed()
            // The block passed to awaitAll reloads and dispatches the external dismissal before
            // onCleanup nulls externalCallback. Only then does it clear the AdMob references.
            actionQueue.awaitAll {
                reload()
                ClassUtils.dispatch {
                    fullScreenCallback?.onAdDismissedFullScreenContent()
                    onCleanup()
                }
                tryClearAdSdkReferenceFromHarbrAd()
            }
        }

        /**
         * Unlike dismissal, a failed show clears references immediately and prepares a new request
         * without reloading.
         */
        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            super.onAdFailedToShowFullScreenContent(adError)
            fullScreenCallback?.onAdFailedToShowFullScreenContent(adError)
            tryClearAdSdkReferenceFromHarbrAd()
            onPreRequest()
        }

        override fun onAdImpression() {
            super.onAdImpression()
            fullScreenCallback?.onAdImpression()
        }

        override fun onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent()
            // Records the show before handing the current AdMob ad to adNetwork.
            requestManager.markShown()
            adNetwork?.load((adRef.get() as AHAdmobRewardedInterstitialAd?)?.rewardedInterstitialAd)
            fullScreenCallback?.onAdShowedFullScreenContent()
            onPostShow()
        }
    }

    /**
     * Does nothing until adNetwork has been set by a load whose pending request was present.
     */
    override fun attachFullScreenCallback() {
        if (adNetwork != null) {
            (adRef.get() as AHAdmobRewardedInterstitialAd?)?.rewardedInterstitialAd?.fullScreenContentCallback =
                contentCallback
        }
    }

    override fun getAdPayload(): RewardedInterstitialAdLoadCallback = getLoadCallback()
    fun getLoadCallback(): RewardedInterstitialAdLoadCallback = loadCallback
    override fun onBeforeLoad() = Unit

    /**
     * Owned by this adapter; it is replaced on each load and released on cleanup.
     */
    private var pendingLoader: PaidEventForwarder? = null

    private fun releasePendingLoader() {
        pendingLoader?.release()
        pendingLoader = null
    }

    override fun onCleanup() {
        // Cleared first so that no later event reaches the app's callback.
        externalCallback = null
        super.onCleanup()
        releasePendingLoader()
    }

    override fun addBlockingAction() = Unit
}
