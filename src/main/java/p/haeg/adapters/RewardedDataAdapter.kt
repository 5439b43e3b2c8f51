/*
 * Holds the network parameters for a rewarded ad and finds the object standing for the loaded ad,
 * based on the mediation SDK named in the extra data. For MAX the bid response is read from the ad
 * view; for IronSource or LevelPlay a loaded entry is searched for by reflection in the LevelPlay
 * adapter. Both paths set params.isReady and the bound object as side effects.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData

class RewardedDataAdapter(adNetworkParams: AdNetworkParams) : BaseAdHolder() {
    private val params = adNetworkParams

    /**
     * Returns null when the IronSource AdData class is absent, so the reflective read is skipped.
     */
    fun extractServerData(adData: Any?): String? {
        if (!ClassAvailability.isAvailable("com.ironsource.mediationsdk.adunit.adapter.utility.AdData")) {
            return null
        }
        val extractedServerData =
            ReflectionUtils.getValue(AdData::class.java, adData, 0)?.serverData
        return extractedServerData
    }

    override fun createAdAdapter(): VerifiedAd {
        return RewardedDataAdapterFactory().createAdapter(params)
    }

    override fun getAdNetworkParams(): AdNetworkParams {
        return params
    }

    override fun createViewModel(): Nothing? {
        return null
    }

    override fun getAdObject(): Any? {
        val adData: Any? = when (params.mediatorExtraData.sdk) {
            AdSdk.MAX -> loadMaxAd()
            AdSdk.IRONSOURCE, AdSdk.LEVELPLAY -> loadLevelPlayAd()
            else -> params.getAdView()
        }
        return adData
    }

    fun loadLevelPlayAd(): Any? {
        val adView = params.getAdView()
        if (LevelPlayBridge.isBiddingInstance(adView)) {

            params.isReady = true
            val ad = findLevelPlayAdValue()
            params.setBoundObject(extractServerData(ad))
            return ad
        } else {
            params.isReady = false
        }
        // Non-bidding instances make getAdObject return Unit rather than null.
        return Unit
    }

    fun findLevelPlayAdValue(): Any? {
        if (!ClassAvailability.isAvailable("com.ironsource.mediationsdk.adunit.adapter.internal.AdapterBaseWrapper"))
            return null

        val placementInfo =
            LevelPlayBridge.asLevelPlayAdInfo(params.getAdView())
        // Example: for ad id abc, an entry keyed with both abc and rewardedVideo-IronSource
        // qualifies only if its value reports a successful load.
        placementInfo?.adId?.let { placement ->
            val allAdData = ReflectionSearch.findFieldContaining(LevelPlayBridge.getOrCreateAdapter(), placement, 0)?.holder

            // Loaded IronSource rewarded entry whose key carries this ad id
            val targetEntry = (allAdData as Map<*, *>?)?.asSequence()
                ?.filter { entry ->
                    "${entry.key}".contains(placement) &&
                            "${entry.key}".contains("rewardedVideo-IronSource") &&
                            LevelPlayBridge.isLoadedSuccessfully(entry.value)
                }
                ?.firstOrNull()

            // The first qualifying entry's value is unwrapped; with no match or a null ad id, the
            // method returns null.
            targetEntry?.value?.let { return LevelPlayBridge.unwrapAdapter(it) }
        }

        return null
    }

    /**
     * The bound object follows the bid response and is cleared to null when there is none, while
     * the return value is the ad view itself.
     */
    fun loadMaxAd(): Any? {
        val bidResponse = MaxAdHelper.getBidResponse(params.getAdView())
        bidResponse?.let {
            params.isReady = true
            params.setBoundObject(bidResponse)
        } ?: run {
            params.isReady = false
            params.setBoundObject(null)

        }
        return params.getAdView()
    }
}
