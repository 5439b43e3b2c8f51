/*
 * Adapts a Google Mobile Ads rewarded interstitial to the AbstractAdHandler lifecycle.
 * LoadCallback stores the loaded ad in the wrapper held by adRef and reports its response info. On
 * a coroutine it hands the ad to the pending request, then on the main thread to the publisher's
 * load listener, and chains the fullscreen callbacks. FullScreenCallback forwards show, click,
 * impression, dismiss and failure events to the publisher callback captured at load time, and
 * clears the ad reference after a dismissal or a failed show. paidListener is replaced whenever a
 * loaded ad reaches a pending request, and is released along with the handler.
 */
package p.haeg.adapters

import android.text.TextUtils
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.mediators.gam.rewardedinterstitial.AHGAMRewardedInterstitialAd
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GamRewardedInterstitial(
    private val mediationParams: MediationParams
) : AbstractAdHandler<AHGAMRewardedInterstitialAd>(mediationParams) {

    private val loadCallback  = LoadCallback()
    private val fullScreenCallback = FullScreenCallback()

    var fullScreenContentCallback: FullScreenContentCallback? = null
    private var paidListener: PaidEventForwarder? = null

    fun getLoadCallback(): RewardedInterstitialAdLoadCallback = loadCallback

    override fun addBlockingAction() {}

    override fun onBeforeLoad() {}

    override fun release() {
        fullScreenContentCallback = null
        super.release()
        releasePaidListener()
    }

    /**
     * Does nothing when no forwarder exists; registerPaidListener calls it before every new
     * registration, so at most one forwarder is held.
     */
    fun releasePaidListener() {
        paidListener?.release()
        paidListener = null
    }

    fun buildAdInfo(
        view: AHGAMRewardedInterstitialAd,
        activityClass: String?,
        holder: Any?,
    ): AdInfo2 {
        // adUnitId is assigned before the ad!! check, so it becomes null when the wrapper holds no
        // ad, and the call then throws.
        val ad = view.rewardedInterstitialAd
        adUnitId = ad?.adUnitId
        return AdInfo2(
            AdSdk.GAM,
            ad!!,
            AdFormat.REWARDED_INTERSTITIAL,
            ad.adUnitId
        )
    }

    override fun getAdPayload(): RewardedInterstitialAdLoadCallback = getLoadCallback()

    override fun attachFullScreenCallback() {
        // adNetwork is set in onAdLoaded only when a pending request exists; without one the ad
        // keeps whatever callback it already had.
        if (adNetwork != null) {
            adRef.get()?.rewardedInterstitialAd?.fullScreenContentCallback = fullScreenCallback
        }
    }

    inner class FullScreenCallback : FullScreenContentCallback() {

        /**
         * Detaches this wrapper from the ad before dropping the ad, so the released ad no longer
         * calls back into this handler.
         */
        fun clearAdReference() {
            adRef.get()?.rewardedInterstitialAd?.fullScreenContentCallback = null
            adRef.get()?.rewardedInterstitialAd = null
        }

        override fun onAdClicked() {
            super.onAdClicked()
            fullScreenContentCallback?.onAdClicked()
        }

        override fun onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent()
            adNetwork?.onAdClosed()
            // onDismissed reads the handler's stored fullScreenContentCallback, not the ad's, so
            // clearAdReference nulling the ad's callback does not stop the publisher from being
            // notified.
            actionQueue.awaitAll {
                reload()
                ClassUtils.runOnMainThread { onDismissed(this@GamRewardedInterstitial) }
                clearAdReference()
            }
        }

        private fun onDismissed(owner: GamRewardedInterstitial) {
            owner.fullScreenContentCallback?.onAdDismissedFullScreenContent()
            owner.onCleanup()
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            super.onAdFailedToShowFullScreenContent(adError)
            fullScreenContentCallback?.onAdFailedToShowFullScreenContent(adError)
            // A failed show drops the ad and runs onPreRequest; unlike a dismissal, it does not
            // call reload here.
            clearAdReference()
            onPreRequest()
        }

        override fun onAdImpression() {
            super.onAdImpression()
            fullScreenContentCallback?.onAdImpression()
        }

        override fun onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent()
            // Marks the request as shown and passes the stored ad to adNetwork before the
            // publisher sees the show event and onPostShow runs.
            requestManager.markShown()
            adNetwork?.load(adRef.get()?.rewardedInterstitialAd)
            fullScreenContentCallback?.onAdShowedFullScreenContent()
            onPostShow()
        }
    }

    inner class LoadCallback : RewardedInterstitialAdLoadCallback() {

        fun registerPaidListener(ad: RewardedInterstitialAd) {
            releasePaidListener()
            // Gives the forwarder a getter and a setter over the ad's onPaidEventListener, plus
            // the handler's scope and actionQueue.
            paidListener = PaidEventForwarder(
                callback = { ad.onPaidEventListener },
                initializer = { ad.onPaidEventListener = it },
                scope = scope,
                reporter = actionQueue
            )
        }

        override fun onAdLoaded(ad: RewardedInterstitialAd) {
            super.onAdLoaded(ad)
            reload()

            // The wrapper must exist here, because the coroutine below dereferences adRef.get()
            // with !! and buildAdInfo reads the ad from it.
            adRef.get()?.rewardedInterstitialAd = ad

            // Determine adapter name
            val responses = ad.responseInfo.adapterResponses
            // Takes the first adapter response with no error and a non-empty class name. For
            // example, [failed X, ok Y, ok Z] yields Y, and if no response qualifies the GAM name
            // is used.
            val sdkName = responses.firstOrNull { it.adError == null && !TextUtils.isEmpty(it.adapterClassName) }?.adapterClassName
                ?: AdSdk.GAM.getName()

            scope.launch {
                val wrapped = adRef.get()!!
                val adInfo = buildAdInfo(wrapped, null, null)
                AdResponseReporter.report(ad.responseInfo, adInfo)
                AdResponseReporter.report(ad, adInfo, sdkName)

                val callback = mediationParams.adListener as? RewardedInterstitialAdLoadCallback
                requestWithRetries(ad, adInfo, sdkName)
                // Without a pending request the ad never reaches the publisher's onAdLoaded, and no
                // paid listener or wrapper callback is attached to it.
                if (!isMissingRequest(pendingRequest, AdFormat.REWARDED_INTERSTITIAL)) {
                    adNetwork = pendingRequest?.getAdAdapter()
                    adNetwork?.onAdLoaded(pendingRequest?.requireAdObject())
                    withContext(kotlinx.coroutines.Dispatchers.Main) {
                        callback?.onAdLoaded(ad)
                        onPostLoad()
                        registerPaidListener(ad)

                        // The ad's existing callback must be captured before
                        // attachFullScreenCallback replaces it. Swapped, these lines would make
                        // the wrapper forward events to itself.
                        fullScreenContentCallback = ad.fullScreenContentCallback
                        attachFullScreenCallback()
                    }

                }
            }
        }

        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            super.onAdFailedToLoad(loadAdError)
            // Load failures only reach a listener of this callback type, and unlike onAdLoaded
            // they do not call reload.
            val cb = mediationParams.adListener as? RewardedInterstitialAdLoadCallback
            cb?.onAdFailedToLoad(loadAdError)
        }
    }
}
