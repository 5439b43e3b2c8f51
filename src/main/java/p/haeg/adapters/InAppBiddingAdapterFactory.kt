/*
 * Builds an ad extractor and creator pair for an in-app bidding platform. A fresh impression
 * tracker and an event bus on the shared coroutine scope go into the adapter parameters, and the
 * creator reads them through its BidderAdViewAdapter.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.adnetworks.inappbidding.InAppBidding

class InAppBiddingAdapterFactory : BidResolver {
    override fun resolve(
        adObject: Any?,
        adSdkPlatform: InAppBidding?,
        mediatorExtraData: AdInfo2,
        nativeFormatClass: AdType,
        bidderName: String?,
    ): AdapterPair? {
        // Returns null when either the platform or the bidder name is missing, so a pair is built
        // only when both are present.
        if (null == adSdkPlatform) return null
        if (null == bidderName) return null

        val params = AdNetworkParams(
            callbacks = ImpressionTracker(),
            mediatorExtraData = mediatorExtraData,
            adView = adObject,
            eventBus = EventBus(CoroutineScopeHolder.scope),
            bidding = adSdkPlatform
        )

        val adExtractor = PrebidNativeAdExtractor()
        val adCreator = PrebidBannerAd2(
            bidding = adSdkPlatform,
            excludedClasses = null,
            dataExtractor = BidderAdViewAdapter(params, bidderName),
            mediatorAdData = mediatorExtraData,
            adContext = nativeFormatClass,
            null
        )

        return AdapterPair(
            adExtractor,
            adCreator
        )
    }
}
