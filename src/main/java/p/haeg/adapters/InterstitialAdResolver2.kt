/*
 * Resolves the interstitial ad object behind a mediation ad view, with a lookup path chosen by the
 * mediator SDK in adNetworkParams. For MAX, ADMOST and GRAVITE it searches the view for a Google
 * InterstitialAd, and for MESON it searches for an AdManagerInterstitialAd. For LEVELPLAY and
 * IRONSOURCE it reads cached or reflected AdMob adapter maps, or, when a player is attached,
 * records bid server data on adNetworkParams through postAdCallback. The ironSource path shares
 * sharedParams: extractAd stores a found map there, and getCachedAd reads it by placement id.
 * createAdAdapter hands the same params to AdapterFactory2.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData
import p.haeg.adapters.ClassUtils.isAvailable
import p.haeg.adapters.ReflectionUtils2.readField

class InterstitialAdResolver2(private val adNetworkParams: AdNetworkParams) : BaseAdHolder() {
    override fun getAdNetworkParams() = adNetworkParams

    override fun getAdObject(): Any? {
        return when (adNetworkParams.mediatorExtraData.adSdk) {
            AdSdk.MAX,
            AdSdk.ADMOST,
            AdSdk.GRAVITE -> getInterstitialAd()
            AdSdk.MESON -> findManagerAd()
            AdSdk.LEVELPLAY,
            AdSdk.IRONSOURCE -> findMediationAd()
            else -> {
                adNetworkParams.adView
            }
        }
    }

    /**
     * Reads sharedParams by placement id. On supported LevelPlay versions the stored value is
     * passed through LevelPlayBridge.getWeakReferenceTarget first. The result is null until
     * extractAd has filled sharedParams.
     */
    private fun getCachedAd(): Any? {
        return if (LevelPlayBridge.isSupportedVersion) {
            LevelPlayBridge.getWeakReferenceTarget(sharedParams?.get(adNetworkParams.mediatorExtraData.placementId))
        } else {
            sharedParams?.get(adNetworkParams.mediatorExtraData.placementId)
        }
    }

    /**
     * The cache is tried first. Otherwise the method finds an "AdMob" object inside adView, reads
     * its mAdUnitAdapters map and takes the INTERSTITIAL entry. It resolves the ad from
     * mAdUnitIdToAd, or from mAdUnitIdToListener when that map is missing, empty or yields
     * nothing. The result is null when adView is null, no AdMob object exists or there is no
     * interstitial entry.
     */
    private fun findLoadedAd(adView: Any?): Any? {
        val ad = getCachedAd()
        if (ad != null) {
            return ad
        }

        // Looks the interstitial up through the internal maps of the AdMob adapter
        adView?.let {
            val adMobAdapter = ReflectionUtils.findByName(
                adView,
                "AdMob",
                8
            ) ?: return null

            val unitAdapters: Map<*, *>? =
                readField(adMobAdapter.adapter, "mAdUnitAdapters", Map::class.java)

            unitAdapters?.get(IronSource.AD_UNIT.INTERSTITIAL)?.let { interstitial ->

                ReflectionUtils2.getFieldValue(
                    interstitial,
                    "mAdUnitIdToAd",
                    2,
                    Map::class.java
                )?.let { map ->
                    (if (map.isNotEmpty()) map else null)?.let { adsMap ->
                        extractAd(adsMap)?.let { foundAd ->
                            return foundAd
                        }
                    }
                }
                return findAdByListener(interstitial)
            }
        }
        return null
    }

    /**
     * Same resolution as findLoadedAd, but through the listener map keyed by ad unit id.
     */
    private fun findAdByListener(adapter: Any): Any? {
        return ReflectionUtils2.getFieldValue(
            adapter,
            "mAdUnitIdToListener",
            2,
            Map::class.java
        )?.let {
            extractAd(it)
        }
    }

    /**
     * The cast is unchecked under type erasure, so any map is stored as sharedParams, replacing
     * the previous one. The cache is then reread by placement id. The method falls back to
     * adNetworkParams.adView, so a map without this placement still yields the view.
     */
    @Suppress("UNCHECKED_CAST")
    private fun extractAd(adsMap: Map<*, *>): Any? {
        sharedParams = adsMap as? Map<String, Any>
        return getCachedAd() ?: adNetworkParams.adView
    }


    /**
     * A non-null object marks the params ready and binds it, and null clears both.
     * IronSourceBannerAdapterFactory reads isReady and boundObject to choose its data source. The
     * method returns null in every case.
     */
    fun postAdCallback(adObject: Any?): Any? {
        return runCatchingSafe {
            if (adObject != null) {
                adNetworkParams.isReady = true
                adNetworkParams.boundObject = adObject
            } else {

                adNetworkParams.isReady = false
                adNetworkParams.boundObject = null
            }
            null
        }
    }


    /**
     * On supported LevelPlay versions, the AdMob adapter is resolved from the view and searched.
     * On older versions with a player, handleAdLoad posts bid data and this returns null.
     * Otherwise the view itself is searched.
     */
    private fun findMediationAd() = if (LevelPlayBridge.isSupportedVersion) {
        val adapter = LevelPlayBridge.resolveAdapter(adNetworkParams.adView, AdSdk.ADMOB)
        findLoadedAd(adapter)
    } else if (adNetworkParams.hasPlayer()) {
        handleAdLoad()
        null
    } else {
        findLoadedAd(adNetworkParams.adView)
    }

    /**
     * If the view is a LevelPlay bidding interstitial, only server data passing isCorrectAdData is
     * posted, and only when the player has no raw tag. Otherwise a bidding impression for this
     * placement posts its server data. If neither applies, nothing is posted and isReady keeps its
     * earlier value.
     */
    private fun handleAdLoad() {

        if (LevelPlayBridge.isLevelPlayInterstitial(adNetworkParams.adView)
            && LevelPlayBridge.isBiddingInstance(adNetworkParams.adView)
        ) {

            adNetworkParams.player?.let { player ->
                if (!player.hasRawTag()) {
                    postAdCallback(
                        LevelPlayBridge.getFilteredServerData(adNetworkParams.adView, ::isCorrectAdData)
                    )
                }
            }
            // The early return keeps the impression check below from posting a second time.
            return
        }
        if (LevelPlayBridge.isBiddingImpression(
                adNetworkParams.adView,
                adNetworkParams.mediatorExtraData.placementId
            )
        ) {
            val serverData = LevelPlayBridge.getServerData(adNetworkParams.adView)
            postAdCallback(serverData)
        }
    }

    /**
     * Accepts an AdData whose configuration zoneId equals the placement id or ad unit id, or whose
     * serverData contains the mediator JSON's auctionId. For example, auctionId "a1" with
     * serverData containing "a1" passes even when zoneId differs. The result is false when the
     * AdData class is absent or the result is not an AdData.
     */
    private fun isCorrectAdData(result: Any?) =
        if (isAvailable("com.ironsource.mediationsdk.adunit.adapter.utility.AdData")) {
            val foundAdData = result as? AdData
            foundAdData?.let {
                val responseJson = adNetworkParams.mediatorExtraData.jsonData
                // optString gives "" for a missing key, and an empty auctionId turns the bidding
                // match off.
                val auctionId = responseJson?.optString("auctionId") ?: ""
                val bannerAdDataJson = it.configuration?.get("zoneId") as? String
                val serverData = it.serverData

                val validateBasic =
                    bannerAdDataJson == adNetworkParams.mediatorExtraData.placementId
                            || bannerAdDataJson == adNetworkParams.mediatorExtraData.adUnitId


                val validateBidding = auctionId.isNotEmpty() && serverData?.contains(
                    auctionId
                ) == true

                validateBasic || validateBidding
            } == true
        } else false


    /**
     * Returns null when the Ad Manager class is not on the classpath.
     */
    private fun findManagerAd(): Any? {
        return if (isAvailable("com.google.android.gms.ads.admanager.AdManagerInterstitialAd")) {
            ReflectionUtils.findInstance(AdManagerInterstitialAd::class.java, adNetworkParams.adView, 3)
        } else {
            null
        }
    }


    private fun getGamInterstitial(): GamInterstitialConfig? {
        return AdapterManager.defaultInstance()
            .getAdapter(AdSdk.GAM, AdFormat.INTERSTITIAL) as? GamInterstitialConfig
    }

    /**
     * Falls back to the view when the Google InterstitialAd class is absent. The md value passed
     * comes from the GAM interstitial config and may be null.
     */
    private fun getInterstitialAd(): Any? {
        return if (isAvailable("com.google.android.gms.ads.interstitial.InterstitialAd")) {
            ReflectionUtils.findInstance(
                AdObjectType.GAM_INTERSTITIAL_OBJECT,
                InterstitialAd::class.java,
                adNetworkParams.adView,
                getGamInterstitial()?.interstitialConfig?.md
            )
        } else {
            adNetworkParams.adView
        }
    }


    override fun createAdAdapter(): VerifiedAd {
        return AdapterFactory2().createAdapter(adNetworkParams)
    }

    override fun createViewModel(): Nothing? {
        return null
    }
}
