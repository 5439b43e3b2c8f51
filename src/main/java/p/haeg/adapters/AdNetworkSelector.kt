/*
 * Picks which ad network SDK served an ad reported by a mediator, and builds the holder object
 * that wraps that ad. resolveAdapter is the entry point. It takes the network already stored in
 * the mediator data, or resolves one through publisher configuration, the adapter manager or
 * bidding, and then falls back to registered custom adapters. It writes the result back into the
 * mediator data and hands off to createAdapter, which branches on ad format; each per-format
 * factory then branches on that stored network. Failures along the way are reported to
 * FormatTracker and end in a null holder.
 */
package p.haeg.adapters

import com.mibefen.sdk.configuration.model.AdapterStatus
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.features.uan.UANFailureReason
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeCustomFormatAd

/**
 * Keeps no state of its own: every lookup reads the AdQualityManager singleton on each call, so
 * results follow the current publisher config and custom adapter map.
 */
internal object AdNetworkSelector {

    /**
     * With no publisher config loaded, every network and format is allowed. Otherwise the SDK must
     * pass ClassUtils.isSdkAllowed against the config's b() data, and hasConfiguredFormat must be
     * false; resolveMediatedSdk uses this to drop non-bidding networks.
     */
    fun isAllowed(
        adSdk: AdSdk,
        adFormat: AdFormat,
    ): Boolean {
        if (AdQualityManager.getInstance().publisherConfig == null)
            return true

        return isSdkEnabled(adSdk) && !hasConfiguredFormat(adSdk, adFormat)
    }

    private fun isSdkEnabled(adSdk: AdSdk): Boolean {
        return ClassUtils.isSdkAllowed(AdQualityManager.getInstance().publisherConfig?.b(), adSdk)
    }

    fun resolveAdapter(
        adNetworkParams: AdNetworkParams,
    ): BaseAdHolder? {
        // The stored network is nullable. NONE means the mediator named none, which triggers
        // resolution, while null skips straight to the custom adapter fallback below.
        var adSdkNetwork: AdSdk? = adNetworkParams.getMediatorExtraData().getAdNetworkSdk()

        if (adSdkNetwork == AdSdk.NONE) {

            // The config and adapter-manager lookups inside resolveMediatedSdk match on
            // placementId.
            adSdkNetwork = resolveMediatedSdk(
                adNetworkParams.mediatorExtraData.mediatorSdk,
                adNetworkParams.mediatorExtraData.adNetworkName,
                adNetworkParams.hasBidding(),
                adNetworkParams.placementId,
                adNetworkParams.mediatorExtraData.adFormat
            )
        } else {
            adSdkNetwork = adNetworkParams.getMediatorExtraData().getAdNetworkSdk()
        }

        // Null and NONE both mean no built-in network was accepted. Only then are custom adapters
        // consulted, matched by placementId against each adapter's name for this format.
        if (adSdkNetwork == null || adSdkNetwork == AdSdk.NONE) {
            if (AdQualityManager.getInstance().customAdapters.isEmpty()) {
                return null
            }
            adSdkNetwork = findSdkByAdapterName(
                adNetworkParams.placementId,
                adNetworkParams.mediatorExtraData.adFormat
            ) ?: return null

        }
        // This write-back must come before createAdapter, because every create*Adapter branch and
        // every failure report reads adNetworkSdk from mediatorExtraData rather than from a
        // parameter.
        adNetworkParams.mediatorExtraData.adNetworkSdk = adSdkNetwork
        return createAdapter(adNetworkParams)
    }


