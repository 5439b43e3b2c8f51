/*
 * Intercepts Yandex interstitial loading. getAdPayload exposes the adapter's own load listener,
 * and on a load the adapter keeps a weak reference to the ad, attaches its event listener,
 * resolves an ad adapter in a coroutine and reports the loaded object to it. The publisher's
 * original load listener is called on the main thread only after that job ends, while load
 * failures are passed straight through. Shown, dismissed and clicked events go to the resolved
 * adapter; impressions and show failures are ignored.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.interstitial.InterstitialAd
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class YandexInterstitialAdapter(mediationParams: MediationParams) :
    AbstractAdHandler<InterstitialAd>(mediationParams) {

    private var loadListener: InterstitialAdLoadListener? =
        mediationParams.adListener as? InterstitialAdLoadListener

    init {
        prepareAd()
    }

    private val loadListenerImpl: AdLoadListener = AdLoadListener()
    private val eventListener: AdEventListener = AdEventListener()

    private inner class AdEventListener : InterstitialAdEventListener {
        override fun onAdShown() {
            // The ad is read through the weak reference, so it is null if it has already been
            // collected.
            adNetwork?.load(adRef?.get())
        }

        override fun onAdDismissed() {
            adNetwork?.onAdClosed()
        }

        override fun onAdClicked() {
            adNetwork?.onAdClicked()
        }

        override fun onAdImpression(data: ImpressionData?) {
        }

        override fun onAdFailedToShow(adError: AdError) {
        }
    }

    private inner class AdLoadListener : InterstitialAdLoadListener {
        override fun onAdLoaded(interstitialAd: InterstitialAd) {
            reload()
            adRef = WeakReference(interstitialAd)
            interstitialAd.setAdEventListener(eventListener)
            val data = buildAdNetworkData(adRef?.get(), null, null)
            val request = buildRequest(interstitialAd, data, "YandexMediationAdapter")
            val job = request.scope.launch {
                pendingRequest = AdNetworkSelector.resolveAdapter(request)
                // The job ends early when no interstitial adapter was resolved, and adNetwork then
                // keeps its earlier value.
                if (isMissingRequest(pendingRequest, AdFormat.INTERSTITIAL)) {
                    return@launch
                }
                adNetwork = pendingRequest.getAdAdapter()
                adNetwork?.onAdLoaded(pendingRequest.requireAdObject())
            }
            // Forward the load to the publisher's listener on the main thread once processing is done
            job.invokeOnCompletion {
                // The completion handler runs after a normal finish, an early return, a failure or
                // a cancellation, so the publisher hears of the load in each case.
                CoroutineScopeHolder.lazyScope.launch(Dispatchers.Main) {
                    loadListener?.onAdLoaded(interstitialAd)
                }
            }
        }

        override fun onAdFailedToLoad(error: AdRequestError) {
            loadListener?.onAdFailedToLoad(error)
        }

    }

    override fun attachFullScreenCallback() {
    }

    override fun addBlockingAction() {

    }

    override fun getAdPayload(): InterstitialAdLoadListener? {
        return loadListenerImpl as? InterstitialAdLoadListener
    }


    /**
     * Stores the ad's unit id in adUnitId as a side effect. ad must not be null, because the !!
     * throws; here it comes from adRef, which was set just before the call.
     */
    fun buildAdNetworkData(ad: InterstitialAd?, adapterClassName: String?, request: Any?): AdInfo2 {
        adUnitId = ad?.info?.adUnitId
        return AdInfo2(AdSdk.YANDEX, ad!!, AdFormat.INTERSTITIAL, adUnitId)
    }

    override fun onBeforeLoad() {
    }
}
