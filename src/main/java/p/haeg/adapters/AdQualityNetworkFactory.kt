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

        // JSON gets the adapter that reads the holder's data; any other type the one on the ad view.
        return when (adCapture.getDataType()) {
            AdDataType.VAST -> ViberAdapter(adQualityProperties, adNetworkParams)
            AdDataType.JSON -> ViberExchangeAdapter(adQualityProperties, adNetworkParams)
            else -> ViberAdapter(adQualityProperties, adNetworkParams)
        }
    }
}
