/*
 * Finds the rewarded ad object behind a Vungle ad served through mediation and creates its
 * verified-ad wrapper. getAdObject branches on the mediator: LevelPlay and IronSource walk
 * LevelPlay internals by reflection, several others resolve the object from the ad view, and the
 * rest use the ad view itself. The LevelPlay path also sets isReady and placementId on the shared
 * params.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData

class IronSourceAdapter(private val adNetworkParams: AdNetworkParams) :
    BaseAdHolder() {
    override fun getAdNetworkParams() = adNetworkParams

    /**
     * Matches when the configured PlacementId equals this instance id, or the server data contains
     * the non-empty auction id; the class check returns before the cast when the IronSource class
     * is absent.
     */
    private fun isCorrectAdData(adData: Any?): Boolean {
        if (!ClassAvailability.isClassAvailable("com.ironsource.mediationsdk.adunit.adapter.utility.AdData")) return false
        val data = adData as? AdData ?: return false
        // An empty auction id disables the server-data match, which would otherwise accept any
        // string, since every string contains "".
        val auctionId = adNetworkParams.mediatorExtraData.jsonData?.optString("auctionId") ?: ""
        val serverData = data.serverData
        return (data.configuration?.get("PlacementId") as? String) == adNetworkParams.mediatorExtraData.instanceId
                || (auctionId.isNotEmpty() && serverData != null && serverData.contains(auctionId))
    }

    private fun getAuctionPlacement(adObject: Any?): String? =
        LevelPlayBridge.getFilteredServerData(adObject, ::isCorrectAdData)

    override fun createAdAdapter(): VerifiedAd =
        RewardedAdapterFactory3().createAdapter(adNetworkParams)

    override fun getAdObject(): Any? {
        return when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            AdSdk.LEVELPLAY, AdSdk.IRONSOURCE -> resolveRewardedAd()
            AdSdk.GRAVITE, AdSdk.MAX, AdSdk.ADMOB, AdSdk.GAM, AdSdk.ADMOST ->
                AdObjectResolver2.resolve(
                    adNetworkParams.adView,
                    AdFormat.REWARDED,
                    AdObjectType.VUNGLE_REWARDED_OBJECT
                )

            else -> adNetworkParams.adView
        }
    }

    override fun createViewModel(): Nothing? = null

    private fun resolveRewardedAd(): Any? {
        // Non-bidding instances report not ready and no object, leaving placementId untouched.
        return if (LevelPlayBridge.isBiddingInstance(adNetworkParams.adView)) {
            adNetworkParams.isReady = true
            findRewardedObject()
                .also {
                    // Prefers the placement found on the resolved object and falls back to the ad
                    // view, then to an empty placement.
                    adNetworkParams.placementId =
                        getAuctionPlacement(it) ?: getAuctionPlacement(adNetworkParams.adView) ?: ""
                }
        } else {
            adNetworkParams.isReady = false
            null
        }
    }

    /**
     * Follows private fields: the Vungle wrapper at index 0, its mAdUnitAdapters map, the
     * rewarded-video entry, then its mPlacementIdToListener map, whose first value goes to
     * getWeakReferenceTarget; any missing link yields null.
     */
    private fun findRewardedObject(): Any? = LevelPlayBridge.getOrCreateAdapter()
        ?.let { ReflectionUtils.getAdapterWrapper(it, "Vungle", 0) }
        ?.let { wrapper ->
            ReflectionUtils2.getField(
                wrapper.adapter,
                "mAdUnitAdapters",
                Map::class.java
            )
        }
        ?.let { adUnitMap -> adUnitMap[IronSource.AD_UNIT.REWARDED_VIDEO] }
        ?.let { rewardedController ->
            ReflectionUtils2.getNestedField(
                rewardedController,
                "mPlacementIdToListener",
                Map::class.java
            )
        }
        ?.values
        ?.firstOrNull()
        ?.let(LevelPlayBridge::getWeakReferenceTarget)
}
