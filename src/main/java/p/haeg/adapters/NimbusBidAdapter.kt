/*
 * Holds one Nimbus in-app bid. setAdRef fetches the bid response through NimbusAdHelper, records
 * creative ID, creative format and bidding info, and then classes the markup as VAST or MRAID. The
 * parsed state stays until clear resets it, and the getters only read that state back.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adnetworks.inappbidding.InAppBidding
import java.lang.ref.WeakReference

class NimbusBidAdapter(
    val adNetworkParams: AdNetworkParams
) : AdHolder<InAppBidding> {

    private var markup: String? = null
    private var vastMarkup: String? = null
    private var biddingInfo: HeaderBiddingProperties? = null
    /**
     * Empty until a fetched bid carries a crid.
     */
    var creativeId: String = ""
    var dataType: AdDataType = AdDataType.UNKNOWN


    var creativeFormat: AdCreativeType = AdCreativeType.UNKNOWN


    override fun setAdRef(inAppBiddingWeakRef: WeakReference<InAppBidding>) {
        // Repeat calls reuse a parsed bid. A null markup leaves the type UNKNOWN, so the next call
        // fetches again.
        if (dataType == AdDataType.UNKNOWN) {
            parseMarkup(fetchBidMarkup())
        }

    }

    fun parseMarkup(markupParam: String?) {
        markupParam?.let {
            try {
                // Markup that starts with an XML declaration is taken as VAST, and creativeFormat
                // keeps what fetchBidMarkup set. Anything else is MRAID, and its format is forced
                // to HTML, replacing VIDEO or NORMAL.
                if (it.startsWith("<?xml")) {
                    dataType = AdDataType.VAST
                    vastMarkup = it
                } else {
                    dataType = AdDataType.MRAID
                    markup = it
                    creativeFormat = AdCreativeType.HTML
                }
            } catch (e: Exception) {
                // the markup stays unparsed
            }
        }
    }

    override fun getAdInfo(): HeaderBiddingProperties? {
        return biddingInfo
    }

    // Forgets the parsed bid, so the next setAdRef fetches the markup again.
    override fun clear() {
        markup = null
        vastMarkup = null
        biddingInfo = null
        creativeId = ""
        dataType = AdDataType.UNKNOWN
        creativeFormat = AdCreativeType.UNKNOWN
    }

    /**
     * Returns no data; callers read the markup through getMraidMarkup or getVastMarkup.
     */
    override fun getData(): Nothing? {
        return null
    }

    fun getMraidMarkup(): String? {
        return markup
    }

    fun getVastMarkup(): String? {
        return vastMarkup
    }

    fun fetchBidMarkup(): String? {
        val response = NimbusAdHelper.getResponse(adNetworkParams)
        // A null response or bid returns null and leaves all fields as they were. When crid
        // contains "<crid>", the creative ID keeps the text from that tag on, tag included; for
        // example, "ab<crid>9" gives "<crid>9".
        response?.bid?.let { bid ->
            // Extract the creative ID
            bid.crid?.let { cridValue ->
                val openIndex = cridValue.indexOf("<crid>")
                // Check if the substring exists
                creativeId = if (openIndex >= 0) {
                    // Retrieve the substring starting from the index of the <crid> tag
                    cridValue.substring(openIndex, cridValue.length)
                } else {
                    // Assign the entire value if the substring does not exist
                    cridValue
                }
            }

            // Only a bid type of exactly "video" gives VIDEO; any other type, null included, gives
            // NORMAL.
            creativeFormat = if (bid.type == "video") AdCreativeType.VIDEO else AdCreativeType.NORMAL

            // The price in cents is passed as a Double without conversion, with currency "usd". If
            // this bid has no crid, creativeId keeps its earlier value.
            biddingInfo = HeaderBiddingProperties(bid.network, "nimbus", bid.bid_in_cents.toDouble(), "usd", creativeId)

            return bid.markup
        }
        return null
    }

    fun isVast(): Boolean = dataType == AdDataType.VAST

}
