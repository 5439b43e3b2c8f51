package p.haeg.adapters

import com.mibefen.sdk.adapter.AdQualityAdNetworkProperties
import com.mibefen.sdk.engine.adformat.AdDataType
import java.lang.ref.WeakReference

internal class AdQualityNetworkFactory(private val adQualityProperties: AdQualityAdNetworkProperties) :
    AdapterFactory3 {

    override fun createAdapter(adNetworkParams: AdNetworkParams): VerifiedAd {

        // The parser takes the properties object as its ad and becomes the params' ad view before
        // its data type is read, because that type picks the adapter.
        val adCapture = BidResponseParser(adQualityProperties).apply {
            setAdRef(WeakReference<Any>(adQualityProperties))
            adNetworkParams.setAdView(this)
        }

        // Any type other than VAST or JSON falls back to the default adapter.
        return when (adCapture.getDataType()) {
            AdDataType.VAST -> AdQualityVastAdapter(adQualityProperties, adNetworkParams)
            AdDataType.JSON -> AdQualityJsonAdapter(adQualityProperties, adNetworkParams)
            else -> AdQualityDefaultAdapter(adQualityProperties, adNetworkParams)
        }
    }
}
