/*
 * Holds a banner ad whose winning bid is fetched once, at construction, from the custom adapter
 * registered for VIBER_EXCHANGE. The cached properties feed both createAdAdapter, which builds a
 * verified ad through AdQualityNetworkFactory, and getAdObject, which hands out the bid's WebView.
 * clearAd drops them, so after it both return null.
 */
package p.haeg.adapters

import android.webkit.WebView
import com.mibefen.sdk.adapter.AdQualityAdNetworkProperties
import com.mibefen.sdk.adapter.AdQualityAdNetworkProtocol
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat

class BannerAdapter(private val adNetworkParams: AdNetworkParams) : BaseAdHolder() {
    private var adQualityProperties: AdQualityAdNetworkProperties? = null

    init {
        // When the mediator gives no extras, Unit is passed in their place.
        val adSourceId = adNetworkParams.mediatorExtraData.extras ?: Unit
        // A missing adapter, or one that does not implement AdQualityAdNetworkProtocol, leaves the
        // properties null.
        val adapter = AdQualityManager.instance.customAdapters[AdSdk.VIBER_EXCHANGE]
        adQualityProperties = if (adapter is AdQualityAdNetworkProtocol) {
            adapter.getWinningBid(
                adNetworkParams.mediatorExtraData.adUnitId,
                AdFormat.BANNER,
                adSourceId
            )
        } else {
            null
        }
    }


    override fun getAdNetworkParams(): AdNetworkParams {
        return adNetworkParams
    }

    override fun createAdAdapter(): VerifiedAd? {
        // Properties whose content type is UNKNOWN are treated like no bid, so no verified ad is
        // created and null is returned.
        return adQualityProperties?.takeIf { it.getContentType() != AdDataType.UNKNOWN }
            .let { properties ->
                properties?.let {
                    AdQualityNetworkFactory(it).createAdapter(
                        adNetworkParams
                    )
                }
            }
    }

    override fun getAdObject(): WebView? {
        // Null when there are no properties, no reference, or the reference no longer yields a
        // WebView.
        return adQualityProperties?.getWebViewRef()?.get()
    }

    override fun clearAd() {
        super.clearAd()
        // Clearing the properties makes both createAdAdapter and getAdObject return null from now
        // on.
        adQualityProperties = null
    }

    override fun createViewModel(): AdapterPair? {
        return null
    }

}
