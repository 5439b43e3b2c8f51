/*
 * Parses one ad-quality payload into cached fields that the adapter getters then expose. setAdRef
 * does the work once, guarded by parsed. MRAID and VAST content is stored as it is, and UNKNOWN is
 * only marked parsed. Any other content type is read as a JSON bid response whose first seatbid's
 * first bid supplies the adm markup and the ext pricing. Until setAdRef runs, the getters return
 * null or the MRAID/HTML defaults.
 */
package p.haeg.adapters

import com.mibefen.sdk.adapter.AdQualityAdNetworkProperties
import com.mibefen.sdk.engine.adformat.AdDataType
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONObject
import p.haeg.adapters.SdkLogger.logException

class BidResponseParser(private val adQualityProperties: AdQualityAdNetworkProperties) : BaseAdAdapter3<Any>() {

    private var response: JSONObject? = null
    private var bid: JSONObject? = null
    private var htmlContent: String? = null
    private var vastContent: String? = null
    private var bidInfo: HeaderBiddingProperties? = null
    private var dataType: AdDataType = AdDataType.MRAID
    private var format: AdCreativeType = AdCreativeType.HTML
    /**
     * Set only after a branch completes, so a thrown exception leaves it false and the next
     * setAdRef call parses again.
     */
    private var parsed: AtomicBoolean = AtomicBoolean(false)

    override fun clear() {}

    /**
     * Drops the cached markup and JSON, while parsed, dataType, format and bidInfo keep their
     * values.
     */
    override fun load() {
        bid = null
        response = null
        htmlContent = null
        vastContent = null
    }

    override fun setAdRef(adView: WeakReference<Any>) {
        if (parsed.get()) return

        when (adQualityProperties.contentType) {
            AdDataType.MRAID -> {
                htmlContent = adQualityProperties.content
                dataType = AdDataType.MRAID
                format = AdCreativeType.HTML
                parsed.set(true)
                return
            }
            AdDataType.VAST -> {
                vastContent = adQualityProperties.content
                dataType = AdDataType.VAST
                format = AdCreativeType.VIDEO
                parsed.set(true)
                return
            }
            AdDataType.UNKNOWN -> {
                parsed.set(true)
                return
            }
            else -> {
                try {
                    // Only the first seatbid and its first bid are read, and getJSONArray,
                    // getJSONObject and getString throw JSONException on a missing key, which ends
                    // in the catch below.
                    response = JSONObject(adQualityProperties.content)
                    val adm =
                        response?.getJSONArray("seatbid")?.getJSONObject(0)?.getJSONArray("bid")
                            ?.getJSONObject(0)?.getString("adm")
                    // Matching is by prefix: "{" means JSON markup and a "<vast" root in any case,
                    // optionally after an XML declaration, means VAST; any other adm is kept as HTML.
                    if (adm != null && adm.startsWith("{")) {
                        bid = JSONObject(adm)
                        dataType = AdDataType.JSON
                        format = AdCreativeType.NORMAL
                    } else if (adm != null && isVastMarkup(adm)) {
                        vastContent = adm
                        dataType = AdDataType.VAST
                        format = AdCreativeType.VIDEO
                    } else {
                        htmlContent = adm
                        dataType = AdDataType.MRAID
                        format = AdCreativeType.HTML
                    }
                    // Runs after the adm branch, so if it throws, the markup fields and type set
                    // above stay set while parsed remains false.
                    parseBid(response)
                    parsed.set(true)
                } catch (e: Exception) {
                    logException(e)
                }
            }
        }
    }

    /**
     * Builds bidInfo from seatbid[0].bid[0].ext. A null response changes nothing, and a missing
     * ext throws JSONException to the caller.
     */
    fun parseBid(obj: JSONObject?) {
        obj?.getJSONArray("seatbid")?.getJSONObject(0)?.getJSONArray("bid")
            ?.getJSONObject(0)?.getJSONObject("ext")?.let {
                val bidPrice = try {
                    it.optJSONObject("bidder")?.optJSONObject("bid_prices")?.optJSONObject("publisher")
                        ?.optString("price")?.toDouble() ?: 0.0
                } catch (e: Exception) {
                    logException(e)
                    0.0
                }
                val adSelection = it.optJSONObject("prebid")?.optJSONObject("targeting")?.optString("hb_bidder")
                val sdk = adQualityProperties.adNetwork.displayName
                // Null when publisher is absent, but an empty string when publisher exists without
                // a currency.
                val currency = it.optJSONObject("bidder")?.optJSONObject("bid_prices")?.optJSONObject("publisher")
                    ?.optString("currency")
                val id = adQualityProperties.creativeId

                bidInfo = HeaderBiddingProperties(
                    adSelection,
                    sdk,
                    bidPrice,
                    currency,
                    id
                )
            }
    }

    override fun getData(): JSONObject? = bid

    override fun getAdMarkupString(): String? = vastContent

    override fun getAdInfo(): HeaderBiddingProperties? = bidInfo

    override fun getDataType(): AdDataType = dataType

    override fun getSdkName(): String = adQualityProperties.creativeId

    override fun getPlacementId(): String? = htmlContent

    override fun getFormat(): AdCreativeType = format

    /**
     * Example: an adm of two spaces, then <?xml version='1.0'?>, a newline and <VAST> fails the
     * first check after trimming. It passes the <?xml check, and the text after ?> trims to
     * <VAST>, so the result is true. Without ?>, substringAfter returns the whole text, which
     * starts with <?xml, so the result is false.
     */
    private fun isVastMarkup(adm: String): Boolean {
        val text = adm.trimStart()
        if (text.startsWith("<vast", ignoreCase = true)) return true
        return text.startsWith("<?xml", ignoreCase = true) &&
            text.substringAfter("?>").trimStart().startsWith("<vast", ignoreCase = true)
    }

}
