/*
 * Locates the Mintegral interstitial object behind an ad view and picks a path by mediator. MAX,
 * ADMOST and GRAVITE use a video handler search, and MESON uses a bid handler search. ADMOB and
 * GAM search for one of two adapter classes. IRONSOURCE and LEVELPLAY use either a campaign object
 * or a walk through the Mintegral adapter's placement maps. The first handler found in those maps
 * is stored in sharedParams under the ad unit id, so later calls return it without reflection.
 * Paths that name an SDK class check that it can be loaded first.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.google.ads.mediation.mintegral.mediation.MintegralInterstitialAd
import com.ironsource.mediationsdk.AbstractAdapter
import com.mbrg.adapter.custom.interstitialvideoanativedapter.MBridgeCustomAdapterInterstitialVideoNative
import com.mbridge.msdk.foundation.entity.CampaignEx
import com.mbridge.msdk.interstitialvideo.out.MBBidInterstitialVideoHandler
import com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler

class MintegralAdResolver(private val adNetworkParams: AdNetworkParams) :
    BaseAdHolder() {
    override fun getAdNetworkParams() = adNetworkParams

    override fun getAdObject(): Any? {
        // Mediators not listed get the ad view back unchanged.
        return when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            AdSdk.MAX,
            AdSdk.ADMOST,
            AdSdk.GRAVITE,
            -> getMintegralHandlerAd()

            AdSdk.MESON,
                -> getMintegralBidHandlerAd()

            AdSdk.ADMOB,
            AdSdk.GAM,
                -> getMintegralAdmobAd()

            AdSdk.IRONSOURCE, AdSdk.LEVELPLAY -> getMintegralLevelPlayAd()

            else -> adNetworkParams.adView
        }
    }

    override fun createViewModel(): AdapterPair? {
        return null
    }

    /**
     * Checks the cache first. Then it needs both the Mintegral bid handler class and the
     * ironSource AbstractAdapter class, and without them the object is returned unchanged. With
     * them, it finds the Mintegral adapter from adObj and reads its placement-to-handler map. The
     * result is null when adObj is null or no adapter is found.
     */
    private fun getMintegralAd(adObj: Any?): Any? {
        // A value cached for this ad unit id short-circuits the reflection search.
        sharedParams?.get(this.adNetworkParams.mediatorExtraData.adUnitId)?.let {
            return it
        }
        if (ClassUtils.isClassAvailable("com.mbridge.msdk.interstitialvideo.out.MBBidInterstitialVideoHandler") && ClassUtils.isClassAvailable("com.ironsource.mediationsdk.AbstractAdapter")) {
            return adObj?.let { adObj ->
                ReflectionUtils.findAdapter(adObj, "Mintegral", 4)?.let { adapter ->
                    ReflectionUtils2.findFieldValue<Map<*, *>>(
                        adapter.value,
                        "mInterstitialPlacementIdToHandler",
                        4,
                        Map::class.java
                    )?.let {
                        // findFirstAd returns null only when the ad view is null, so the listener
                        // map is reached mainly when the handler map is empty or missing.
                        it.takeIf { it.isNotEmpty() }?.let { findFirstAd(it) } ?: getFromAdapterListener(adapter)
                    } ?: getFromAdapterListener(adapter)
                }
            }
        } else {
            return adObj
        }
    }

    // Takes the first value and shares it under this ad unit id
    private fun findFirstAd(map: Map<*, *>): Any? {
        // Picks the first value in the map's iteration order. The shared map is replaced by a
        // single entry. Without an ad unit id nothing is shared and the ad view is returned even
        // if the map has values. An empty map also gives the ad view.
        return map.values.firstOrNull()?.let {
            this.adNetworkParams.mediatorExtraData.adUnitId?.let { mediatorId ->
                sharedParams = mapOf(Pair(mediatorId, it))
                it
            }
        } ?: adNetworkParams.adView
    }

    /**
     * Reads the rewarded-video placement listener map. It returns null when that field is not
     * found, and the ad view when the map is empty.
     */
    private fun getFromAdapterListener(adapter: ReflectionUtils.AdapterHolder): Any? {
        return ReflectionUtils2.findFieldValue<Map<*, *>>(
            adapter.value,
            "mRewardedVideoPlacementIdToSmashListener",
            0,
            Map::class.java
        )?.let { findFirstAd(it) }
    }

    /**
     * The custom MBridge adapter class is checked first, so it wins when both adapter classes are
     * present. If neither class is present, the result is null.
     */
    private fun getMintegralAdmobAd(): Any? {
        return when {
            ClassUtils.isClassAvailable("com.mbrg.adapter.custom.interstitialvideoanativedapter.MBridgeCustomAdapterInterstitialVideoNative") ->
                ReflectionUtils.findObject(
                    AdObjectType.MINTEGRAL_ADMOB_INTERSTITIAL_OBJECT,
                    MBridgeCustomAdapterInterstitialVideoNative::class.java,
                    adNetworkParams.adView,
                    6
                )

            ClassUtils.isClassAvailable("com.google.ads.mediation.mintegral.mediation.MintegralInterstitialAd") ->
                ReflectionUtils.findObject(
                    AdObjectType.MINTEGRAL_ADMOB_INTERSTITIAL_OBJECT,
                    MintegralInterstitialAd::class.java,
                    adNetworkParams.adView,
                    9
                )

            else -> null
        }
    }

    private fun getMintegralHandlerAd(): Any? {
        // Uses the md from the Mintegral config's videoHandlerDetails.
        return if (ClassUtils.isClassAvailable("com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler")) {
            ReflectionUtils.findObject(
                AdObjectType.MINTEGRAL_INTERSTITIAL_VIDEO_HANDLER,
                MBInterstitialVideoHandler::class.java,
                adNetworkParams.adView,
                getMintegralConfig().videoHandlerDetails.md
            )
        } else {
            null
        }
    }

    private fun getMintegralBidHandlerAd(): Any? {
        return if (ClassUtils.isClassAvailable("com.mbridge.msdk.interstitialvideo.out.MBBidInterstitialVideoHandler")) {
            // Unlike the other searches, this one looks only by class, with no AdObjectType and a
            // fixed value of 3.
            ReflectionUtils.findObjectOfClass(
                MBBidInterstitialVideoHandler::class.java,
                adNetworkParams.adView,
                3
            )
        } else {
            null
        }
    }

    /**
     * Handles three cases. On a supported LevelPlay version, the bridge resolves the Mintegral
     * adapter object, which then goes through the map walk. On an unsupported version, a LevelPlay
     * interstitial ad view yields a CampaignEx. Any other ad view is walked directly.
     */
    private fun getMintegralLevelPlayAd(): Any? {
        val levelPlay = LevelPlayBridge
        return if (levelPlay.isSupportedVersion) {
            val mintegralAd = levelPlay.resolveAdapter(adNetworkParams.adView, AdSdk.MINTEGRAL)
            getMintegralAd(mintegralAd)
        } else if (levelPlay.isLevelPlayInterstitial(adNetworkParams.adView)) {
            getCampaignAd()
        } else {
            getMintegralAd(adNetworkParams.adView)
        }
    }

    override fun createAdAdapter() = MintegralInterstitialAdapter(adNetworkParams)

    /**
     * The hard cast requires the registered Mintegral interstitial adapter to be a
     * MintegralAdConfig. Any other type throws ClassCastException.
     */
    private fun getMintegralConfig(): MintegralAdConfig {
        return AdapterManager.defaultInstance()
            .getAdapter(AdSdk.MINTEGRAL, AdFormat.INTERSTITIAL) as MintegralAdConfig
    }

    /**
     * When the config has no levelPlayObjectDetails, md falls back to 14.
     */
    private fun getCampaignAd(): CampaignEx? {
        return if (!ClassUtils.isClassAvailable("com.mbridge.msdk.foundation.entity.CampaignEx")) {
            null
        } else {
            ReflectionUtils.findObject(
                AdObjectType.MINTEGRAL_INTERSTITIAL_LEVELPLAY_OBJECT,
                CampaignEx::class.java,
                adNetworkParams.adView,
                getMintegralConfig().levelPlayObjectDetails?.md ?: 14
            )
        }
    }
}