    /**
     * Returns null for an unsupported format, an unmapped network, or any exception while
     * building. The first two are reported to FormatTracker; exceptions are only logged.
     */
    private fun createAdapter(
        adNetworkParams: AdNetworkParams
    ): BaseAdHolder? {
        try {
            if (!AdFormat.isSupported(adNetworkParams.mediatorExtraData.adFormat)) {
                FormatTracker.reportFailure(
                    UANFailureReason.UNSUPPORTED_ADFORMAT,
                    UANFailureReason.UNSUPPORTED_ADFORMAT.getDescription(adNetworkParams.mediatorExtraData.adFormat.toString()),
                    mediatorAdNetworkId = adNetworkParams.mediatorExtraData.adNetworkSdk.id,
                    thirdPartyAdNetworkId = adNetworkParams.mediatorExtraData.mediatorSdk.id,
                )
                return null
            }

            // A format that passes isSupported but has none of these five branches returns null
            // without any FormatTracker report.
            val baseAdHolder = when (adNetworkParams.mediatorExtraData.adFormat) {
                AdFormat.BANNER -> createBannerAdapter(adNetworkParams)
                AdFormat.INTERSTITIAL -> createInterstitialAdapter(adNetworkParams)
                AdFormat.REWARDED -> createRewardedAdapter(adNetworkParams)
                AdFormat.REWARDED_INTERSTITIAL -> createRewardedInterstitialAdapter(adNetworkParams)
                AdFormat.NATIVE -> createNativeAdapter(adNetworkParams)
                else -> return null
            }

            // Null here means the per-format factory had no branch for the stored network; this
            // includes bidding loads that returned nothing and fell through to the mapping.
            if (baseAdHolder == null) {
                val network = adNetworkParams.mediatorExtraData.adNetworkSdk
                FormatTracker.reportFailure(
                    UANFailureReason.UNSUPPORTED_ADNETWORK,
                    UANFailureReason.UNSUPPORTED_ADNETWORK.getDescription(network.displayName),
                    adNetworkParams.mediatorExtraData.adFormat.id,
                    adNetworkParams.mediatorExtraData.mediatorSdk.id,
                    network.id,
                )
            }

            return baseAdHolder
        } catch (e: Exception) {
            SdkLogger.logException(e)
        }

        return null
    }


    /**
     * Scans custom adapters in map iteration order and takes the key of the first one whose
     * adNetworkAdapterName for this format equals the given name, so a later duplicate is never
     * reached. The match is still rejected unless AdNetworkRegistry reports its status as
     * COMPLETE.
     */
    private fun findSdkByAdapterName(
        adNetworkName: String,
        adFormat: AdFormat,
    ): AdSdk? {
        if (AdQualityManager.getInstance().customAdapters.isEmpty())
            return null

        val foundCustomAdapterSdk = AdQualityManager.getInstance().customAdapters.entries.find {
            val customAdapterName = it.value.adNetworkAdapterName(adFormat)
            customAdapterName == adNetworkName
        }?.key ?: return null

        if (AdNetworkRegistry.getAdapterStatus(foundCustomAdapterSdk) != AdapterStatus.COMPLETE)
            return null

        return foundCustomAdapterSdk
    }

    /**
     * Reads the config's f() map as network to format to names. It keeps networks that have an
     * entry for adFormat whose names contain adNetworkName, and returns the first in map order.
     * When both the mediator and the match are ADMOB or GAM, the mediator wins: a mediator of GAM
     * with the name listed under ADMOB returns GAM.
     */
    private fun findConfiguredSdk(
        mediatorSdk: AdSdk,
        adNetworkName: String,
        adFormat: AdFormat,
    ): AdSdk? {

        // Without a loaded config there is nothing to match, and the caller then falls back to
        // AdapterManager.resolveSdk.
        val configSection = AdQualityManager.getInstance().publisherConfig?.f() ?: return null

        val foundAdsdkSections = configSection.filter { it.value.containsKey(adFormat) }

        val foundAdNetworkName = foundAdsdkSections.filter {
            val config = it.value[adFormat]
            config?.contains(adNetworkName) == true
        }

        val foundConfigSection = foundAdNetworkName.entries.firstOrNull() ?: return null

        if (isAdMobFamily(mediatorSdk) && isAdMobFamily(foundConfigSection.key)) {
            return mediatorSdk
        }
        return foundConfigSection.key
    }

    private fun isAdMobFamily(mediatorSdk: AdSdk): Boolean {
        return mediatorSdk == AdSdk.ADMOB || mediatorSdk == AdSdk.GAM
    }


