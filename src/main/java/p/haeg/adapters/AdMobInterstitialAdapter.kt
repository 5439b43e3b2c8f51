/*
 * Finds the live ad object to verify for an AdMob interstitial, following a different path for
 * each mediator. For MAX, AdMost and Gravite, the InterstitialAd is reflected out of the ad view.
 * For IronSource and LevelPlay, the code digs through the mediation SDK's adapter maps. Any other
 * mediator uses the ad view directly. On the IronSource path, the map found by reflection is
 * stored in sharedParams, so later lookups by ad unit id skip reflection. When LevelPlay is
 * unsupported and a player is attached, no object is returned; requestAd instead stores matching
 * server data as boundObject and sets isReady.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData

class AdMobInterstitialAdapter(private val adNetworkParams: AdNetworkParams) : BaseAdHolder() {

    override fun createAdAdapter(): VerifiedAd {
        return AdapterFactory2().createAdapter(adNetworkParams)
    }

    override fun getAdNetworkParams(): AdNetworkParams {
        return adNetworkParams
    }

    override fun getAdObject(): Any? {
        return when (getAdNetworkParams().mediatorExtraData.mediatorSdk) {
            AdSdk.MAX, AdSdk.ADMOST, AdSdk.GRAVITE -> getInterstitialObject()
            AdSdk.IRONSOURCE, AdSdk.LEVELPLAY -> resolveSdkAd()
            else -> getAdNetworkParams().adView
        }
    }

    override fun createViewModel(): Nothing? {
        return null
    }

    private fun getAdMobConfig(): InterstitialConfig4? {
        return AdapterManager.defaultInstance()
            .getAdapter(AdSdk.ADMOB, AdFormat.INTERSTITIAL) as? InterstitialConfig4
    }

    private fun getInterstitialObject(): Any? {
        // The class check comes first so the InterstitialAd class literal is only reached when the
        // Google ads SDK is on the classpath; otherwise the ad view itself is used.
        if (!ClassUtils.isPresent("com.google.android.gms.ads.interstitial.InterstitialAd")) {
            return getAdNetworkParams().adView
        }
        // Without a registered AdMob interstitial config the md falls back to 0.
        return ReflectionUtils.getReflection(
            AdObjectType.ADMOB_INTERSTITIAL_OBJECT,
            InterstitialAd::class.java,
            getAdNetworkParams().adView,
            getAdMobConfig()?.objConfig?.md ?: 0
        )
    }

    private fun getCachedAd(): Any? {
        // On supported LevelPlay versions the cached entries are weak references, so the target is
        // unwrapped; a collected target gives whatever getWeakReferenceTarget returns for it.
        if (LevelPlayBridge.isSupportedVersion) {
            val ad = sharedParams?.get(getAdNetworkParams().mediatorExtraData.adUnitId)
            return LevelPlayBridge.getWeakReferenceTarget(ad)
        }
        return sharedParams?.get(getAdNetworkParams().mediatorExtraData.adUnitId)
    }

    private fun resolveSdkAd(): Any? {
        return if (LevelPlayBridge.isSupportedVersion) {
            findAd(LevelPlayBridge.resolveAdapter(getAdNetworkParams().adView, AdSdk.ADMOB))
        } else {
            // With a player attached, the call runs only for its side effects on isReady and
            // boundObject, and the caller gets null.
            if (getAdNetworkParams().hasPlayer()) {
                requestAd()
                null
            } else {
                findAd(getAdNetworkParams().adView)
            }
        }
    }

    private fun findAd(object1: Any?): Any? {
        // A map cached by an earlier resolveAd is tried first; a hit skips all reflection below.
        if (sharedParams != null) {
            getCachedAd()?.let { return it }
        }
        if ((object1 == null)) {
            return null
        }

        // The md falls back to 8 without a config. The reflected target's mAdUnitAdapters map is
        // keyed by IronSource ad unit, and only the interstitial entry is searched.
        ReflectionUtils.getReflection(object1, "AdMob", getAdMobConfig()?.lObjConfig?.md ?: 8)
            ?.let {
                ReflectionUtils2.getFieldValue(
                    it.target,
                    "mAdUnitAdapters",
                    Map::class.java
                )
                    ?.let { map ->
                        map[IronSource.AD_UNIT.INTERSTITIAL]?.let { adUnitAdapter ->
                            // Ads keyed by ad unit id come first, the listener map is the fallback
                            ReflectionUtils2.getFieldValue(
                                adUnitAdapter,
                                "mAdUnitIdToAd",
                                2,
                                Map::class.java
                            )
                                ?.takeIf { adMap -> adMap.isNotEmpty() }
                                ?.let { adMap -> resolveAd(adMap) }
                                ?.let { ad -> return ad }
                            // Reached when the ad map is missing or empty, or when resolveAd
                            // returned null.
                            return getListenerMap(adUnitAdapter)
                        }
                    }
            }
        return null
    }

    private fun resolveAd(map: Map<*, *>): Any? {
        // The whole map becomes the cache. If it has no entry for the ad unit id, the ad view is
        // returned, so a non-empty map yields null only when the ad view is null.
        sharedParams = map as? Map<String, Any>
        return getCachedAd() ?: getAdNetworkParams().adView
    }

    private fun getListenerMap(adUnitAdapter: Any?): Any? {
        return ReflectionUtils2.getFieldValue(adUnitAdapter, "mAdUnitIdToListener", 2, Map::class.java)
            ?.let {
                resolveAd(it)
            }
    }

    private fun requestAd() {
        getAdNetworkParams().adView.let { adObject ->
            if (LevelPlayBridge.isLevelPlayInterstitial(adObject) && LevelPlayBridge.isBiddingInstance(adObject)) {
                // Comparing with false skips the request both when the player already has a raw
                // tag and when there is no player.
                if (getAdNetworkParams().player?.hasRawTag() == false) {
                    rawTagRequestWrapper(
                        LevelPlayBridge.getFilteredServerData(adObject, ::isCorrectAdData)
                    )
                }
            } else {
                if (LevelPlayBridge.isBiddingImpression(
                        adObject,
                        getAdNetworkParams().mediatorExtraData.adUnitId
                    )
                ) {
                    rawTagRequestWrapper(LevelPlayBridge.getServerData(adObject))
                }
            }
        }
    }

    private fun rawTagRequestWrapper(rawTag: Any?): Any? {
        // A non-null tag marks the params ready and binds it; a null tag clears both. The block's
        // own result is always null.
        return runCatchingSafe {
            rawTag?.let {
                getAdNetworkParams().isReady = true
                getAdNetworkParams().boundObject = it
            } ?: run {
                getAdNetworkParams().isReady = false
                getAdNetworkParams().boundObject = null
            }
            null
        }
    }

    /**
     * Data matches when its zoneId equals the ad unit id or placement id, or its server data
     * contains the auction id. An empty auction id never matches, and without the AdData class the
     * result is always false.
     */
    private fun isCorrectAdData(data: Any?): Boolean {
        if (ClassUtils.isPresent("com.ironsource.mediationsdk.adunit.adapter.utility.AdData")) {
            val adData = data as? AdData ?: return false
            val filterAuctionInfo = getAdNetworkParams().mediatorExtraData.jsonData
            // Missing JSON data or a missing key gives an empty string, which turns the auction-id
            // branch off.
            val filterAuctionId = filterAuctionInfo?.optString("auctionId") ?: ""
            val zoneIdReq = adData.configuration?.get("zoneId") as? String
            val auctionId = adData.serverData
            // Example: zoneId "abc" with ad unit id "abc" matches at once, whatever the auction
            // ids are.
            if ((zoneIdReq == getAdNetworkParams().mediatorExtraData.adUnitId || zoneIdReq == getAdNetworkParams().mediatorExtraData.placementId) ||
                (filterAuctionId.isNotEmpty() && auctionId?.contains(filterAuctionId) == true)
            ) {
                return true
            }
        }
        return false
    }
}
