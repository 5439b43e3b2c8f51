/*
 * Routes an ad load to a loader chosen first by ad format and then by the mediator SDK (GAM, ADMOB
 * or MAX), returning a VerifiedAd or null. GAM branches build a GamBannerLoader with
 * createBidRequest and let prebid cache factories create and resolve the ad. ADMOB and MAX
 * branches first pass isPlacementAllowed, which checks the placement id against adapter keys from
 * AdapterManager, and then build prebid adapters whose render configs name SDK-specific object
 * types. createNativeAd follows the same three-way split for native ads but needs bid info, builds
 * fresh AdNetworkParams and returns an AdapterPair. Any other SDK reaches onFormatSelected and
 * yields null.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.adnetworks.inappbidding.InAppBidding
import java.lang.ref.WeakReference

object AdNetworkRouter {
    /**
     * Has no effect and returns Unit; the fallback branches call it and then replace its result
     * with null through let.
     */
    fun onFormatSelected(format: AdFormat) = Unit

    /**
     * Only BANNER, INTERSTITIAL and REWARDED load here, and every other format returns null;
     * native ads are built through createNativeAd instead. markLoaded runs only for a non-null
     * result, and only when that result's callbacks are non-null.
     */
    fun loadAd(adFormat: AdFormat, adNetworkParams: AdNetworkParams): VerifiedAd? {
        val adInfo = adNetworkParams.mediatorExtraData
        return when (adFormat) {
            AdFormat.BANNER -> loadAdByNetwork(adInfo.mediatorSdk, adNetworkParams)
            AdFormat.INTERSTITIAL -> loadInterstitial(adInfo.mediatorSdk, adNetworkParams)
            AdFormat.REWARDED -> loadRewarded(adInfo.mediatorSdk, adNetworkParams)
            else -> null
        }.also { result ->
            if (result != null) result.adInfo.callbacks?.markLoaded()
        }
    }

    /**
     * For GAM, one loader is built and handed to three factories in list order, and the first
     * non-null create wins. For example, if NimbusBannerFactory matches, PrebidCacheLoader2 and
     * AmazonBidProvider are never asked. If none match, the result is null.
     */
    fun loadAdByNetwork(sdk: AdSdk, adNetworkParams: AdNetworkParams): VerifiedAd? {
        return when (sdk) {
            AdSdk.GAM -> {
                val td = createBidRequest(AdObjectType.Y1, adNetworkParams)
                val factories = listOf(
                    NimbusBannerFactory(adNetworkParams),
                    PrebidCacheLoader2(adNetworkParams),
                    AmazonBidProvider(adNetworkParams)
                )
                // The first factory that recognises the ad resolves it
                factories.firstNotNullOfOrNull { it.create(td) }?.resolve(adNetworkParams)
            }

            AdSdk.ADMOB -> {
                // A null or unmatched placement id returns null. Otherwise the in-app bidding
                // banner adapter gets the AdMob banner webview object type.
                if (isPlacementAllowed(adNetworkParams.placementId, sdk, AdFormat.BANNER)) {
                    InAppBiddingBannerAdapter(
                        adNetworkParams,
                        PrebidRenderConfig(
                            webView = AdObjectType.PREBID_ADMOB_BANNER_MRAID_WEBVIEW
                        )
                    )
                } else {
                    null
                }
            }

            AdSdk.MAX -> {
                if (isPlacementAllowed(adNetworkParams.placementId, sdk, AdFormat.BANNER)) {
                    // Inside an allowed MAX placement, the underlying adNetworkSdk picks the
                    // adapter: AMAZON gets AmazonBannerAdapter, and any other network gets the
                    // in-app bidding banner with the MAX webview type.
                    when (adNetworkParams.mediatorExtraData.adNetworkSdk) {
                        AdSdk.AMAZON -> AmazonBannerAdapter(adNetworkParams)
                        else -> {
                            InAppBiddingBannerAdapter(
                                adNetworkParams,
                                PrebidRenderConfig(
                                    webView = AdObjectType.PREBID_MAX_BANNER_MRAID_WEBVIEW
                                )
                            )
                        }
                    }
                } else {
                    null
                }
            }
            else -> onFormatSelected(AdFormat.BANNER).let { null }
        }
    }

    /**
     * Returns null whenever bidInfo is null, whatever the mediator SDK is, so no params are built
     * in that case.
     */
    @Suppress("SameReturnValue")
    fun createNativeAd(
        mediatorExtraData: AdInfo2,
        sdkAdObject: Any?,
        bidInfo: InAppBidding?,
        placementId: String?,
        nativeFormatClass: AdType,
    ): AdapterPair? = if (bidInfo != null) when (mediatorExtraData.mediatorSdk) {
        AdSdk.GAM -> {
            val adNetworkParams = createAdNetworkParams(mediatorExtraData, sdkAdObject, bidInfo)
            (PrebidCacheLoader2(adNetworkParams).create(null) as? NativeLoadResult)?.let { loader ->
                val resolver = loader.bidResolver
                resolver?.resolve(sdkAdObject, bidInfo, mediatorExtraData, nativeFormatClass, loader.uuid)
            }
        }

        AdSdk.ADMOB -> {
            // The event bus given to PrebidBannerAd2 is the one created inside these params, so
            // the ad and its data extractor share it.
            if (isPlacementAllowed(placementId, mediatorExtraData.mediatorSdk, AdFormat.NATIVE)) {
                val adNetworkParams = createAdNetworkParams(mediatorExtraData, sdkAdObject, bidInfo)
                AdapterPair(
                    NativeAdJsonMapper(),
                    PrebidBannerAd2(
                        bidding = bidInfo,
                        excludedClasses = null,
                        dataExtractor = PrebidCacheLoader(
                            adNetworkParams,
                            AdObjectType.PREBID_ADMOB_NATIVE_STRING_UUID
                        ),
                        mediatorAdData = mediatorExtraData,
                        adContext = nativeFormatClass,
                        eventBus = adNetworkParams.eventBus
                    )
                )
            } else {
                null
            }
        }

        AdSdk.MAX -> {
            // Mirrors the ADMOB branch; the only difference is the MAX native object type given to
            // PrebidCacheLoader.
            if (isPlacementAllowed(placementId, mediatorExtraData.mediatorSdk, AdFormat.NATIVE)) {
                val adNetworkParams = createAdNetworkParams(mediatorExtraData, sdkAdObject, bidInfo)
                AdapterPair(
                    NativeAdJsonMapper(),
                    PrebidBannerAd2(
                        bidding = bidInfo,
                        excludedClasses = null,
                        dataExtractor = PrebidCacheLoader(
                            adNetworkParams,
                            AdObjectType.PREBID_MAX_NATIVE_STRING_UUID
                        ),
                        mediatorAdData = mediatorExtraData,
                        adContext = nativeFormatClass,
                        eventBus = adNetworkParams.eventBus
                    )
                )
            } else {
                null
            }
        }

        else -> onFormatSelected(AdFormat.NATIVE).let { null }
    } else null

    /**
     * Each call makes a new ImpressionTracker and a new EventBus on the scope from
     * CoroutineScopeHolder, so params built separately never share tracking or events.
     */
    fun createAdNetworkParams(
        adInfo: AdInfo2,
        adObject: Any?,
        bidInfo: InAppBidding,
    ): AdNetworkParams {
        val impressionTracker = ImpressionTracker()
        val eventBus = EventBus(CoroutineScopeHolder.scope)
        val adNetworkParams = AdNetworkParams(
            impressionTracker, adInfo, adObject, eventBus, bidding = bidInfo
        )
        return adNetworkParams
    }

    // A placement is allowed when its id contains one of the configured adapter keys
    fun isPlacementAllowed(placementId: String?, sdk: AdSdk, adFormat: AdFormat): Boolean {
        // A missing id can match no key, so the placement is rejected.
        if (placementId == null) return false
        val adapters = AdapterManager.defaultInstance().getAdapter(sdk, adFormat)
        // An adapter that doesn't implement PlayerConfigProvider gives no key list, so the
        // placement is rejected. This includes a null adapter.
        if (adapters !is PlayerConfigProvider) {
            return false
        }
        val list = adapters.getConfigOwner().adapters
        // This is a substring match: the id "home_banner_01" passes with the key "banner". An
        // empty key list rejects every id.
        return list.any { placementId.contains(it) }
    }

    internal fun createBidRequest(
        adObjectType: AdObjectType,
        adNetworkParams: AdNetworkParams,
    ): GamBannerLoader {
        val adFormat = adNetworkParams.mediatorExtraData.adFormat
        // The config is looked up under GAM for the mediator's format. The as? cast makes it null
        // when the adapter isn't an AdConfigBase3, and the loader is then built with a null
        // config.
        val adConfig = AdapterManager.defaultInstance().getAdapter(AdSdk.GAM, adFormat) as? AdConfigBase3
        val adSdk = adNetworkParams.mediatorExtraData.mediatorSdk
        // The ad view is held weakly, so the loader does not by itself keep the view reachable.
        return GamBannerLoader(adConfig, adSdk, adFormat, adObjectType)
            .also { it.setAdRef(WeakReference(adNetworkParams.adView)) }
    }

    /**
     * GAM uses only PrebidCacheLoader2, with no fallback factories. ADMOB and MAX build the same
     * interstitial adapter; the SDK only decides which adapter list the placement is checked
     * against.
     */
    fun loadInterstitial(sdk: AdSdk, adNetworkParams: AdNetworkParams): VerifiedAd? {
        return when (sdk) {
            AdSdk.GAM -> {
                val td = createBidRequest(AdObjectType.b2, adNetworkParams)
                PrebidCacheLoader2(adNetworkParams).create(td)?.resolve(adNetworkParams)
            }
            AdSdk.ADMOB -> {
                if (isPlacementAllowed(adNetworkParams.placementId, sdk, AdFormat.INTERSTITIAL))
                    PrebidInterstitialAdNetworkFactory().createAdapter(adNetworkParams)
                else null
            }
            AdSdk.MAX -> {
                if (isPlacementAllowed(adNetworkParams.placementId, sdk, AdFormat.INTERSTITIAL))
                    PrebidInterstitialAdNetworkFactory().createAdapter(adNetworkParams)
                else null
            }
            else -> onFormatSelected(AdFormat.INTERSTITIAL).let { null }
        }
    }

    /**
     * Rewarded follows the interstitial pattern. For ADMOB and MAX, PrebidRewardedAdapter3
     * receives three SDK-specific render object types: webview, dialog and ExoPlayer.
     */
    fun loadRewarded(sdk: AdSdk, adNetworkParams: AdNetworkParams): VerifiedAd? {
        return when (sdk) {
            AdSdk.GAM -> {
                val td = createBidRequest(AdObjectType.GAM_REWARDED_JSON, adNetworkParams)
                PrebidCacheLoader2(adNetworkParams).create(td)?.resolve(adNetworkParams)
            }
            AdSdk.ADMOB -> {
                if (isPlacementAllowed(adNetworkParams.placementId, sdk, AdFormat.REWARDED))
                    PrebidRewardedAdapter3(
                        adNetworkParams, PrebidRenderConfig(
                            webView = AdObjectType.PREBID_ADMOB_REWARDED_VAST_WEBVIEW,
                            dialog = AdObjectType.PREBID_ADMOB_REWARDED_VAST_DIALOG,
                            exo = AdObjectType.PREBID_ADMOB_REWARDED_VAST_EXOPLAYER
                        )
                    )
                else null
            }
            AdSdk.MAX -> {
                if (isPlacementAllowed(adNetworkParams.placementId, sdk, AdFormat.REWARDED))
                    PrebidRewardedAdapter3(
                        adNetworkParams, PrebidRenderConfig(
                            webView = AdObjectType.PREBID_MAX_REWARDED_VAST_WEBVIEW,
                            dialog = AdObjectType.PREBID_MAX_REWARDED_VAST_DIALOG,
                            exo = AdObjectType.PREBID_MAX_REWARDED_VAST_EXOPLAYER
                        )
                    )
                else null
            }
            else -> onFormatSelected(AdFormat.REWARDED).let { null }
        }
    }


}
