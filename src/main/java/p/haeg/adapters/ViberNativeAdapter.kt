/*
 * Serves a native ad won on the Viber exchange. The winning bid is fetched once at construction
 * from the custom adapter registered for VIBER_EXCHANGE. getAdObject hands out the bid's WebView,
 * and createViewModel pairs a NativeMetaDataExtractor with a ViberExchangeAd unless the bid is
 * missing or its content type is unknown. clearAd drops the bid, after which both return empty
 * results.
 */
package p.haeg.adapters

import android.webkit.WebView
import com.mibefen.sdk.adapter.AdQualityAdNetworkProperties
import com.mibefen.sdk.adapter.AdQualityAdNetworkProtocol
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat

class ViberNativeAdapter(
    private val params: AdNetworkParams,
) : BaseAdHolder() {

    /**
     * With no adapter registered the bid is null; null extras are passed on as Unit.
     */
    private var winningBid: AdQualityAdNetworkProperties? = (AdQualityManager.customAdapters[AdSdk.VIBER_EXCHANGE] as AdQualityAdNetworkProtocol?)?.getWinningBid(
        params.mediatorExtraData.adUnitId,
        AdFormat.NATIVE,
        params.mediatorExtraData.extras ?: Unit
    )

    override fun createAdAdapter(): Nothing? {
        return null
    }

    /**
     * The WebView is weakly held, so this can be null even while a bid exists.
     */
    override fun getAdObject(): WebView? = winningBid?.webViewRef?.get()

    override fun createViewModel(): AdapterPair {
        // A local copy lets the null check smart-cast the mutable field.
        val winningBid = this.winningBid
        if (winningBid == null || winningBid.contentType == AdDataType.UNKNOWN) {
            return AdapterPair(null, null)
        }
        val viewModel = AdapterPair(
            NativeMetaDataExtractor(),
            ViberExchangeAd(
                params.mediatorExtraData.mediatorSdk,
                params.mediatorExtraData.extras,
                winningBid,
                BidResponseParser(winningBid)
            )
        )
        return viewModel
    }

    override fun clearAd() {
        super.clearAd()
        winningBid = null
    }

    override fun getAdNetworkParams(): AdNetworkParams {
        return params
    }
}
