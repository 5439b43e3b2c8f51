/*
 * Finds the InMobi interstitial object behind an ad view and chooses a search path by mediator
 * SDK. For MAX, MESON/ADMOST/GRAVITE and ADMOB/GAM it reflects down from the ad view to an
 * InMobiInterstitial, using md values from the InMobi interstitial config. For IRONSOURCE it walks
 * the InMobi adapter's placement maps instead. The map it finds is stored in the inherited
 * sharedParams, so later lookups by ad unit id skip the reflection. Mediators not listed get the
 * ad view back unchanged.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.inmobi.ads.InMobiInterstitial
import com.inmobi.ads.listeners.InterstitialAdEventListener
import com.ironsource.mediationsdk.IronSource

class InterstitialAdResolver(private val adNetworkParams: AdNetworkParams) :
    BaseAdHolder() {
    override fun getAdNetworkParams() = adNetworkParams

    override fun getAdObject(): Any? {
        return when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            AdSdk.MAX -> getMaxAd()
            AdSdk.MESON, AdSdk.ADMOST, AdSdk.GRAVITE -> getInMobiInterstitialObject()
            AdSdk.ADMOB, AdSdk.GAM -> getInMobiListenerAd()
            AdSdk.IRONSOURCE -> getIronSourceAd()
            else -> adNetworkParams.adView
        }
    }

    /**
     * Returns the cached entry, an entry from the adapter's placement maps, or the ad view when
     * those maps give nothing. It returns null when the ad view is null or when no InMobi
     * interstitial adapter is found.
     */
    private fun getIronSourceAd(): Any? {
        // A value cached for this ad unit id (filled by findAdFromMap) wins and skips the whole
        // reflection walk.
        sharedParams?.get(this.adNetworkParams.mediatorExtraData.adUnitId)?.let {
            return it
        }
        var result: Any? = null
        this.adNetworkParams.adView?.let {

            val adapter = ReflectionUtils.findAdapter(it, "InMobi", 4)
            val adUnitAdapters = adapter?.value?.let { adapter ->
                ReflectionUtils2.getFieldValue<Map<*, *>>(
                    adapter,
                    "mAdUnitAdapters",
                    Map::class.java
                )
            }

            // The adapter's per-format map is keyed by IronSource.AD_UNIT, so only the
            // interstitial entry is searched.
            adUnitAdapters?.get(IronSource.AD_UNIT.INTERSTITIAL)?.let { interstitialAdapter ->
                val interstitialAdaptersMap =
                    ReflectionUtils2.findFieldValue<Map<*, *>>(
                        interstitialAdapter,
                        "placementToInterstitialAd",
                        2,
                        Map::class.java
                    )?.takeIf { it.isNotEmpty() }?.let { findAdFromMap(it) }

                // findAdFromMap falls back to the ad view, which is non-null inside this block, so
                // any non-empty placement map ends the search here.
                if (interstitialAdaptersMap != null) {
                    return interstitialAdaptersMap
                }

                // Reached only when the placement map is missing or empty. The listener map is the
                // second source.
                result = ReflectionUtils2.findFieldValue<Map<*, *>>(
                    interstitialAdapter,
                    "interstitialPlacementToListenerMap",
                    0,
                    Map::class.java
                )?.takeIf { it.isNotEmpty() }?.let { listenerMap ->
                    findAdFromMap(listenerMap)
                }

                if (result == null) {
                    return adNetworkParams.adView
                }
            }
        }
        return result
    }

    // Shares the whole map, then picks the entry stored under this ad unit id
    private fun findAdFromMap(map: Map<*, *>): Any? {
        // The whole map is shared, not just the chosen entry. A later lookup by any ad unit id is
        // answered from it without reflection.
        sharedParams = map as? Map<String, Any>

        // A map with no entry for this id still yields the ad view, so the result is never null
        // while the ad view is set.
        return map[this.adNetworkParams.mediatorExtraData.adUnitId] ?: adNetworkParams.adView
    }

    /**
     * Null when the registered InMobi interstitial adapter is not an InterstitialConfig7. Callers
     * then pass 0 for md.
     */
    private fun getInMobiConfig(): InterstitialConfig7? {
        return (AdapterManager.defaultInstance()
            .getAdapter(AdSdk.INMOBI, AdFormat.INTERSTITIAL) as? InterstitialConfig7)
    }


    /**
     * The class check comes first, so InMobiInterstitial is not referenced when the InMobi SDK is
     * absent. An ad view that already is the interstitial is returned as it is.
     */
    private fun getInMobiInterstitialObject(): Any? {
        return if (!ClassUtils.isClassAvailable("com.inmobi.ads.InMobiInterstitial")) {
            null
        } else {
            if (adNetworkParams.adView is InMobiInterstitial)
                adNetworkParams.adView
            else
                ReflectionUtils.findObject(
                    AdObjectType.INMOBI_INTERSTITIAL_OBJECT,
                    InMobiInterstitial::class.java,
                    adNetworkParams.adView,
                    getInMobiConfig()?.objectDetails?.md ?: 0
                )

        }
    }

    /**
     * Searches in two hops, from the ad view to the listener and from the listener to the
     * interstitial, each with its own md from the config. Without a config the result is null.
     */
    private fun getInMobiListenerAd(): Any? {
        return if (!ClassUtils.isClassAvailable("com.inmobi.ads.listeners.InterstitialAdEventListener") || !ClassUtils.isClassAvailable("com.inmobi.ads.InMobiInterstitial")) {
            null
        } else {
            if (adNetworkParams.adView is InMobiInterstitial)
                adNetworkParams.adView
            else
                getInMobiConfig()?.let { config ->
                    // The listener sits between the ad view and the interstitial object
                    val listener = ReflectionUtils.findObject(
                        AdObjectType.INMOBI_INTERSTITIAL_MIDDLE_OBJECT,
                        InterstitialAdEventListener::class.java,
                        adNetworkParams.adView,
                        config.details?.md ?: 0
                    )

                    ReflectionUtils.findObject(
                        AdObjectType.INMOBI_INTERSTITIAL_OBJECT,
                        InMobiInterstitial::class.java,
                        listener,
                        config.objectDetails?.md ?: 0
                    )
                }
        }
    }

    private fun getMaxAd(): Any? {
        // applyFirstAd runs before the class check, so it takes effect even when InMobi is absent.
        AdSetExtractor.applyFirstAd(adNetworkParams)
        return if (!ClassUtils.isClassAvailable("com.inmobi.ads.InMobiInterstitial")) {
            null
        } else {
            if (adNetworkParams.adView is InMobiInterstitial)
                adNetworkParams.adView
            else
                ReflectionUtils.findObject(
                    AdObjectType.INMOBI_INTERSTITIAL_OBJECT,
                    InMobiInterstitial::class.java,
                    adNetworkParams.adView,
                    getInMobiConfig()?.objectDetails?.md ?: 0
                )
        }
    }

    override fun createViewModel(): AdapterPair? {
        return null
    }

    override fun createAdAdapter() = AdNetworkFactory().createAdapter(adNetworkParams)
}
