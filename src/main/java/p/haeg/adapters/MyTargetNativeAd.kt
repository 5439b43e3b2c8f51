/*
 * Builds a JSON description of a myTarget ad by reading its banner fields through readField.
 * setAdRef pulls the banner out of the ad with the configured key and depth. parseAdType then
 * decides between HTML and JSON, and parseIdentity stores the id plus either the source as the
 * placement (HTML) or the native text, video and image fields. Getters serve what was collected,
 * and load does nothing.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import com.my.target.common.BaseAd
import com.my.target.common.models.ImageData
import com.my.target.common.models.VideoData
import java.lang.ref.WeakReference
import org.json.JSONObject
import p.haeg.adapters.ClassUtils.isClassAvailable

internal class MyTargetNativeAd(
    private val adFormat: AdFormat,
    private val adObjectConfig: AdContext?,
) : BaseAdAdapter3<Any>() {
    private var placementId: String? = null
    private var data: JSONObject? = null
    private var networkAdId: String = ""
    /**
     * Recomputed by determineAdtype only for native banners, so HTML banners keep NATIVE_AD.
     */
    private var externalAdType: AdType = AdType.NATIVE_AD
    /**
     * Despite its name, this holds the video URL, which hasVideo reads.
     */
    private var imageUrl: String? = null

    private var format: AdCreativeType = AdCreativeType.NORMAL
    private var creativeDataType: AdDataType = AdDataType.UNKNOWN

    override fun setAdRef(adView: WeakReference<Any>) {
        // A non-blank networkAdId means a banner was already parsed, so later calls are no-ops.
        if (networkAdId.isBlank() &&
            isClassAvailable("com.my.target.common.BaseAd")
        ) {
            // For BANNER the referent is used as is; other formats must be a BaseAd, or nothing is
            // parsed.
            val bannerAd = when (adFormat) {
                AdFormat.BANNER -> adView.get()
                else -> {
                    adView.get() as? BaseAd
                }
            }
            bannerAd?.let { ba ->
                adObjectConfig?.config?.let { config ->
                    ba.readField(config.key, config.md, Any::class.java)?.let {
                        parseAdType(it)
                        parseIdentity(it)
                    }
                }
            }
        }
    }

    override fun load() {}

    private fun parseIdentity(banner: Any) {
        // A missing id becomes empty, so the same ad is parsed again on the next setAdRef.
        networkAdId = banner.readField("id", 2, String::class.java) ?: ""
        if (creativeDataType == AdDataType.MRAID) {
            placementId = banner.readField("source", 2, String::class.java)
        } else {
            parseNativeFields(banner)
        }
    }

    private fun parseAdType(banner: Any) {
        val type = banner.readField("type", 2, String::class.java)
        type?.let {
            // Only a type of "html", in any case, makes the creative MRAID with HTML format. Any
            // other non-null type is JSON, and a null type leaves UNKNOWN.
            creativeDataType = if (type.equals("html", true)) {
                format = AdCreativeType.HTML
                AdDataType.MRAID
            } else {
                AdDataType.JSON
            }
        }
    }

    private fun addImages(banner: Any) {
        val iconUrl = getImageUrl(banner, "icon")
        val imageUrl = getImageUrl(banner, "image")
        data?.apply {
            iconUrl?.let { put("icon", it) }
            imageUrl?.let { put("image", it) }
        }
        // Called after the icon and image puts so it can tell whether either was found.
        addFallbackImages(banner)
    }

    private fun parseNativeFields(banner: Any) {
        val trackingLink = banner.readField("trackingLink", 2, String::class.java)
        val body = banner.readField("description", 2, String::class.java)
        val title = banner.readField("title", 2, String::class.java)
        val nativeAd = JSONObject()
        nativeAd.put("landing_page", trackingLink)
        nativeAd.put("description", body)
        nativeAd.put("title", title)
        // Assigned before parseVideo so the video and image puts have an object to write into.
        data = nativeAd
        parseVideo(banner)
        // Runs after parseVideo because the choice depends on the video URL stored there.
        determineAdtype()
    }

    private fun getImageUrl(
        banner: Any,
        field: String,
    ): String? {
        val imageData = banner.readField(field, 2, ImageData::class.java)
        imageData?.let {
            if (!it.url.isNullOrBlank()) {
                return it.url
            }
        }
        return null
    }

    private fun getImageUrlFromList(
        banner: Any,
        field: String,
    ): String? {
        // Uses depth 0, unlike the depth 2 used for single fields, and checks only the first list
        // entry.
        val imageDataList = banner.readField(field, 0, ArrayList::class.java)
        (imageDataList?.getOrNull(0) as? ImageData)?.let {
            if (!it.url.isNullOrBlank()) {
                return it.url
            }
        }
        return null
    }

    // Used only when neither icon nor image was found: portrait images first, then landscape
    private fun addFallbackImages(banner: Any) {
        if (!(data?.has("icon") ?: false) && !(data?.has("image") ?: false)) {
            val portraitUrl = getImageUrlFromList(banner, "portraitImages")
            if (portraitUrl != null) {
                // JSONObject.put returns the object itself, so this returns whenever data exists,
                // skipping the landscape list.
                if (data?.put("image", portraitUrl) != null) return
            }
            val landscapeUrl = getImageUrlFromList(banner, "landscapeImages")
            landscapeUrl?.let { data?.put("image", it) }
        }
    }

    private fun parseVideo(banner: Any) {
        if (!isClassAvailable("com.my.target.common.models.VideoData") ||
            !isClassAvailable("com.my.target.common.models.ImageData")
        ) {
            return
        }
        var videoExists = false
        // Once a videoBanner exists, format becomes VIDEO and images are skipped, even if the
        // VideoData lookup yields no URL.
        banner.readField("videoBanner", 1, Any::class.java)?.let { videoBanner ->
            val videoData =
                ReflectionUtils.findObject(
                    AdObjectType.MYTARGET_VIDEO_DATA_OBJECT,
                    VideoData::class.java,
                    videoBanner,
                    adObjectConfig?.config?.ml,
                )
            val videoUrl = videoData?.url
            imageUrl = videoUrl
            data?.put("video", videoUrl)
            format = AdCreativeType.VIDEO
            videoExists = true
        }
        if (!videoExists) {
            addImages(banner)
        }
    }

    /**
     * networkAdId is kept, so setAdRef does not parse again after release.
     */
    override fun clear() {
        placementId = null
        data = null
    }

    fun determineAdtype() {
        externalAdType = when (adFormat) {
            // Example: INTERSTITIAL with a video URL gives INTERSTITIAL_VAST, and without one
            // gives INTERSTITIAL_AD_JSON.
            AdFormat.INTERSTITIAL -> if (hasVideo()) {
                AdType.INTERSTITIAL_VAST
            } else {
                AdType.INTERSTITIAL_AD_JSON
            }

            AdFormat.REWARDED -> if (hasVideo()) {
                AdType.REWARDED_AD_JSON
            } else {
                AdType.REWARDED_AD_JSON_2
            }

            AdFormat.NATIVE -> if (hasVideo()) {
                AdType.UNIFIED_NATIVE_AD_WITH_VIDEO
            } else {
                AdType.NATIVE_AD
            }

            else -> AdType.NATIVE_AD
        }
    }

    fun isJsonAd(): Boolean = creativeDataType == AdDataType.JSON

    /**
     * True only for a non-blank video URL, so an empty URL counts as no video.
     */
    private fun hasVideo(): Boolean = imageUrl?.isNotBlank() == true

    override fun getData(): JSONObject? = data

    override fun getPlacementId(): String? = placementId

    override fun getSdkName(): String = networkAdId

    override fun getAdFormatInfo(): AdType = externalAdType

    override fun getFormat(): AdCreativeType = format
}
