/*
 * Extracts creative details from an ad view's serialized text. setAdRef reads the text as a JSON
 * wrapper, decompresses its "adunit" field and passes the first ad's "ad_markup" to parseMarkup.
 * parseMarkup sets creativeId and adId, then takes one of three paths: native template, video, or
 * inline markup/URL. Each path fills either data or markupUrl and sets adType and dataType. The
 * getters only report these fields, so they hold parsed values only after a successful setAdRef.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference
import org.json.JSONArray
import org.json.JSONObject

class AdMarkupParser3(private val adFormat: AdFormat) : BaseAdAdapter3<Any>() {

    private var markupUrl: String? = null
    private var adId: String? = null
    private var adType: AdCreativeType = AdCreativeType.UNKNOWN
    private var dataType: AdDataType = AdDataType.UNKNOWN
    private var data: JSONObject? = null
    private var adViewText: String? = null
    /**
     * Once parseMarkup stores a non-blank value here, setAdRef returns before parsing again, and
     * load does not reset it.
     */
    private var creativeId: String = ""

    /**
     * Clears markupUrl, data and adViewText only; adId, adType, dataType and creativeId keep their
     * earlier values.
     */
    override fun load() {
        markupUrl = null
        data = null
        adViewText = null
    }

    override fun clear() {}

    override fun getSdkName(): String = creativeId

    override fun getFormat(): AdCreativeType = adType

    override fun getAdUnitId(): String? = adId

    override fun getPlacementId(): String? = markupUrl

    override fun getDataType(): AdDataType = dataType

    override fun getData(): JSONObject? = data

    override fun getAdFormatInfo(): AdType? = when (adFormat) {
        AdFormat.INTERSTITIAL -> AdType.INTERSTITIAL_AD_JSON
        AdFormat.REWARDED -> AdType.REWARDED_AD_JSON
        AdFormat.NATIVE -> AdType.NATIVE_AD
        // A banner maps to NATIVE_AD only when parsing set dataType to JSON (the native or video
        // path); MRAID or unparsed banners give null.
        AdFormat.BANNER -> if (dataType == AdDataType.JSON) AdType.NATIVE_AD else null
        else -> null
    }

    override fun setAdRef(adView: WeakReference<Any>) {
        // The text is recorded on every call, even when parsing is then skipped; a cleared
        // reference yields "null", which the JSON parse below rejects.
        adViewText = "${adView.get()}"

        if (creativeId.isNotBlank()) return
        val adText = adViewText ?: return

        try {
            val wrapper = JSONObject(adText)
            val decompressed = ClassUtils.decompress(wrapper.optString("adunit"))
            // A null or blank decompression result stops here and leaves every field unchanged.
            if (decompressed.isNullOrBlank()) return

            val ads = JSONObject(decompressed).optJSONArray("ads") ?: return
            if (ads.length() == 0) return

            // Only the first entry of "ads" is read; later ads are ignored.
            val adMarkup = ads.optJSONObject(0)?.optJSONObject("ad_markup") ?: return
            parseMarkup(adMarkup)
        } catch (e: Exception) {
            // Unparseable markup leaves the ad data unset
        }
    }

    private fun parseMarkup(adMarkup: JSONObject) {
        creativeId = adMarkup.optString("creative_id", "")
        adId = adMarkup.optString("id", "")

        val templateType = adMarkup.optString("template_type", "")
        // The native check comes first, so native markup is never treated as video even if it
        // carries a video URL.
        if (templateType == "native") {
            adType = AdCreativeType.NORMAL
            dataType = AdDataType.JSON
            parseNativeMarkup(adMarkup)
            return
        }

        // The top-level "videoUrl" wins; only when it is missing or blank is an
        // "ORIGINAL_VIDEO_URL" key searched with findValueByKey.
        val videoFromTopLevel = adMarkup.optString("videoUrl").takeIf { it.isNotBlank() }
        val videoFromNested = videoFromTopLevel
            ?: adMarkup.findValueByKey("ORIGINAL_VIDEO_URL") as String?

        if (!videoFromNested.isNullOrBlank()) {
            adType = AdCreativeType.VIDEO
            parseVideoMarkup(adMarkup, videoFromNested)
            dataType = AdDataType.JSON
            return
        }

        // Markup with neither a native template nor a video URL is treated as MRAID.
        adType = AdCreativeType.NORMAL
        dataType = AdDataType.MRAID
        parseVmMarkup(adMarkup)
    }

    private fun parseVideoMarkup(adMarkup: JSONObject, videoUrl: String) {
        // landingPage comes from "landingPage", else "CTA_BUTTON_URL"; iconUrl from "iconUrl",
        // else "icon", which may be empty.
        val landingPage = adMarkup.findValueByKey("landingPage") as String?
            ?: adMarkup.findValueByKey("CTA_BUTTON_URL") as String?
        val iconUrl = adMarkup.optString("iconUrl").takeIf { it.isNotBlank() }
            ?: adMarkup.optString("icon")

        val trackers = JSONArray()
        adMarkup.optJSONArray("trackingUrls")?.let { urls ->
            for (index in 0 until urls.length()) {
                trackers.put(urls.optString(index))
            }
        }

        // With org.json, putting a null landingPage leaves that key out of the object.
        data = JSONObject().apply {
            put("landingPage", landingPage)
            put("videoUrl", videoUrl)
            put("iconUrl", iconUrl)
            put("description", adMarkup.optString("description"))
            put("trackers", trackers)
        }
    }

    private fun parseVmMarkup(adMarkup: JSONObject) {
        // A non-blank "vm_url" is stored as is and takes priority over inline markup.
        val vmUrl = adMarkup.optString("vm_url", "")
        if (vmUrl.isNotBlank()) {
            markupUrl = vmUrl
            return
        }

        // Inline markup comes from "adm", else "adMarkup"; when both are blank, markupUrl stays
        // null.
        val adMarkupRaw = adMarkup.optString("adm").takeIf { it.isNotBlank() }
            ?: adMarkup.optString("adMarkup")
        if (adMarkupRaw.isNotBlank()) {
            // Compressed markup is decompressed; otherwise the raw text goes through
            // ClassUtils.encode.
            markupUrl = if (adMarkup.optBoolean("isCompressed", false)) {
                ClassUtils.decompress(adMarkupRaw)
            } else {
                ClassUtils.encode(adMarkupRaw)
            }
        }
    }

    private fun parseNativeMarkup(adMarkup: JSONObject) {
        val templateSettings = adMarkup.optJSONObject("template_settings")

        var appName = ""
        var appDescription = ""
        var landingPage = ""
        var imageUrl = ""

        // Text fields come from "normal_replacements"; the image comes from
        // "cacheable_replacements", with "APP_ICON" tried before "MAIN_IMAGE".
        templateSettings?.let { settings ->
            settings.optJSONObject("normal_replacements")?.let { normal ->
                appName = normal.optString("APP_NAME", "")
                appDescription = normal.optString("APP_DESCRIPTION", "")
                landingPage = normal.optString("CTA_BUTTON_URL", "")
            }

            settings.optJSONObject("cacheable_replacements")?.let { cacheable ->
                imageUrl = cacheable.optJSONObject("APP_ICON")?.optString("url", "").orEmpty()
                if (imageUrl.isBlank()) {
                    cacheable.optJSONObject("MAIN_IMAGE")?.let { mainImage ->
                        imageUrl = mainImage.optString("url", "")
                    }
                }
            }
        }

        if (imageUrl.isBlank()) {
            imageUrl = adMarkup.optString("vm_url", "")
        }

        // Without a CTA URL, the first "clickUrl" tracker is used, then the first
        // "download.ctaClick" entry.
        if (landingPage.isBlank()) {
            adMarkup.optJSONObject("tpat")?.let { tpat ->
                tpat.optJSONArray("clickUrl")
                    ?.takeIf { it.length() > 0 }
                    ?.let { landingPage = it.optString(0, "") }

                if (landingPage.isBlank()) {
                    tpat.optJSONArray("download.ctaClick")
                        ?.takeIf { it.length() > 0 }
                        ?.let { landingPage = it.optString(0, "") }
                }
            }
        }

        val nativeData = JSONObject().apply {
            put("landingPage", landingPage)
            put("description", appDescription)
            put("title", appName)
            // image_link is added only when some image source was found; the other three keys are
            // always present, possibly empty.
            if (imageUrl.isNotBlank()) {
                put("image_link", imageUrl)
            }
        }

        data = nativeData
    }
}
