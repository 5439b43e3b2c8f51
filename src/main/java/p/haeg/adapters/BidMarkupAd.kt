package p.haeg.adapters

import com.mibefen.sdk.engine.adformat.AdDataType
import java.lang.ref.WeakReference
import java.net.URLDecoder
import org.json.JSONArray
import org.json.JSONObject

/**
 * Interprets raw bid responses and provides access to the response
 * markup and its creative type.
 */
class BidMarkupAd :
    BaseAdAdapter3<Any>() {

    private var rawData: String? = null
    private var adMarkup: String? = null

    /// Return crid as SDK Name
    private var crid = ""
    private var adDataType: AdDataType = AdDataType.UNKNOWN
    private var markupType: AdCreativeType = AdCreativeType.UNKNOWN

    /**
     * Returns the crid of the last parsed bid; it stays empty until a bid is parsed.
     */
    override fun getSdkName(): String = crid

    /// return web markup in case MRAID otherwise return null
    override fun getPlacementId(): String? {
        // Only MRAID markup is exposed here; VAST and unknown types return null.
        return when (adDataType) {
            AdDataType.MRAID -> adMarkup
            else -> null
        }
    }

    override fun getData(): String? = adMarkup

    override fun getAdditionalData(): Void? = null

    /**
     * Parse the bid response string and extract the `adm` field. The
     * CRID is also pulled out and used as the SDK name. Responses
     * without a bid leave the instance unchanged.
     */
    private fun parseBid(jsonString: String) {
        val jsonObj = JSONObject(jsonString)

        // Only the first entry of the bid array is read; without one, nothing changes.
        val bidFound = jsonObj.findValueByKey<JSONArray>("bid")?.getJSONObject(0)
        bidFound?.let {
            crid = bidFound.optString("crid")
            adMarkup = bidFound.optString("adm")
            adMarkup?.let { adm ->
                if (adm.startsWith("<VAST", ignoreCase = true) || adm.startsWith(
                        "<?xml",
                        ignoreCase = true
                    )
                ) {
                    adDataType = AdDataType.VAST
                    markupType = AdCreativeType.VIDEO
                } else {
                    adDataType = AdDataType.MRAID
                    markupType = AdCreativeType.HTML
                }
            }
        }
    }

    override fun load() {
        // Clears the markup so the next setAdRef parses again. Type, format and crid keep their
        // last values.
        rawData = null
        adMarkup = null
    }

    override fun clear() {
    }

    override fun getFormat(): AdCreativeType {
        return markupType
    }

    /// implementation can be MRAID, VAST or UNKNOWN
    override fun getDataType(): AdDataType {
        return adDataType
    }

    /**
     * Provide the raw response string from the network. When markup is
     * already available nothing is done. Otherwise the markup is taken
     * from the raw JSON data structure or decoded from the raw string.
     */
    override fun setAdRef(adView: WeakReference<Any>) {
        // Markup that is already parsed wins, and later references are ignored.
        if (!adMarkup.isNullOrBlank()) return
        rawData = adView.get() as? String
        rawData ?: return
        runCatchingSafe {
            when {
                // A JSON string holds URL-encoded markup under adMarkup. Any other string is
                // decoded by ClassUtils.decodeData first.
                rawData?.startsWith("{") == true -> {
                    val json = JSONObject(rawData ?: return@runCatchingSafe null)
                    val adMarkupString = json.optString("adMarkup") ?: return@runCatchingSafe null
                    val adMarkup = URLDecoder.decode(adMarkupString, "utf-8")
                    parseBid(adMarkup)
                }

                else -> ClassUtils.decodeData(rawData)?.let { markupTxt ->
                    parseBid(markupTxt)
                }
            }
        }
    }
}