    /**
     * Returns a network only if it also passes AdapterManager.isSupported for the format. Every
     * other outcome is null, which resolveAdapter treats the same as NONE.
     */
    private fun resolveMediatedSdk(
        mediatorSdk: AdSdk,
        adNetworkName: String?,
        isBidding: Boolean,
        placementId: String,
        adFormat: AdFormat
    ): AdSdk? {
        // When canReload() is true, resolution is abandoned before any lookup and reported as an
        // integration error.
        if (AdQualityManager.getInstance().canReload()) {
            FormatTracker.reportFailure(
                UANFailureReason.INTEGRATION_ERROR,
                UANFailureReason.INTEGRATION_ERROR.getDescription(),
                adFormat.id,
                mediatorSdk.id,
            )
            return null
        }

        // Without bidding, the publisher config is tried first and AdapterManager.resolveSdk is
        // used only if the config gives nothing. With bidding, the mediator's own SDK is taken.
        var adNetwork: AdSdk? =
            if (!isBidding) {
                findConfiguredSdk(mediatorSdk, placementId, adFormat)
                    ?: AdapterManager.defaultInstance().resolveSdk(
                        mediatorSdk,
                        placementId,
                        adFormat
                    )
            } else {
                mediatorSdk
            }


        // bidding keeps the mediator's network without further checks
        if (!isBidding) {
            // A lookup miss is reported as an unsupported adapter keyed by placementId. Forcing
            // NONE makes the final check below return null.
            if (adNetwork == null || adNetwork == AdSdk.NONE) {
                FormatTracker.reportFailure(
                    UANFailureReason.UNSUPPORTED_ADAPTER,
                    UANFailureReason.UNSUPPORTED_ADAPTER.getDescription(placementId),
                    adFormat.id,
                    mediatorSdk.id,
                )
                adNetwork = AdSdk.NONE
            } else {
                // A network that is found but blocked by isAllowed is reported with its display
                // name and ids, then discarded the same way.
                if (!isAllowed(adNetwork, adFormat)) {
                    FormatTracker.reportFailure(
                        UANFailureReason.PUBLISHER_ADNETWORK_IGNORE,
                        UANFailureReason.PUBLISHER_ADNETWORK_IGNORE.getDescription(
                            adNetwork.displayName
                        ),
                        adFormat.id,
                        mediatorSdk.id,
                        adNetwork.id,
                    )
                    adNetwork = AdSdk.NONE
                }
            }
        }

        // This support check also applies to bidding, so a bidding mediator SDK that does not
        // support the format still yields null.
        if (adNetwork != AdSdk.NONE && adNetwork != null) {
            if (AdapterManager.defaultInstance().isSupported(
                    adNetwork,
                    adFormat
                )
            ) {
                return adNetwork
            }
        }


        return null
    }

    /**
     * Returns true only when an entry kept by the filter has a format map containing adFormat. A
     * missing config or no kept entries gives false, which isAllowed treats as not blocking.
     */
    private fun hasConfiguredFormat(
        adSDK: AdSdk,
        adFormat: AdFormat
    ): Boolean {

        val configSection = AdQualityManager.getInstance().publisherConfig?.f() ?: return false

        val foundConfigSection = configSection.filter { it.equals(adSDK) }

        if (foundConfigSection.values.isEmpty())
            return false

        foundConfigSection.values.forEach {
            if (it.containsKey(adFormat)) {
                return true
            }
        }

        return false
    }

