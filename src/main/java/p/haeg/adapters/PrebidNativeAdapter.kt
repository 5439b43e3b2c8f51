/*
 * Handles a loaded Prebid native ad by building the adapter chain that follows it. onLoad wraps
 * the ad in AdInfo2 and AdNetworkParams with a fresh impression tracker and event bus. It then
 * pairs a native-ad extractor with a PrebidBannerAd2 of type NATIVE_AD inside a MediatorAdapter
 * and makes that the current request. buildRequest ignores the ad and the JSON and uses only the
 * ad unit and the configured SDK.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import org.json.JSONObject
import org.prebid.mobile.PrebidNativeAd

class PrebidNativeAdapter(mediationParams: MediationParams) :
    AbstractAdLoader<PrebidNativeAd>(mediationParams) {

    override fun buildRequest(nativeAd: PrebidNativeAd, json: JSONObject?): AdParams {
        return AdParams(adUnit, adConfig.adSdk)
    }

    override fun onLoad(nativeAd: PrebidNativeAd) {
        val adInfo =
            AdInfo2(AdSdk.PREBID, nativeAd, AdFormat.NATIVE, adUnit)
        val adNetworkParams = AdNetworkParams(
            ImpressionTracker(),
            adInfo,
            nativeAd,
            EventBus(CoroutineScopeHolder.scope),
            bidding = biddingHelper
        )

        val mediatorAdapter = MediatorAdapter(
            adControllerParams = adNetworkParams,
            adCallStackFlowAdapter = AdapterPair(
                PrebidNativeAdExtractor(),
                PrebidBannerAd2(
                    biddingHelper,
                    null,
                    NativeAdEventListener(adNetworkParams),
                    adInfo,
                    AdType.NATIVE_AD,
                    sessionTracker
                )
            )
        )
        // The mediator becomes the current request before its view model is read.
        this.currentRequest = mediatorAdapter
        // A missing view model leaves the mediation data, viewability, configParser and adConfig
        // at their previous values.
        mediatorAdapter.getViewModel()?.also {
            adInfo.setMediationData(it.getCallback().getMediationData())
            viewability = it.getAdapter()?.getAdData()
            configParser = it.getAdapter()
            adConfig = it.getCallback()
        }

    }

    /**
     * Native ads expose no ad view here.
     */
    override fun getAdView(): Any? {
        return null
    }

}
