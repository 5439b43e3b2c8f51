/*
 * Parses a string ad payload passed to setAdRef: a payload not starting with "{" is decrypted
 * first, then an "adMarkup" value is URL-decoded into JSON and the first bid under "seatbid" is
 * kept. From that bid it fills the creative id (returned as the SDK name), the data type from
 * ext.type, and, through resolveMarkupType, the creative type and the MRAID or HTML markup. The
 * getters only read these fields. load restores every default, and since setAdRef returns early
 * once a creative id is set, load must run before another payload can be parsed.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import com.ironsource.mediationsdk.utils.IronSourceAES
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.net.URLDecoder

internal class AdMarkupParser2(
    private val adFormat: AdFormat
) : BaseAdAdapter3<Any>() {
    private var adMarkupString: String? = null
    private var format: AdCreativeType = AdCreativeType.UNKNOWN
    private var dataType: AdDataType = AdDataType.JSON
    private var instance: JSONObject? = null

    override fun setAdRef(adView: WeakReference<Any>) {
        // A non-empty creative id means a payload was already parsed, so later calls do nothing
        // until load clears it.
        if (!sdkName.isNullOrEmpty()) return
        if (adView.get() is String) {
            runCatchingSafe {
                var encoded = adView.get() as String
                // Raw data that is not plain JSON arrives encrypted
                if (!encoded.startsWith("{")) {
                    encoded = IronSourceAES.decode("IRONSOURCE_DECRYPTION_KEY", encoded)
                }
                val json = JSONObject(encoded)
                val admarkup = findValueByKey(json, "adMarkup") as String?
                if (admarkup != null) {
                    val decoded = JSONObject(URLDecoder.decode(admarkup, "utf-8"))
                    val seatbid = decoded.optJSONObject("seatbid")
                    val bid = seatbid?.optJSONArray("bid")
                    // Only the first bid is kept; without seatbid or bid the chosen object becomes
                    // null, and when no adMarkup is found it keeps its earlier value.
                    instance = if (seatbid != null && bid != null) bid.getJSONObject(0) else null
                }
                // optString yields "" when crid is absent, which leaves setAdRef open to a later
                // payload; a null bid leaves the name null.
                sdkName = instance?.optString("crid")
                val ext = instance?.optJSONObject("ext")
                if (ext != null) {
                    val str = ext.optString("type")
                    if (str != null) {
                        // The match ignores case, so "mraid" also selects MRAID; any other type,
                        // including an empty one, stays JSON.
                        dataType = if (str.equals("MRAID", true)) AdDataType.MRAID else AdDataType.JSON
                    }
                }
                // Must follow the bid selection above, because it reads instance.
                resolveMarkupType()
            }
        }
    }

    /**
     * An mp4 entry in videoSource marks the creative as video and leaves the markup untouched;
     * otherwise the mraid string is kept, or the html string when mraid is empty, and the creative
     * counts as HTML. Without videoSource the format keeps its current value.
     */
    private fun resolveMarkupType() {
        instance?.let {
            val videoSource = findValueByKey(it, "videoSource") as JSONObject?
            if (videoSource != null) {
                format = if (videoSource.has("videoformat_mp4")) {
                    AdCreativeType.VIDEO
                } else {
                    adMarkupString = videoSource.optString("mraid")
                    if (adMarkupString.isNullOrEmpty()) {
                        adMarkupString = videoSource.optString("html")
                    }
                    AdCreativeType.HTML
                }
            }
        }
    }

    override fun getPrebidValue(data: Any?): String? {
        // Ignores data; this is null until an HTML creative has been resolved.
        return adMarkupString
    }

    private var sdkName: String? = null

    override fun getSdkName(): String {
        return sdkName ?: ""
    }

    override fun getDataType(): AdDataType {
        return dataType
    }

    override fun getFormat(): AdCreativeType {
        return format
    }

    override fun getPlacementId(): String? {
        // The same markup string as getPrebidValue.
        return adMarkupString
    }

    override fun getData(): JSONObject? {
        return instance
    }

    override fun getAdditionalData(): Nothing? {
        return null
    }

    override fun load() {
        // Clearing sdkName here is what re-enables parsing in setAdRef.
        sdkName = null
        adMarkupString = null
        instance = null
        format = AdCreativeType.UNKNOWN
        dataType = AdDataType.JSON
    }

    override fun clear() {

    }

    override fun getAdFormatInfo(): AdType? {
        // Only interstitial and rewarded formats map to a JSON ad type; every other format gives
        // null.
        return when (adFormat) {
            AdFormat.INTERSTITIAL -> AdType.INTERSTITIAL_AD_JSON
            AdFormat.REWARDED -> AdType.REWARDED_AD_JSON
            else -> null
        }
    }

}