    /**
     * For bidding ads, AdNetworkRouter.loadAd gets the first try: a non-null result is wrapped in
     * AdHolder2, and a null result falls through to the fixed per-network mapping. Networks absent
     * from the mapping return null, which createAdapter reports as unsupported.
     */
    private fun createInterstitialAdapter(adNetworkParams: AdNetworkParams): BaseAdHolder? {

        if (adNetworkParams.hasBidding()) {
            AdNetworkRouter.loadAd(AdFormat.INTERSTITIAL, adNetworkParams)?.let {
                return AdHolder2(it)
            }
        }

        return when (adNetworkParams.mediatorExtraData.adNetworkSdk) {
            AdSdk.ADMOB -> AdMobInterstitialAdapter(adNetworkParams)
            AdSdk.ADCOLONY -> AdHolder2(AdColonyInterstitialAdapter2(adNetworkParams))
            AdSdk.APPLOVIN -> AppLovinInterstitialAdapter2(adNetworkParams)
            AdSdk.CHARTBOOST -> ChartboostAdapter(adNetworkParams)
            AdSdk.FYBER -> AdHolder2(FyberAdapterFactory().createAdapter(adNetworkParams))
            AdSdk.IRONSOURCE -> IronSourceInterstitialAdapter2(adNetworkParams)
            AdSdk.FACEBOOK -> FacebookInterstitialAdapter2(adNetworkParams)
            AdSdk.GAM -> InterstitialAdResolver2(adNetworkParams)
            AdSdk.INMOBI -> InterstitialAdResolver(adNetworkParams)
            AdSdk.MINTEGRAL -> MintegralAdResolver(adNetworkParams)
            AdSdk.PANGLE -> InterstitialAdapter2(adNetworkParams)
            AdSdk.VUNGLE -> VungleInterstitialAdapter2(adNetworkParams)
            AdSdk.PREBID -> AdHolder2(InterstitialAdapterFactory().createAdapter(adNetworkParams))
            AdSdk.BIGO_ADS -> BigoInterstitialHandler(adNetworkParams)
            AdSdk.YANDEX -> YandexInterstitialProvider(adNetworkParams)
            AdSdk.MYTARGET -> MyTargetInterstitialAdapter(adNetworkParams)
            AdSdk.OPEN_WRAP_DFP -> DefaultAdAdapter(adNetworkParams)
            AdSdk.BID_MACHINE -> InterstitialAdWrapper3(adNetworkParams)
            AdSdk.MOLOCO -> AdHolder2(AdNetworkAdapterFactory().createAdapter(adNetworkParams))
            AdSdk.UNITY -> IronSourceAdAdapter(adNetworkParams)
            else -> null
        }
    }

    /**
     * Same bidding-first order as interstitials, with its own per-network mapping; here ADMOB and
     * GAM map to different classes.
     */
    private fun createBannerAdapter(adNetworkParams: AdNetworkParams): BaseAdHolder? {
        if (adNetworkParams.hasBidding()) {
            AdNetworkRouter.loadAd(AdFormat.BANNER, adNetworkParams)?.let {
                return AdHolder2(it)
            }
        }

        return when (adNetworkParams.mediatorExtraData.adNetworkSdk) {
            AdSdk.ADCOLONY -> AdHolder2(AdColonyBannerAdapter(adNetworkParams))
            AdSdk.ADMOB -> AdMobNativeAdapter2(adNetworkParams)
            AdSdk.APPLOVIN -> AppLovinBannerAdapter(adNetworkParams)
            AdSdk.AMAZON -> AmazonBidAdapter(adNetworkParams)
            AdSdk.CHARTBOOST -> ChartboostBannerHandler(adNetworkParams)
            AdSdk.FACEBOOK -> FacebookAdHandler(adNetworkParams)
            AdSdk.FYBER -> GamAdNetworkParams(adNetworkParams)
            AdSdk.GAM -> AdMobNativeAdapter(adNetworkParams)
            AdSdk.IRONSOURCE -> MaxBannerAdapter(adNetworkParams)
            AdSdk.INMOBI -> InMobiNativeLoader(adNetworkParams)
            AdSdk.MESON -> AdHolder2(MesonBannerAdapter(adNetworkParams))
            AdSdk.MINTEGRAL -> MaxInterstitialAdapter(adNetworkParams)
            AdSdk.PANGLE -> PangleBannerAdNetwork(adNetworkParams)
            AdSdk.VUNGLE -> BannerAdapter3(adNetworkParams)
            AdSdk.PREBID -> AdHolder2(PangleAdapterFactory().createAdapter(adNetworkParams))
            AdSdk.BIGO_ADS -> BigoAdapter(adNetworkParams)
            AdSdk.YANDEX -> YandexBannerAdapter(adNetworkParams)
            AdSdk.MYTARGET -> MyTargetBannerProvider(adNetworkParams)
            AdSdk.OPEN_WRAP_DFP -> DefaultAdNetworkProvider(adNetworkParams)
            AdSdk.BID_MACHINE -> BannerAdNetworkHandler(adNetworkParams)
            AdSdk.VIBER_EXCHANGE -> BannerAdapter(adNetworkParams)
            else -> null
        }
    }

