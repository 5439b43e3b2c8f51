/*
 * Pulls creative details out of a Vungle ad when setAdRef receives it. It reads the creative id
 * from BaseAd and finds the internal AdPayload through ReflectionUtils. Template replacements then
 * decide between video and normal media, and the result is built as video or native JSON or as
 * MRAID HTML. The results are kept in fields that the getters return. load() clears html, data and
 * payload but keeps creativeId, unitId, mediaType and dataType. Extraction runs only while
 * creativeId is blank, so once a non-empty id is read, later setAdRef calls change nothing.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import com.vungle.ads.BaseAd
import com.vungle.ads.NativeAd
import com.vungle.ads.internal.AdInternal
import com.vungle.ads.internal.model.AdPayload
import org.json.JSONArray
import org.json.JSONObject
import java.lang.ref.WeakReference
import p.haeg.adapters.ClassUtils.isClassAvailable

/**
 * format decides whether a full-screen video stops after its video JSON, and how getAdFormatInfo
 * maps the result.
 */
class MediatedAdData(private val format: AdFormat) : BaseAdAdapter3<Any>() {

    private var unitId: String? = null
    /**
     * Blank means no creative id has been read yet, and it gates every setAdRef extraction.
     */
    private var creativeId = ""
    private var payload: AdPayload? = null
    private var mediaType = AdCreativeType.UNKNOWN
    private var dataType = AdDataType.UNKNOWN
    private var html: String? = null
    private var data: JSONObject? = null

    override fun clear() {
    }

    override fun setAdRef(adRef: WeakReference<Any>) {

        try {
            // Vungle classes are checked by name before any Vungle type is touched.
            if (creativeId.isBlank() && isClassAvailable("com.vungle.ads.BaseAd") && adRef.get() != null) {

                // A reference that is not a BaseAd leaves creativeId at "", so a later setAdRef
                // call tries again.
                val baseAd = adRef.get() as? BaseAd
                creativeId = baseAd?.creativeId ?: ""

                if (isClassAvailable("com.vungle.ads.internal.AdInternal")) {

                    // Looks inside baseAd for an AdInternal instance; that instance's
                    // advertisement becomes the payload.
                    val advertisement = ReflectionUtils.findObject(
                        AdObjectType.VUNGLE_INTERNAL_AD_OBJECT,
                        AdInternal::class.java,
                        baseAd,
                        1
                    )
                    payload = advertisement?.advertisement
                }

                unitId = payload?.adUnit()?.id

                // A blank ORIGINAL_VIDEO_URL falls back to MAIN_STREAM; for example, "" and "x"
                // yield "x" and mark the ad VIDEO.
                val videoUrl =
                    (payload?.adUnit()?.templateSettings?.normalReplacements?.get("ORIGINAL_VIDEO_URL") as? String).takeIf {
                        !it.isNullOrBlank()
                    } ?: (payload?.adUnit()?.templateSettings?.normalReplacements?.get("MAIN_STREAM") as? String)

                mediaType = if (!videoUrl.isNullOrBlank()) {
                    AdCreativeType.VIDEO
                } else {
                    AdCreativeType.NORMAL
                }

                if (mediaType == AdCreativeType.VIDEO) {
                    buildVideoData(payload, videoUrl)
                    dataType = AdDataType.JSON
                    // A full-screen video ends here with JSON video data. Any other video format
                    // goes on, and the native or MRAID step then sets dataType again.
                    if (format.isFullScreenFormat()) return
                }

                // The class check comes before the is NativeAd test, so the NativeAd type is only
                // touched when present.
                val isNativeAd = isClassAvailable("com.vungle.ads.NativeAd") && (adRef.get() is NativeAd)


                // With NATIVE format but a reference that is not a NativeAd, dataType becomes JSON
                // while buildNativeData writes nothing, so data keeps its earlier value.
                if (format == AdFormat.NATIVE || isNativeAd) {
                    dataType = AdDataType.JSON
                    buildNativeData(adRef.get(), payload)
                } else {
                    dataType = AdDataType.MRAID
                    extractHtml(payload)
                }
            }
        } catch (e: Exception) {
            // Fields set before the exception keep their values.
            SdkLogger.logException(e)
        }
    }

