/*
 * Decodes a Base64 bid response passed in as the ad reference and keeps the creative it carries.
 * setAdRef decodes and parses the JSON, then picks one of two layouts: a seatbid array goes to
 * parseSeatBid, anything else goes to parseMarkup. Both parsers class the markup as VAST video or
 * MRAID HTML and fill the shared fields that the getters return. load clears markup so the next
 * setAdRef parses again; until then, repeated setAdRef calls are ignored.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.adformat.AdDataType
import java.lang.ref.WeakReference
import org.json.JSONArray
import org.json.JSONObject

class BidMarkupData : BaseAdAdapter3<Any>() {
    private var dataType = AdDataType.UNKNOWN
    private var format = AdCreativeType.UNKNOWN
    private var creativeId = ""
    /**
     * Set by either parser; a non-blank value makes setAdRef return early.
     */
    private var markup: String? = null
    private var vastXml: String? = null
    private var htmlMarkup: String? = null
    private var auctionId: String? = null
    private var rawBiddingData: String? = null

    //region BidMarkupData adapter implementation
    override fun setAdRef(adView: WeakReference<Any>) {
        // Already parsed, so the current creative stays until load clears markup.
        if (!markup.isNullOrBlank()) return
        // A referent that is missing or not a String leaves rawBiddingData null, and nothing is
        // parsed.
        rawBiddingData = adView.get() as? String

        rawBiddingData?.let {
            runCatchingSafe {
                // Flag 0 is Base64.DEFAULT; invalid Base64, bad JSON or a seatbid value that is
                // not a JSONArray all throw inside this block and are left to runCatchingSafe.
                val bytes = android.util.Base64.decode(rawBiddingData, 0)
                val dataStr = String(bytes, java.nio.charset.StandardCharsets.UTF_8)
                val jsonObject = JSONObject(dataStr)
                val seatBid = jsonObject.findValueByKey(SEAT_BID_KEY) as JSONArray?
                if (seatBid != null) {
                    parseSeatBid(seatBid)
                } else {
                    parseMarkup(jsonObject)
                }
            }
        }
    }

    /**
     * Reads only the first renderable and classes its adm, then scans the config event trackers
     * for the creative and auction ids.
     */
    private fun parseMarkup(jsonObject: JSONObject) {
        val renderables = jsonObject.optJSONArray(RENDERABLES_KEY)
        val renderable = renderables?.optJSONObject(0)
        markup = renderable?.optString(ADM_KEY)
        // A markup_type of "vast" in any case settles the type; otherwise the markup is checked
        // case-insensitively for a VAST or XML prefix. For example, "<?xml version=..." becomes
        // VAST video and "<div>" becomes MRAID HTML. With no renderable, markup is null and the
        // else branch still marks it MRAID, with a null htmlMarkup.
        when (renderable?.optString(MARKUP_TYPE_KEY).orEmpty().lowercase()) {
            VAST_TAG -> {
                dataType = AdDataType.VAST
                format = AdCreativeType.VIDEO
                vastXml = markup
            }

            else -> {
                if (markup?.startsWith(VAST_PREFIX, true) == true) {
                    dataType = AdDataType.VAST
                    format = AdCreativeType.VIDEO
                    vastXml = markup
                } else if (markup?.startsWith(VAST_XML_PREFIX, true) == true) {
                    dataType = AdDataType.VAST
                    format = AdCreativeType.VIDEO
                    vastXml = markup
                } else {
                    dataType = AdDataType.MRAID
                    format = AdCreativeType.HTML
                    htmlMarkup = markup
                }
            }
        }
        // Reset before the scan so ids from an earlier parse are not kept.
        creativeId = ""
        auctionId = null
        val extractedEventTrackers = jsonObject.optJSONObject(CONFIG_KEY)
            ?.optJSONArray(EVENT_TRACKERS_KEY)
        val trackersCount = extractedEventTrackers?.length() ?: 0
        for (i in 0 until trackersCount) {
            // Stops once both ids are found; the first non-blank value of each wins.
            if (creativeId.isNotBlank() && !auctionId.isNullOrBlank()) break
            val body = extractedEventTrackers?.optJSONObject(i)?.optString(BODY_KEY) ?: continue
            if (body.isBlank()) continue
            // Only bodies that start like a JSON object are parsed; a malformed one still throws
            // out of the parse, keeping the ids found so far.
            if (!body.startsWith("{")) continue
            val rootNode = JSONObject(body)
            if (creativeId.isBlank()) creativeId = rootNode.optString(CREATIVE_ID_KEY)
            // optString gives an empty string for a missing key, so auctionId can end up blank
            // rather than null.
            if (auctionId.isNullOrBlank()) auctionId = rootNode.optString(AUCTION_ID_KEY)
        }
    }

    /**
     * Uses only the first bid of the first seat; with no bid, every field keeps its previous
     * value.
     */
    private fun parseSeatBid(seatBid: JSONArray) {
        val seatBidObject = seatBid.optJSONObject(0)
        val bid = seatBidObject?.optJSONArray(BID_KEY)?.optJSONObject(0)
        if (bid != null) {
            // crid and id become the creative and auction ids; missing keys give empty strings.
            creativeId = bid.optString(CRID_KEY)
            auctionId = bid.optString(ID_KEY)
            markup = bid.optString(ADM_KEY).let {
                try {
                    // Keep the raw markup when it isn't Base64
                    val data =
                        android.util.Base64.decode(it, android.util.Base64.DEFAULT)
                    String(data, java.nio.charset.StandardCharsets.UTF_8)
                } catch (e: Exception) {
                    it
                }
            }
            if (markup != null) {
                // Same prefix rule as parseMarkup but with no markup_type hint: "<VAST" or "<?xml"
                // in any case means VAST video, and anything else means MRAID HTML.
                if ((markup as String).startsWith(VAST_PREFIX, true) || (markup as String).startsWith(
                        VAST_XML_PREFIX,
                        true
                    )
                ) {
                    dataType = AdDataType.VAST
                    format = AdCreativeType.VIDEO
                    vastXml = markup
                } else {
                    dataType = AdDataType.MRAID
                    format = AdCreativeType.HTML
                    htmlMarkup = markup
                }
            }
        }
    }

    override fun clear() {}

    override fun getDataType(): AdDataType = dataType

    override fun getFormat(): AdCreativeType = format

    /**
     * Returns the creative id, not an SDK name.
     */
    override fun getSdkName(): String = creativeId

    override fun getData(): String? = markup

    /**
     * Returns the HTML markup, which is set only when the creative was classed as MRAID.
     */
    override fun getPlacementId(): String? = htmlMarkup

    override fun getAdFormatInfo(): Nothing? = null

    /**
     * Returns the VAST XML, which is set only when the creative was classed as VAST.
     */
    override fun getAdMarkupString(): String? = vastXml

    /**
     * Clears only the raw data and markup, which lets setAdRef parse again; type, format, ids and
     * the split markup fields keep their values until the next parse overwrites them.
     */
    override fun load() {
        rawBiddingData = null
        markup = null
    }

    fun getAuctionId(): String? = auctionId

    companion object {
        private const val VAST_PREFIX = "<VAST"
        private const val VAST_XML_PREFIX = "<?xml"
        private const val VAST_TAG = "vast"
        private const val RENDERABLES_KEY = "renderables"
        private const val ADM_KEY = "adm"
        private const val MARKUP_TYPE_KEY = "markup_type"
        private const val CONFIG_KEY = "config"
        private const val EVENT_TRACKERS_KEY = "event_trackers"
        private const val BODY_KEY = "body"
        private const val CREATIVE_ID_KEY = "creative_id"
        private const val AUCTION_ID_KEY = "auction_id"
        private const val SEAT_BID_KEY = "seatbid"
        private const val BID_KEY = "bid"
        private const val CRID_KEY = "crid"
        private const val ID_KEY = "id"
    }
    //endregion

}
