/*
 * Turns a loaded native MAX ad into ad info carrying its creative id, ad unit, bid credentials and
 * revenue JSON. It loads that info through loadWithRetries under a resolved adapter name. For a
 * non-null request, it then fills the current request's view model.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.applovin.mediation.MaxAd
import org.json.JSONObject

class MaxNativeAdProcessor(mediationParams: MediationParams) : AbstractAdLoader<MaxAd>(mediationParams) {
    /**
     * Native MAX ads expose no ad view here.
     */
    override fun getAdView(): Any? {
        return null
    }

    override fun buildRequest(nativeAd: MaxAd, jsonObject: JSONObject?): AdParams {
        return AdParams(nativeAd.adUnitId, adConfig.adSdk)
    }

    override fun onLoad(
        nativeAd: MaxAd,
    ) {
        val ahAdInfo = AdInfo2(
            AdSdk.MAX,
            nativeAd,
            AdFormat.NATIVE,
            nativeAd.adUnitId
        )

        ahAdInfo.setCreativeId(nativeAd.creativeId)
        ahAdInfo.setAdUnitId(nativeAd.adUnitId)

        MaxAdHelper.run {
            ahAdInfo.setBundle(getBidCredentials(nativeAd))
            ahAdInfo.setJsonData(buildRevenueJson(nativeAd))
        }

        // The bundle's adapter_class entry is used only when biddingHelper exists. A missing
        // helper, bundle or entry falls back to the name MaxAdHelper takes from the ad.
        val adapterName = (if (biddingHelper != null) {
            ahAdInfo.getBundle()?.getString("adapter_class")
        } else null) ?: MaxAdHelper.getNetworkAdapterName(nativeAd)

        loadWithRetries(nativeAd, ahAdInfo, adapterName)

        if (!isNullRequest(currentRequest, adapterName)) {

            // Inside run, unqualified names resolve to view model members before outer ones.
            currentRequest?.getViewModel()?.run {
                viewability = adapter?.getAdData()
                configParser = adapter
                adConfig = callback

            }
        }
    }
}
