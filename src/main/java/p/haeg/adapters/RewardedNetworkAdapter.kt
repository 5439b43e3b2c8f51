/*
 * Resolves the Moloco rewarded ad object for verification, choosing the route by mediator. Under
 * AdMob, GAM, MAX, AdMost or Gravite it searches the ad view for a FullscreenAd. Under LevelPlay
 * or ironSource it sets the readiness flag, stores server data filtered by isCorrectAdData on the
 * params, and pulls the loaded Moloco adapter out of the LevelPlay adapter. Under any other
 * mediator the ad view itself is used.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData
import com.moloco.sdk.publisher.FullscreenAd

internal class RewardedNetworkAdapter(
    private val adNetworkParams: AdNetworkParams,
) : BaseAdHolder() {

    override fun createAdAdapter(): VerifiedAd = MolocoAdapterFactory().createAdapter(adNetworkParams)

    override fun getAdObject(): Any? {
        return when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            AdSdk.ADMOB,
            AdSdk.GAM,
            AdSdk.MAX,
            AdSdk.ADMOST,
            AdSdk.GRAVITE -> getMolocoAd()
            AdSdk.LEVELPLAY,
            AdSdk.IRONSOURCE -> getLevelPlayAd()

            else -> adNetworkParams.adView
        }
    }

    override fun getAdNetworkParams(): AdNetworkParams {
        return adNetworkParams
    }

    override fun createViewModel(): Nothing? {
        return null
    }

    /**
     * Accepts AdData when its adUnitId config equals the mediator's ad unit id, or when a
     * non-empty auctionId from the mediator JSON appears in its server data. Anything that is not
     * an AdData gives false, and so does a missing AdData class.
     */
    fun isCorrectAdData(serverData: Any?): Boolean {
        if (ClassAvailability.isAvailable("com.ironsource.mediationsdk.adunit.adapter.utility.AdData")) {
            val adData = serverData as? AdData ?: return false
            val auctionId =
                adNetworkParams.mediatorExtraData.jsonData?.optString("auctionId") ?: ""
            val adUnitId = adData.configuration?.get("adUnitId") as? String
            val serverData = adData.serverData
            return (adUnitId == adNetworkParams.mediatorExtraData.adUnitId) || (auctionId.isNotEmpty() && serverData?.contains(
                auctionId
            ) == true)
        }
        return false
    }

    private fun getLevelPlayAd(): Any? {
        return if (LevelPlayBridge.isBiddingInstance(adNetworkParams.adView)) {
            adNetworkParams.isReady = true
            adNetworkParams.boundObject =
                LevelPlayBridge.getFilteredServerData(adNetworkParams.adView, ::isCorrectAdData)
            getLevelPlayAdObject()
        } else {
            adNetworkParams.isReady = false
            null
        }
    }

    /**
     * Returns null when the ad id or its holder is not found. Among map entries whose key holds
     * both the ad id and the rewardedVideo-Moloco tag, and whose value loaded successfully, the
     * first is unwrapped.
     */
    private fun getLevelPlayAdObject(): Any? {
        val adId = LevelPlayBridge.asLevelPlayAdInfo(adNetworkParams.adView)?.adId ?: return null
        val wrapper =
            ReflectionSearch.findFieldContaining(LevelPlayBridge.getOrCreateAdapter(), adId, 0) ?: return null
        val dataMap = wrapper.holder

        val bestEntry = (dataMap as Map<*, *>)
            .asSequence()
            .filter { (key, value) ->
                val keyStr = key.toString()
                keyStr.contains(adId) && keyStr.contains("rewardedVideo-Moloco") &&
                    LevelPlayBridge.isLoadedSuccessfully(value)
            }
            .toList()
            .firstOrNull()

        return bestEntry?.let { LevelPlayBridge.unwrapAdapter(it) }
    }

    private fun getMolocoAd(): Any? {
        if (ClassAvailability.isAvailable("com.moloco.sdk.publisher.FullscreenAd")) {
            val rewardedAdData = AdapterManager.defaultInstance()
                .getAdapter(AdSdk.MOLOCO, AdFormat.REWARDED) as? RewardedAdData3
            val adFDetails = rewardedAdData?.getDetails()
            // With no Moloco config the search key falls back to 0. A failed search returns the ad
            // view, not null.
            return ReflectionUtils.findObject(
                AdObjectType.MOLOCO_REWARDED_OBJECT,
                FullscreenAd::class.java,
                adNetworkParams.adView,
                adFDetails?.md ?: 0
            ) ?: adNetworkParams.adView
        }
        return null
    }
}
