/*
 * Loads an ad-quality native ad. onLoad installs a NativeMetaDataExtractor and stores an
 * AdQualityAd built from the mediation params. buildRequest later reads adUnitId and adSdk from
 * that stored config, so onLoad must run first.
 */
package p.haeg.adapters

import com.mibefen.sdk.adapter.AdQualityAdNetworkProperties
import org.json.JSONObject

internal class AdQualityAdapter(private val mediationParams: MediationParams) :
    AbstractAdLoader<AdQualityAdNetworkProperties>(mediationParams) {
    override fun onLoad(nativeAd: AdQualityAdNetworkProperties) {
        configParser = NativeMetaDataExtractor()
        val adParams = AdQualityAd(
            mediaViewId = mediationParams.mediaViewId,
            context = mediationParams.context,
            nativeAd = nativeAd,
            parser = BidResponseParser(nativeAd)
        )
        adConfig = adParams
    }

    override fun buildRequest(nativeAd: AdQualityAdNetworkProperties, jsonEvents: JSONObject?): AdParams? {
        // Both arguments go unused; the request depends only on the config that onLoad stored.
        return AdParams(adConfig.adUnitId, adConfig.adSdk)
    }

    override fun getAdView() = null
}
