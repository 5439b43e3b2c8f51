/*
 * An IronSource interstitial holder that chooses where to get the ad object from the mediator SDK.
 * IronSource and LevelPlay go through either a LevelPlay bid lookup or a demand-source map read by
 * reflection. MAX goes through its bid response, and any other mediator gets the raw ad view. The
 * LevelPlay bid and MAX paths also set isReady and boundObject on adNetworkParams as a side
 * effect.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData

internal class IronSourceInterstitialAdapter2(private val adNetworkParams: AdNetworkParams) :
    BaseAdHolder() {
    override fun getAdNetworkParams() = adNetworkParams

    override fun createViewModel() = null

    override fun createAdAdapter(): VerifiedAd {
        return IronSourceAdFactory().createAdapter(adNetworkParams)
    }

    override fun getAdObject(): Any? {
        when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            AdSdk.IRONSOURCE, AdSdk.LEVELPLAY -> return loadIronSourceAd()
            AdSdk.MAX -> return loadMaxAd()
            else -> return adNetworkParams.adView
        }
    }

    /**
     * A match needs the AdData class to be available and one of two checks to pass.
     * demandSourceName must equal "IronSource_" plus the instance name, or serverData must contain
     * the auction id. An empty auction id never matches.
     */
    private fun isCorrectAdData(adData: Any?): Boolean {
        // The cast to AdData is only tried when the class check passes.
        if (ClassAvailability.isAvailable("com.ironsource.mediationsdk.adunit.adapter.utility.AdData")) {
            val adDataCasted = (adData as? AdData) ?: return false
            val auctionID =
                adNetworkParams.mediatorExtraData.jsonData?.optString("auctionId") ?: ""
            val sources = "IronSource_${adNetworkParams.mediatorExtraData.instanceName}"
            // With instanceName "0", the expected source is "IronSource_0". A missing or
            // non-String configuration value compares as null and fails.
            val sourceCorrect = (adDataCasted.configuration?.get("demandSourceName") as? String).equals(sources)
            val auctionIDCorrect = auctionID.isNotEmpty() && adDataCasted.serverData?.contains(auctionID, ignoreCase = false) ?: false
            if(sourceCorrect || auctionIDCorrect) {
                return true
            }
        }
        return false
    }

    private fun loadIronSourceAd(): Any? {
        // A LevelPlay interstitial view takes the bid-data path; any other view is searched in the
        // adapter's demand-source map.
        return if (LevelPlayBridge.isLevelPlayInterstitial(adNetworkParams.adView)) loadDemandSourceAd()
        else findCachedAd()

    }

    /**
     * The method always returns null. Its result goes out through isReady and boundObject on
     * adNetworkParams.
     */
    private fun loadDemandSourceAd(): Any? {
        return runCatchingSafe {
            // isCorrectAdData is passed as the filter that selects this instance's bidding data.
            val bidResponse = LevelPlayBridge.getBiddingServerData(adNetworkParams.adView, ::isCorrectAdData)
            if (bidResponse != null) {
                adNetworkParams.isReady = true
                adNetworkParams.boundObject = bidResponse
            } else {
                adNetworkParams.isReady = false
                adNetworkParams.boundObject = null
            }
            null
        }
    }

    /**
     * The map cached in sharedParams is checked first, looked up by the plain instance name. Only
     * on a miss is the map read from the adapter by reflection.
     */
    private fun findCachedAd(): Any? {
        val instanceName = adNetworkParams.mediatorExtraData.instanceName
        sharedParams?.get(instanceName)?.let { return it }
        val adView = adNetworkParams.adView ?: return null
        // Read the demand source map from the IronSource adapter by reflection
        val adDataMap = ReflectionUtils.getAdapterWrapper(
            adView,
            "IronSource",
            4
        )
            ?.adapter?.let { ReflectionUtils2.getFieldValue(it, "mDemandSourceToISAd", Map::class.java) } ?: return null

        // The whole map is cached in sharedParams before this instance's "IronSource_" entry is
        // returned.
        return runCatchingSafe {
            @Suppress("UNCHECKED_CAST")
            sharedParams = adDataMap as? Map<String, Any>
            adDataMap["IronSource_$instanceName"]
        }
    }

    /**
     * The view is always returned. The bid response, or null when it is absent, is kept as
     * boundObject, and isReady follows it.
     */
    private fun loadMaxAd(): Any? {
        val bidResponse = MaxAdHelper.getBidResponse(adNetworkParams.adView)
        if (bidResponse != null) {
            adNetworkParams.isReady = true
            adNetworkParams.boundObject = bidResponse
        } else {
            adNetworkParams.isReady = false
            adNetworkParams.boundObject = null
        }
        return adNetworkParams.adView
    }
}
