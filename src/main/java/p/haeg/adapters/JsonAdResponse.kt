/*
 * Holds a bid response that arrives as an encrypted string. setAdRef decrypts it, keeps its "data"
 * object and classifies the creative as VAST, MRAID or JSON. The accessors then expose the VAST
 * markup, the MRAID display markup, the format and the creative_id, which getSdkName returns and
 * caches on its first non-blank read.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference
import org.json.JSONObject

class JsonAdResponse(
    private val adFormat: AdFormat,
    private val config: AdNetworkConfig4
) :
    BaseAdAdapter3<Any?>() {
    override fun getData(): Any? = adData

    private var displayData: String? = null
    private var vastData: String? = null
    private var adData: JSONObject? = null
    private var creativeId: String = ""
    override fun getSdkName(): String {
        // Stays blank until adData holds a creative_id, so each later call tries again.
        if (creativeId.isBlank()) {
            creativeId = adData?.optString("creative_id") ?: ""
        }
        return creativeId
    }

    override fun getPlacementId(): String? = displayData
    override fun getAdMarkupString(): String? = vastData
    override fun getAdFormatInfo(): AdType? = when (adDataType) {
        AdDataType.JSON -> AdType.INTERSTITIAL_AD_JSON
        AdDataType.VAST -> AdType.INTERSTITIAL_VAST
        else -> null
    }

    private var creativeType = AdCreativeType.UNKNOWN
    override fun getFormat(): AdCreativeType = creativeType
    private var adDataType = AdDataType.UNKNOWN
    override fun getDataType(): AdDataType = adDataType

    override fun setAdRef(adView: WeakReference<Any?>) {
        val data = (adView.get() as? String)
            ?.let { BiddingDataReporter.decryptPayload(it) }
        // A null, non-string or blank decrypted payload returns early and leaves earlier parsed
        // state unchanged.
        if (data.isNullOrBlank()) return
        adData = JSONObject(data).optJSONObject("data")
        parseCreative()
    }

    override fun clear() {}
    override fun load() {
        adData = null
    }

    private fun parseCreative() {
        val adData = adData ?: return
        val videoData = adData.optJSONObject("video")?.optString("data")
        val displayData = adData.optJSONObject("display")?.optString("data")

        if (!videoData.isNullOrBlank()) {
            creativeType = AdCreativeType.VIDEO
        }
        // Because this is checked after video, a response carrying both display and video data is
        // typed HTML.
        if (!displayData.isNullOrBlank()) {
            creativeType = AdCreativeType.HTML
        }

        // VAST wins over MRAID; anything else is treated as plain JSON
        val vast =
            (videoData ?: "").startsWith(config.vastData.key, true) || (videoData
                ?: "").startsWith(config.vastDataBackup.key, true)
        // For example, display data that starts with config.data.key, or contains config.data.reg,
        // is MRAID unless the video data already matched a VAST key.
        val mraid =
            (displayData ?: "").startsWith(config.data.key, true) || (displayData
                ?: "").contains(config.data.reg)

        adDataType = when {
            vast -> {
                vastData = videoData
                AdDataType.VAST
            }
            mraid -> {
                this.displayData = displayData
                AdDataType.MRAID
            }
            else -> AdDataType.JSON
        }
    }
}
