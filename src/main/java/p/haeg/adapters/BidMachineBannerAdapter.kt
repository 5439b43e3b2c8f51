/*
 * Tracks a BidMachine banner served through a mediator. The companion builds the AdFlowManager
 * handed to BaseAdController, and init caches the registered BidMachine banner config holder
 * before calling initAd with the ad view. initAdInstance builds the controller from the ad, its
 * data and that holder, and onAdLoaded sends the loaded banner to the web view extractor. The
 * holder is looked up again in clearListener, so a changed registration is picked up there.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

class BidMachineBannerAdapter(adNetworkParams: AdNetworkParams) :
    BaseAdController(adNetworkParams, createBannerNetwork(adNetworkParams), false) {

    companion object {
        /**
         * Runs inside the constructor's super call, before any field of this class is set, so it
         * may read only the params. The feature list is empty, and callbacks go to a no-op.
         */
        fun createBannerNetwork(adNetworkParams: AdNetworkParams): AdFlowManager {
            return AdFlowManager(
                FeaturesParams(
                    adNetworkParams.eventBus,
                    adNetworkParams.scope,
                    AdSdk.BID_MACHINE,
                    emptyList(),
                    AdFormat.BANNER,
                    adNetworkParams.mediatorExtraData.mediatorSdk,
                    adNetworkParams.mediatorExtraData.adUnitId,
                    NoOpCallback()
                )
            )
        }
    }

    private var bidMachineAdapter: AdConfigHolder? = null

    init {
        // The holder is fetched before initAd so that later steps reading bidMachineAdapter see
        // the registered value and not null.
        findBidMachineBanner()
        initAd(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null, null)
    }

    override fun initAdInstance(ad: Any?, adNetworkData: AdInfo2?) {
        ad?.let { adView ->
            adNetworkData?.let { adData ->
                adController = bidMachineAdapter?.let { holder ->
                    MediatedAdWrapper2(
                        adView,
                        null,
                        AdFormat.BANNER,
                        adData,
                        BidMachineAdExtractor(
                            AdFormat.BANNER,
                            holder
                        ),
                        eventBus
                    )
                }
            }
        }
    }

    override fun clearListener() {
        super.clearListener()
        findBidMachineBanner()
    }

    override fun onAdLoaded(bannerView: Any?) {
        super.onAdLoaded(bannerView)
        bannerView?.let {
            webViewExtractor.startExtraction(
                AdEvent(
                    adNetworkParams.scope,
                    AdObjectType.BID_MACHINE_BANNER_WV,
                    bannerView,
                    bidMachineAdapter?.wvConfig?.md ?: 9,
                    verifier,
                    BidMachineBannerAdapter::class.java,
                    "onAdLoaded"
                )
            )
        }
    }

    private fun findBidMachineBanner() {
        val handler =
            AdapterManager.defaultInstance().getAdapter(AdSdk.BID_MACHINE, AdFormat.BANNER)
        bidMachineAdapter = handler as? AdConfigHolder
    }
}
