/*
 * Supplies the ad object for an ad according to its mediator SDK. For the IRONSOURCE, LEVELPLAY
 * and MAX paths, it records on AdNetworkParams whether matching bid data was found, through
 * isReady and the bound object. The loader is set in init and then used at once through
 * getAdAdapter, which calls createAdAdapter. That order matters: createAdAdapter returns null
 * while loader is null, which is the case before init and after clearAd.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData

class IronSourceAdAdapter(
    private val adNetworkParams: AdNetworkParams
) : BaseAdHolder(){
    override fun getAdNetworkParams() = adNetworkParams

    private var loader : AdObjectResolver? = null

    override fun getAdObject(): Any? {
        // Any other mediator gets the raw ad view back, and isReady is left untouched.
        return when (adNetworkParams.mediatorExtraData.mediatorSdk) {
           AdSdk.MAX  -> {
               getMaxAd()
           }
            AdSdk.IRONSOURCE-> {
                getIronSourceAd()
            }
            AdSdk.LEVELPLAY -> {
                getIronSourceAd()
            }
            else -> adNetworkParams.adView
        }

    }



    init {
        loader = DefaultAdObjectResolver()
        initialize()
    }

    // Builds the adapter through the loader at once (getAdAdapter creates it only once).
    private fun initialize() {
        getAdAdapter()
    }

    override fun createAdAdapter(): VerifiedAd? {
        return loader?.resolve(adNetworkParams)
    }

    override fun createViewModel(): AdapterPair? {
        return null
    }

    override fun clearAd() {
        // Clearing loader first means any later createAdAdapter call returns null.
        loader = null
        super.clearAd()
    }

    /**
     * Returns true only when the AdData class is present, adData is an AdData, and one of two
     * conditions holds. Either its configuration zoneId equals instanceId or adUnitId, or a
     * non-empty auctionId from jsonData appears inside its server data. For example, with
     * auctionId "", only the zone check can match.
     */
    private fun isCorrectAdData(adData: Any?): Boolean {
        if (ClassAvailability.isAvailable("com.ironsource.mediationsdk.adunit.adapter.utility.AdData")) {
            return (adData as? AdData)?.let {

                val params = adNetworkParams.mediatorExtraData.jsonData
                val auctionId = params?.optString("auctionId") ?: ""
                val adDataZoneId = it.getConfiguration()?.get("zoneId") as? String
                val adDataServerData = it.getServerData()
                val isZoneMatching =
                    adDataZoneId == adNetworkParams.mediatorExtraData.instanceId ||
                        adDataZoneId == adNetworkParams.mediatorExtraData.adUnitId
                val isAuctionMatching = auctionId.isNotEmpty() && adDataServerData?.contains(auctionId) == true

                (isZoneMatching || isAuctionMatching)
            } ?: run {
                false
            }
        }
        return false
    }

    private fun getIronSourceAd(): Any? {
        // The branch depends on whether the ad view is a LevelPlay interstitial. LevelPlay data is
        // filtered through isCorrectAdData, and other views are looked up by instanceId.
        return if(LevelPlayBridge.isLevelPlayInterstitial(adNetworkParams.adView)) loadIronSourceAdData() else loadAdWithAuction()

    }


    /**
     * isReady and the bound object follow whether a bid response was found; the ad view is
     * returned either way.
     */
    private fun getMaxAd(): Any? {
        val currentNetwork = MaxAdHelper.getBidResponse(adNetworkParams.adView)
        if(currentNetwork != null){
            adNetworkParams.isReady = true
            adNetworkParams.setBoundObject(currentNetwork)
        }else{
            adNetworkParams.isReady = false
            adNetworkParams.setBoundObject(null)
        }

        return adNetworkParams.adView
    }


    private fun loadIronSourceAdData(): Any? {
        // The block itself yields null; its only effect is setting isReady and the bound object
        // from the server data.
        return runCatchingSafe {
            val serverData = LevelPlayBridge.getBiddingServerData(adNetworkParams.adView,
                ::isCorrectAdData)
            if(serverData != null){
                adNetworkParams.isReady = true
                adNetworkParams.setBoundObject(serverData)
            }else{
                adNetworkParams.isReady = false
                adNetworkParams.setBoundObject(null)
            }


            null
        }
    }


    private fun loadAdWithAuction(): Any? {
        return runCatchingSafe {
            // Looks up server data by the ad view and instanceId; the readiness rule is the same
            // as in loadIronSourceAdData.
            val serverData = LevelPlayBridge.getInstanceServerData(adNetworkParams.adView ,adNetworkParams.mediatorExtraData.instanceId)
            if(serverData != null){
                adNetworkParams.isReady = true
                adNetworkParams.setBoundObject(serverData)
            }else{
                adNetworkParams.isReady = false
                adNetworkParams.setBoundObject(null)
            }

            null
        }


    }



}
