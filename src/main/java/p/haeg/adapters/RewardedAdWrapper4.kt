/*
 * Rewarded holder that builds its verified adapter through RewardedAdFactory and picks the ad
 * object to verify by mediation SDK. MAX, AdMost and Gravite resolve an AdMob RewardedAd from the
 * ad view. IronSource and LevelPlay go through getIronSourceAd, and other SDKs yield the ad view.
 * With a player, getIronSourceAd may first bind matching server data to the params through showAd,
 * then searches the LevelPlay adapter's map for a loaded Unity Ads rewarded entry. Without a
 * player, it follows the AdMob adapter chain inside IronSource by reflection.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.google.android.gms.ads.rewarded.RewardedAd
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.adunit.adapter.internal.BaseAdAdapter
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData
import com.unity3d.mediation.LevelPlayAdInfo

/**
 * Rewarded ad wrapper that resolves the underlying ad object per mediation SDK.
 */
class RewardedAdWrapper4(private val adParams: AdNetworkParams) :
    BaseAdHolder() {

    override fun getAdNetworkParams(): AdNetworkParams = adParams

    // ── Private helpers ──

    private fun getIronSourceRewardedAd(obj: Any?): Any? {
        var result: Any? = null
        // Finds the AdMob adapter at depth 0 and returns the unit adapter stored under
        // IronSource.AD_UNIT.REWARDED_VIDEO in its mAdUnitAdapters. Any missing step gives null.
        if (obj != null) {
            val adapterResult = ReflectionUtils.findAdapter(obj, "AdMob", 0)
            if (adapterResult != null) {
                val map = ReflectionUtils2.getField(adapterResult.adapter, "mAdUnitAdapters", Map::class.java)
                if (map != null && map is Map<*, *>) {
                    val typed = map as Map<Any, Any>
                    result = typed[IronSource.AD_UNIT.REWARDED_VIDEO]
                }
            }
        }
        return result
    }

    /**
     * Follows the rewarded adapter's listener to its base adapter and returns the first loaded ad.
     */
    private fun getIronSourceAds(ob: Any?): Any? {
        var result: Any? = null
        if (ClassAvailability.isAvailable("com.ironsource.mediationsdk.adunit.adapter.internal.BaseAdAdapter")) {
            val ironSourceRewardedAdAdapter = getIronSourceRewardedAd(ob)
            if (ironSourceRewardedAdAdapter != null) {
                // The chain runs from the rewarded unit adapter to the first listener's referent,
                // then to the first BaseAdAdapter found in it. From there it goes to that
                // adapter's own rewarded unit adapter and then to its mAdUnitIdToAd map, whose
                // first value in iteration order is returned.
                val iterator = getListenerAds(ironSourceRewardedAdAdapter)
                val baseAdAdapter = ReflectionUtils.findInstance(BaseAdAdapter::class.java, iterator, 0)
                val rewardedAdapter = getIronSourceRewardedAd(baseAdAdapter)
                if (rewardedAdapter != null) {
                    val map = ReflectionUtils2.getFieldAtDepth(rewardedAdapter, "mAdUnitIdToAd", 0, Map::class.java)
                    if (map != null && map is Map<*, *>) {
                        val typed = map as Map<Any, Any>
                        result = typed.values.firstOrNull()
                    }
                }
            }
        }
        return result
    }

    private fun getListenerAds(iron: Any?): Any? {
        // Searched at depth 2. Only the first listener's weak reference target is used, and an
        // empty or missing map gives null.
        val map = ReflectionUtils2.getFieldAtDepth(iron, "mAdUnitIdToListener", 2, Map::class.java)
        if (map != null && map is Map<*, *>) {
            val typed = map as Map<Any, Any>
            val ref = typed.values.firstOrNull()
            if (ref != null) {
                return LevelPlayBridge.getWeakReferenceTarget(ref)
            }
        }
        return null
    }

    // ── Override adp ──

    override fun createAdAdapter(): VerifiedAd {
        return RewardedAdFactory().createAdapter(adParams)
    }

    // ── Override getAdObject ──

    override fun getAdObject(): Any? {
        return when (adParams.mediatorExtraData.adSdk) {
            AdSdk.MAX,
            AdSdk.ADMOST,
            AdSdk.GRAVITE -> getAdMobAd()

            AdSdk.IRONSOURCE,
            AdSdk.LEVELPLAY -> getIronSourceAd()

            else -> adParams.adView
        }
    }

    // ── Override createViewModel — always null ──

    override fun createViewModel(): AdapterPair? = null

    /**
     * Binds [rewardedAd] to the params and marks them ready, or clears them when it is null.
     */
    private fun showAd(rewardedAd: Any?): Any? = runCatchingSafe {
        // The block's value is null on both paths. A null argument clears readiness and the bound
        // object.
        if (rewardedAd != null) {
            adParams.isReady = true
            adParams.boundObject = rewardedAd
        } else {
            adParams.isReady = false
            adParams.boundObject = null
        }
        null
    }

    /**
     * - Verify that [pAdData] carries the placement ID or the ad unit ID as its zone ID
     * - Or verify that its server data contains the current auction ID
     */
    private fun isCorrectAdData(pAdData: Any?): Boolean {
        // Returns false when the AdData class is absent or when the argument is not AdData.
        if (ClassAvailability.isAvailable("com.ironsource.mediationsdk.adunit.adapter.utility.AdData"))
            if (pAdData is AdData) {
                var adDataZoneId: String? = null
                // Empty when jsonData is null or has no auctionId, and an empty id never matches
                // server data.
                val auctionId = adParams.mediatorExtraData.jsonData?.optString("auctionId") ?: ""
                if (pAdData.configuration?.get("zoneId") is String)
                    adDataZoneId = pAdData.configuration?.get("zoneId") as String
                val serverData = pAdData.serverData
                // A zoneId that is missing or not a String is null here. It then matches when
                // placementId or adUnitId is also null, because == treats two nulls as equal.
                if (adDataZoneId == adParams.mediatorExtraData.placementId ||
                    adDataZoneId == adParams.mediatorExtraData.adUnitId ||
                    auctionId.isNotEmpty() && serverData?.contains(auctionId) == true
                )
                    return true
            } else
                return false
        return false
    }

    private fun getLevelPlayAd(): Any? {
        var ad: Any? = null;
        if (ClassAvailability.isAvailable("com.ironsource.mediationsdk.adunit.adapter.internal.AdapterBaseWrapper")) {
            val adInfo: LevelPlayAdInfo? = LevelPlayBridge.asLevelPlayAdInfo(adParams.adView)
            val unityId = adInfo?.adId ?: null
            if (unityId != null) {
                val unityTag = "rewardedVideo-UnityAds"
                // The field holder found at depth 0 is cast to a map. A holder of another type
                // throws ClassCastException.
                val adMarkup = ReflectionSearch.findFieldContaining(
                    LevelPlayBridge.getOrCreateAdapter(),
                    unityId,
                    0
                )?.holder as Map<*, *>?
                if (adMarkup != null) {
                    // Example: with ad id abc, an entry qualifies only if its key contains both
                    // abc and rewardedVideo-UnityAds and its value reports a successful load. The
                    // first such value is unwrapped, and none gives null.
                    val adContainsRewarded =
                        adMarkup.entries.asSequence().filter { it.key.toString().contains(unityId) }
                            .filter {
                                it.key.toString().contains(unityTag) &&
                                        LevelPlayBridge.isLoadedSuccessfully(it.value)
                            }.firstOrNull()?.value
                    ad = LevelPlayBridge.unwrapAdapter(adContainsRewarded)
                }
            }
        }
        return ad;
    }

    private fun getIronSourceAd(): Any? {
        var ironSourceAd: Any? = null
        if (adParams.hasPlayer()) {
            // Server data is bound only when the player has no raw tag and the ad view is a
            // bidding instance. Data that does not pass isCorrectAdData is expected to clear the
            // params.
            if (adParams.player?.hasRawTag() == false) {
                if (LevelPlayBridge.isBiddingInstance(adParams.adView)) {
                    val data = LevelPlayBridge.getFilteredServerData(adParams.adView, ::isCorrectAdData)
                    showAd(data)
                }
            }
            // This runs whether or not showAd ran, and the binding does not feed this result.
            ironSourceAd = getLevelPlayAd()
        } else {
            // Without a player, the ADMOB adapter resolved from the ad view starts the reflective
            // chain in getIronSourceAds.
            ironSourceAd =
                getIronSourceAds(
                    LevelPlayBridge.resolveAdapter(
                        adParams.adView,
                        AdSdk.ADMOB
                    )
                )
        }
        return ironSourceAd
    }


    private fun getAdMobAd(): Any? {
        if (ClassAvailability.isAvailable("com.google.android.gms.ads.rewarded.RewardedAd")) {
            // The cast throws if the registered ADMOB rewarded adapter is missing or of another
            // type.
            val rewardedAd =
                AdapterManager.defaultInstance()
                    .getAdapter(
                        AdSdk.ADMOB,
                        AdFormat.REWARDED
                    ) as AdMobRewardedAd
            // The search depth is the adapter's objConfig.md, passed as null when objConfig is
            // null.
            return ReflectionUtils.findAdObject(
                AdObjectType.ADMOB_REWARDED_OBJECT,
                RewardedAd::class.java, adParams.adView,
                rewardedAd.objConfig?.md
            )
        }
        return null
    }
}