    /**
     * Bidding native ads go through createNativePipeline and, on success, become a MediatorAdapter
     * over the returned pair. Otherwise the stored network picks a builder; several of these also
     * build a MediatorAdapter around a parser paired with a network-specific native object.
     */
    private fun createNativeAdapter(adNetworkParams: AdNetworkParams): BaseAdHolder? {
        if (adNetworkParams.hasBidding()) {
            createNativePipeline(adNetworkParams)?.let {
                return MediatorAdapter(adNetworkParams, it)
            }
        }

        return when (adNetworkParams.mediatorExtraData.adNetworkSdk) {
            // ADMOB and GAM share one builder, which picks reflection ids from the runtime type of
            // adView.
            AdSdk.ADMOB,
            AdSdk.GAM -> {
                createAdMobNativeAdapter(adNetworkParams)
            }

            AdSdk.APPLOVIN -> {

                // If adView is null, the pair is still built, with a null native object, rather
                // than the network being skipped.
                var nativeAd: AdInfo3? = null
                adNetworkParams.adView?.let {
                    nativeAd = MaxNativeAdWrapper(it, adNetworkParams.mediatorExtraData)
                }

                MediatorAdapter(
                    adNetworkParams,
                    AdapterPair(
                        AdJsonConverter(),
                        nativeAd,
                    ),
                )
            }

            AdSdk.FACEBOOK -> MediatorAdapter(
                adNetworkParams,
                AdapterPair(
                    DefaultAdDataProvider(),
                    FacebookNativeAd(adNetworkParams.mediatorExtraData)
                )
            )

            AdSdk.INMOBI -> NativeAdAdapter2(adNetworkParams)
            AdSdk.MINTEGRAL -> MediatorAdapter(
                adNetworkParams,
                AdapterPair(
                    DefaultAdDataProvider(),
                    MintegralNativeData(adNetworkParams.adView, adNetworkParams.mediatorExtraData)
                )
            )

            AdSdk.PANGLE -> PangleNativeAdapter2(adNetworkParams)
            AdSdk.VUNGLE -> NativeAdNetworkAdapter(adNetworkParams)
            AdSdk.BIGO_ADS -> BigoNativeAdapter(adNetworkParams)
            AdSdk.MYTARGET -> MyTargetNativeAdAdapter(adNetworkParams)
            AdSdk.BID_MACHINE -> NativeAdNetworkAdapter2(adNetworkParams)
            AdSdk.VIBER_EXCHANGE -> ViberNativeAdapter(adNetworkParams)
            AdSdk.MOLOCO -> MolocoNativeAdapter(adNetworkParams)
            else -> null
        }
    }

    /**
     * Passes adView as the SDK ad object, together with the bid info and placementId. A null
     * result makes createNativeAdapter fall back to the per-network mapping.
     */
    private fun createNativePipeline(adNetworkParams: AdNetworkParams): AdapterPair? {
        return AdNetworkRouter.createNativeAd(
            mediatorExtraData = adNetworkParams.mediatorExtraData,
            sdkAdObject = adNetworkParams.adView,
            bidInfo = adNetworkParams.bidding,
            placementId = adNetworkParams.placementId,
            nativeFormatClass = AdType.NATIVE_AD,
        )
    }

    private fun createAdMobNativeAdapter(
        adNetworkParams: AdNetworkParams
    ): BaseAdHolder {

        // Only the JSON reflection id varies: NativeAd selects the unified one,
        // NativeCustomFormatAd the custom-format one, and any other value, null included, the
        // default one. The object and custom-object ids are the same in all three.
        val nativeAd = when (adNetworkParams.adView) {
            is NativeAd -> {
                GamNativeAd(
                    adNetworkParams.mediatorExtraData.adNetworkSdk,
                    adNetworkParams.mediatorExtraData,
                    AdmobGamNativeAdReflectionIds(
                        jsonReflectionId = AdObjectType.ADMOB_GAM_UNIFIED_NATIVE_JSON,
                        objectReflectionId = AdObjectType.ADMOB_GAM_UNIFIED_NATIVE_OBJECT,
                        customObjectReflectionId = AdObjectType.ADMOB_GAM_UNIFIED_NATIVE_CUSTOM_OBJECT
                    )
                )
            }

            is NativeCustomFormatAd -> {
                GamNativeAd(
                    adNetworkParams.mediatorExtraData.adNetworkSdk,
                    adNetworkParams.mediatorExtraData,
                    AdmobGamNativeAdReflectionIds(
                        jsonReflectionId = AdObjectType.ADMOB_GAM_UNIFIED_CUSTOM_FORMAT_NATIVE_JSON,
                        objectReflectionId = AdObjectType.ADMOB_GAM_UNIFIED_NATIVE_OBJECT,
                        customObjectReflectionId = AdObjectType.ADMOB_GAM_UNIFIED_NATIVE_CUSTOM_OBJECT
                    )
                )
            }

            else -> {
                GamNativeAd(
                    adNetworkParams.mediatorExtraData.adNetworkSdk,
                    adNetworkParams.mediatorExtraData,
                    AdmobGamNativeAdReflectionIds(
                        jsonReflectionId = AdObjectType.ADMOB_GAM_DEFAULT_NATIVE_JSON,
                        objectReflectionId = AdObjectType.ADMOB_GAM_UNIFIED_NATIVE_OBJECT,
                        customObjectReflectionId = AdObjectType.ADMOB_GAM_UNIFIED_NATIVE_CUSTOM_OBJECT
                    )
                )
            }
        }

        return MediatorAdapter(
            adNetworkParams,
            AdapterPair(
                NativeAdParser(),
                nativeAd,
            ),
        )
    }

