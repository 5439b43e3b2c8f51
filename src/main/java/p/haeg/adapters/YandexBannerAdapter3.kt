/*
 * Wraps a Yandex BannerAdView so that banner events pass through a proxy before reaching the app's
 * listener, which is taken from the mediation params. On load, the proxy builds request data and
 * resolves an ad network adapter on the request's coroutine scope. It forwards the load to that
 * adapter, then calls the app's onAdLoaded on the main dispatcher in every outcome of that job.
 * Clicks, leaving the app and returning are mirrored to the resolved adapter before being passed
 * on. getAdPayload hands out the proxy as the listener to register.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.yandex.mobile.ads.banner.BannerAdEventListener
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class YandexBannerAdapter3(mediationParams: MediationParams) : AbstractAdHandler<BannerAdView>(mediationParams) {

    private var bannerEventListener: BannerAdEventListener? = null

    init {
        // Null when the supplied listener is not a BannerAdEventListener; the callbacks then reach
        // only the resolved adapter.
        bannerEventListener = mediationParams.adListener as? BannerAdEventListener
        prepareAd()
    }

    private val listenerProxy = object : BannerAdEventListener {
        override fun onImpression(data: ImpressionData?) {
            SdkLogger.logConfig("Yandex onAdImpression")
            bannerEventListener?.onImpression(data)
        }
        override fun onAdLoaded() {
            reload()
            val adData = createAdData(adRef.get(), null, null)
            // adRef must still hold the view here, since !! throws otherwise.
            val uas = buildRequest(adRef.get()!!, adData, "YandexMediationAdapter")
            uas.scope.launch {
                pendingRequest = AdNetworkSelector.resolveAdapter(uas)
                // Returns early when isMissingRequest rejects the resolved request, leaving
                // adNetwork as it was.
                if (isMissingRequest(pendingRequest, AdFormat.BANNER)) return@launch
                adNetwork = pendingRequest?.getAdAdapter()
                adNetwork?.onAdLoaded(pendingRequest?.requireAdObject())
            }.invokeOnCompletion { throwable ->
                CoroutineScopeHolder.lazyScope.launch (Dispatchers.Main) {
                    bannerEventListener?.onAdLoaded()
                }
            }
        }
        override fun onAdFailedToLoad(error: AdRequestError) {
            SdkLogger.logConfig("Yandex onAdFailedToShow")
            bannerEventListener?.onAdFailedToLoad(error)
        }
        override fun onAdClicked() {
            adNetwork?.onAdClicked()
            SdkLogger.logConfig("Yandex onAdClicked")
            bannerEventListener?.onAdClicked()
        }
        override fun onLeftApplication() {
            // Leaving the application is reported to the adapter as a close.
            adNetwork?.onAdClosed()
            SdkLogger.logConfig("Yandex onLeftApplication")
            bannerEventListener?.onLeftApplication()
        }
        override fun onReturnedToApplication() {
            // Returning to the application loads the adapter again with the current view.
            adNetwork?.load(adRef.get())
            SdkLogger.logConfig("Yandex onLeftApplication")
            bannerEventListener?.onReturnedToApplication()
        }
    }

    override fun attachFullScreenCallback() {
    }

    override fun onBeforeLoad() {
    }

    fun createAdData(
        bannerAdView: BannerAdView?,
        placementId: String?,
        serializable: Any?,
    ): AdInfo2 {
        // Sets the shared adUnitId before building AdInfo2, which needs a non-null view.
        adUnitId = "demo-banner-yandex"
        return AdInfo2(AdSdk.YANDEX, bannerAdView!!, AdFormat.BANNER, adUnitId!!)
    }

    override fun addBlockingAction() {
    }

    override fun getAdPayload(): BannerAdEventListener? {
        // Hands out the proxy rather than the app listener, so every Yandex event goes through it
        // first.
        return listenerProxy
    }

}
