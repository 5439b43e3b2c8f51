/*
 * Fills the parsed ad data from a Prebid ad object's winning bid. setAdRef reads the bid from a
 * BannerView, InterstitialAdUnit or RewardedAdUnit, parses its markup and takes the creative id as
 * adUnitId. hasWinningBid then reports whether parsing moved dataType off UNKNOWN.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.adformat.AdDataType
import java.lang.ref.WeakReference
import org.prebid.mobile.api.rendering.BannerView
import org.prebid.mobile.api.rendering.InterstitialAdUnit
import org.prebid.mobile.api.rendering.RewardedAdUnit
import org.prebid.mobile.rendering.bidding.data.bid.Bid

internal class PrebidWinningBidHandler(adNetworkParams: AdNetworkParams) :
    PrebidBidResponseParser(adNetworkParams) {

    override fun setAdRef(adView: WeakReference<Any>) {
        try {
            // Runs only while nothing has been parsed yet, so later calls keep the first result.
            if (dataType == AdDataType.UNKNOWN && adView.get() != null) {
                var winningBid: Bid? = null

                val adViewRef = adView.get()
                if (adViewRef is BannerView) {
                    winningBid =
                        adViewRef.bidResponse.winningBid
                } else if (adViewRef is InterstitialAdUnit) {
                    winningBid = adViewRef.bidResponse.winningBid
                } else if (adViewRef is RewardedAdUnit) {
                    winningBid =
                        adViewRef.bidResponse.winningBid
                }

                // No winning bid, or an object of another type, leaves the state unchanged; any
                // exception is swallowed by the catch below.
                winningBid?.let {
                    parseAdMarkup(it.adm)
                    adUnitId = it.crid
                }
            }
        } catch (_: Exception) {}
    }

    /** Whether setAdRef found a winning bid and parsed its markup. */
    fun hasWinningBid(): Boolean = dataType != AdDataType.UNKNOWN
}
