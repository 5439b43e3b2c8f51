/*
 * Collects the creative of the Pangle native ad passed to the constructor into a JSON record with
 * landing page, image or video link, creative id and description. The native-ad config is looked
 * up from AdapterManager at init and on clear. setAdRef uses it to extract the ad's data,
 * resolveLandingPage picks the landing page, and buildCreativeData stores the record that getData
 * returns. load drops both the record and the config.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdData
import org.json.JSONObject
import java.lang.ref.WeakReference

class PangleNativeAdapter(val adObject: Any?) : BaseAdAdapter3<Any?>() {

    private var adData: JSONObject? = null
    private var config: NativeAdConfig? = null
    private var creativeId: String = ""

    init {
        loadConfig()
    }

    /**
     * Extracts the creative data of the Pangle native ad
     */
    override fun setAdRef(adView: WeakReference<Any?>) {
        // Checked before the cast below so nothing is done when the Pangle SDK classes are not in
        // the app.
        if (!ClassUtils.isClassAvailable("com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd"))
            return
        val pgn = adObject as? PAGNativeAd ?: return
        val json = AdJsonBuilder.build(
            AdObjectType.PANGLE_NATIVE_DATA,
            pgn.nativeAdData,
            config?.jsonData?.me,
            config?.jsonData?.keys,
            config?.jsonData?.md,
        ) ?: return

        creativeId = json.optString(config?.jsonData?.value, "")
        val landingPageField = config?.landingPage?.key

        val landingPageData = json.optString(landingPageField)
        // Without a landing page field no record is built, so getData keeps its earlier value.
        if (landingPageData.isNullOrEmpty()) return
        buildCreativeData(resolveLandingPage(pgn, landingPageData), pgn)
    }

    // A Google Play link found in the ad wins; otherwise the first landing page string that is not JSON.
    fun resolveLandingPage(pgn: PAGNativeAd, landingPageData: String): String? {
        AdMarkupFetcher.fetch(
            AdObjectType.PANGLE_NATIVE_GOOGLE_PLAY,
            pgn,
            "play.google.com",
            4
        )?.let { wrapper ->
            if (!wrapper.value.isNullOrEmpty()) {
                val raw = wrapper.value
                // A JSON value is read from the first entry of its creatives array, or else from
                // the object itself. For example, {"creatives":[{"app":{"download_url":"u"}}]}
                // gives u. Once a value was found the method returns here even if that path is
                // missing.
                if (!raw.startsWith("{")) return raw

                val obj = JSONObject(raw)
                return (obj.optJSONArray("creatives")?.optJSONObject(0) ?: obj)
                    .optJSONObject("app")?.optString("download_url")
            }
        }
        return AdMarkupFetcher.getStringOrEmpty(
            AdObjectType.PANGLE_NATIVE_LANDING_PAGE,
            pgn.nativeAdData,
            landingPageData,
            landingPageData.length + 1,
            config?.landingPage?.md
        ).filter { it.value?.startsWith("{") == false }.firstOrNull()?.value
    }


    fun buildCreativeData(landingPageData: String?, pgn: PAGNativeAd) {
        adData = JSONObject().apply {
            // org.json drops the key when the value is null, so a missing landing page leaves no
            // landingPage entry.
            put("landingPage", landingPageData)
            // Only the image media type uses the icon's image URL; every other type goes to
            // findVideoUrl.
            val creativeData = if (pgn.nativeAdData.mediaType == PAGNativeAdData.PAGNativeMediaType.PAGNativeMediaTypeImage)
                "image_link" to pgn.nativeAdData.icon.imageUrl
            else "video_link" to findVideoUrl(pgn)

            put(creativeData.first, creativeData.second)
            put("creativeId", creativeId)
            put("description", pgn.nativeAdData.description)
        }

    }

    /**
     * First looks under the config's data key and returns the first URL that matches the config's
     * reg pattern; with no pattern nothing matches. Failing that, the first URL of the ad that
     * contains ".mp4" wins, else an empty string.
     */
    fun findVideoUrl(pgn: PAGNativeAd): String {
        val videoData = AdMarkupFetcher.fetch(
            null,
            pgn.nativeAdData,
            config?.data?.key ?: "",
            config?.data?.md
        )?.owner?.let {
            MediationHelper.getUrlsOrEmpty(it, config?.data?.ml).firstOrNull { url ->
                config?.data?.reg?.toRegex()
                    ?.findAll(url)?.any() == true
            }
        }
        if (videoData != null)
            return videoData

        val videos = MediationHelper.getUrlsOrEmpty(pgn, 2)
        for (video in videos) {
            if (video.contains(".mp4"))
                return video
        }

        return ""
    }

    /**
     * Only reloads the config; the record and creative id stay as they were.
     */
    override fun clear() {
        loadConfig()
    }

    override fun getFormat(): AdCreativeType {
        return AdCreativeType.UNKNOWN
    }

    override fun getSdkName(): String {
        return creativeId
    }

    override fun load() {
        adData = null
        config = null

    }

    override fun getData(): JSONObject? {
        return adData
    }

    override fun getAdFormatInfo(): AdType? {
        return null
    }

    fun loadConfig() {
        // The unchecked cast throws if the registered adapter is null or is not a
        // NativeAdConfig.
        config =
            AdapterManager.defaultInstance().getAdapter(AdSdk.PANGLE, AdFormat.NATIVE) as NativeAdConfig

    }
}