    /**
     * The landing page is tried in order: CTA_BUTTON_URL, then deeplinkUrl, then a store URL built
     * from APP_STORE_ID.
     */
    private fun buildVideoData(payload: AdPayload?, videoUrl: String?) {
        payload?.adUnit()?.let { adUnit ->

            var landingPageUrl =
                adUnit.templateSettings?.normalReplacements?.get("CTA_BUTTON_URL") as? String

            if (landingPageUrl.isNullOrBlank()) {
                landingPageUrl = adUnit.deeplinkUrl
            }

            if (landingPageUrl.isNullOrBlank()) {
                val appStoreId =
                    adUnit.templateSettings?.normalReplacements?.get("APP_STORE_ID") as? String
                landingPageUrl = AdUtils.getPlayStoreUrl(appStoreId)
            }

            // APP_ICON is preferred, and EC_IMAGE is used only when APP_ICON has no entry or no
            // url.
            val iconUrl = adUnit.templateSettings?.cacheableReplacements?.get("APP_ICON")?.url
                ?: adUnit.templateSettings?.cacheableReplacements?.get("EC_IMAGE")?.url

            val trackersUrlArray = JSONArray()
            // Each tpat value is added as one element of the flat trackers array.
            adUnit.tpat?.let { tpat ->
                tpat.values.toList().forEach { trackerUrl ->
                    trackersUrlArray.put(trackerUrl)
                }
            }

            val description =
                adUnit.templateSettings?.normalReplacements?.get("APP_LONG_DESCRIPTION") as String?

            data = JSONObject().apply {
                put("landingPage", landingPageUrl)
                put("videoUrl", videoUrl)
                put("iconUrl", iconUrl)
                put("description", description)
                put("trackers", trackersUrlArray)
            }
        }
    }

    private fun extractHtml(payload: AdPayload?) {
        if (payload == null) return
        val ec = payload.mraidArgsInMap["EC_HTML_COMPRESS"] as? String
        // Only the exact lowercase "true" selects the compressed EC_HTML; a missing flag compares
        // unequal and goes to ADM_HTML.
        if (ec.equals("true", ignoreCase = false)) {
            html = ClassUtils.decompress(payload.mraidArgsInMap["EC_HTML"] as String?)
        } else {
            val mr = payload.mraidArgsInMap["ADM_HTML"] as? String
            if (!mr.isNullOrBlank()) {
                // For example, a body holding \" around a value decodes to a plain quote, while
                // text that cannot parse is kept unchanged.
                html = decodeJsonString(mr)
            }
        }
    }

    // ADM_HTML comes as the body of a JSON string; text that is not one is kept as it is.
    private fun decodeJsonString(value: String): String =
        runCatching { JSONArray("[\"$value\"]").getString(0) }.getOrDefault(value)

    /**
     * Unlike buildVideoData, there is no store URL fallback, and image_link is added only when an
     * icon URL exists.
     */
    private fun buildNativeData(adRef: Any?, payload: AdPayload?) {
        val adUnit = payload?.adUnit()
        val iconUrl = adUnit?.templateSettings?.cacheableReplacements?.get("APP_ICON")?.url
        if (adRef is NativeAd) {

            val landingPageUrl =
                (adUnit?.templateSettings?.normalReplacements?.get("CTA_BUTTON_URL") as? String).takeIf {
                    !it.isNullOrBlank()
                } ?: adUnit?.deeplinkUrl
            data = JSONObject().apply {
                put("landingPage", landingPageUrl)
                put("description", adRef.adBodyText)
                put("title", adRef.adTitle)
                iconUrl?.let { put("image_link", it) }
            }
        }
    }

    /**
     * creativeId is kept, so after a successful read setAdRef will not extract again.
     */
    override fun load() {
        html = null
        data = null
        payload = null
    }

    override fun getData(): JSONObject? {
        return data
    }

    override fun getSdkName(): String {
        return creativeId
    }

    override fun getFormat(): AdCreativeType {
        return mediaType
    }


    override fun getDataType(): AdDataType {
        return dataType
    }

    override fun getAdFormatInfo(): AdType? {
        return when (format) {
            AdFormat.BANNER -> {
                // A banner counts as native only when its data is JSON, such as a non-full-screen
                // video; MRAID banners give null.
                if (dataType == AdDataType.JSON) {
                    AdType.NATIVE_AD
                } else {
                    null
                }
            }
            AdFormat.REWARDED -> AdType.REWARDED_AD_JSON
            AdFormat.INTERSTITIAL -> AdType.INTERSTITIAL_AD_JSON
            AdFormat.NATIVE -> AdType.NATIVE_AD
            else -> null
        }
    }

    override fun getAdUnitId(): String? {
        return unitId
    }

    override fun getPlacementId(): String? {
        // Returns the HTML extracted in extractHtml, or null when none was found.
        return html
    }

    val isVideo get() = mediaType == AdCreativeType.VIDEO

}