    /**
     * Bidding-first like the other full-screen formats; ADMOB and GAM share RewardedAdWrapper4.
     */
    private fun createRewardedAdapter(adNetworkParams: AdNetworkParams): BaseAdHolder? {
        if (adNetworkParams.hasBidding()) {
            AdNetworkRouter.loadAd(AdFormat.REWARDED, adNetworkParams)?.let {
                return AdHolder2(it)
            }
        }

        return when (adNetworkParams.mediatorExtraData.adNetworkSdk) {
            AdSdk.ADMOB -> RewardedAdWrapper4(adNetworkParams)
            AdSdk.ADCOLONY -> AdHolder2(AdColonyRewardedAdapter(adNetworkParams))
            AdSdk.APPLOVIN -> AppLovinRewardedAdapter(adNetworkParams)
            AdSdk.CHARTBOOST -> ChartboostRewardedAdapter3(adNetworkParams)
            AdSdk.FYBER -> FyberRewardedNetwork(adNetworkParams)
            AdSdk.GAM -> RewardedAdWrapper4(adNetworkParams)
            AdSdk.IRONSOURCE -> RewardedDataAdapter(adNetworkParams)
            AdSdk.INMOBI -> InMobiRewardAdapter(adNetworkParams)
            AdSdk.MINTEGRAL -> MintegralRewardedAdNetwork(adNetworkParams)
            AdSdk.PANGLE -> PangleRewardedLoader(adNetworkParams)
            AdSdk.FACEBOOK -> FacebookRewardedAdNetwork(adNetworkParams)
            AdSdk.VUNGLE -> IronSourceAdapter(adNetworkParams)
            AdSdk.PREBID -> AdHolder2(PrebidRewardedAdapter2(adNetworkParams))
            AdSdk.BIGO_ADS -> BigoRewardedAdFactory(adNetworkParams)
            AdSdk.YANDEX -> YandexRewardedAdapter(adNetworkParams)
            AdSdk.MYTARGET -> MyTargetRewardedAdNetwork(adNetworkParams)
            AdSdk.OPEN_WRAP_DFP -> NetworkParamsLoader(adNetworkParams)
            AdSdk.BID_MACHINE -> AdHolder2(BidMachineRewardedFactory().createAdapter(adNetworkParams))
            AdSdk.UNITY -> AdHolder2(AdFormatAdapterFactory().resolve(adNetworkParams))
            AdSdk.MOLOCO -> RewardedNetworkAdapter(adNetworkParams)
            else -> null
        }
    }

    /**
     * There is no bidding path, and only ADMOB and GAM are mapped; every other network returns
     * null and is reported by createAdapter.
     */
    private fun createRewardedInterstitialAdapter(adNetworkParams: AdNetworkParams): BaseAdHolder? {
        return when (adNetworkParams.mediatorExtraData.adNetworkSdk) {
            AdSdk.ADMOB -> AdHolder2(AdmobRewardedInterstitialAdapter(adNetworkParams))
            AdSdk.GAM -> AdHolder2(
                FullscreenRewardedNetwork(
                    adNetworkParams
                )
            )

            else -> null
        }
    }
}
