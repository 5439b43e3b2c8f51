/*
 * Captures the creative shown in a Yandex BannerAdView as either a parsed native ad or HTML
 * markup. setAdRef tries the native structure fetch with adConfig.internalData first, then the
 * HTML fetch with adConfig.data. dataType, htmlData and cachedData record which path succeeded,
 * and getData returns htmlData for HTML, otherwise cachedData. load resets all three so the next
 * setAdRef fetches again.
 */
package p.haeg.adapters

import android.util.Base64
import com.yandex.mobile.ads.banner.BannerAdView
import java.lang.ref.WeakReference
import java.nio.charset.StandardCharsets
import org.json.JSONObject

internal class YandexBannerAdHolder(
    private val adConfig: BannerConfig2?,
) : BaseAdAdapter3<Any>() {
    private var dataType: AdCreativeType = AdCreativeType.UNKNOWN
    private var sourceId = ""

    /**
     * A non-null value means a creative is already captured. For HTML it is set to Unit as a
     * marker, because the markup is kept in htmlData.
     */
    private var cachedData: Any? = null
    private var htmlData: String? = null

    override fun getSdkName(): String = sourceId

    override fun getFormat(): AdCreativeType = dataType

    override fun getData(): Any? = if (isHtml) htmlData else cachedData

    /**
     * Only creatives from the native structure report a type; HTML and unknown creatives give
     * null.
     */
    override fun getAdFormatInfo(): AdType? = when (dataType) {
        AdCreativeType.NORMAL -> AdType.NATIVE_BANNER_AD
        else -> null
    }

    override fun setAdRef(adView: WeakReference<Any>) {
        // Does nothing once a creative is cached, or when the Yandex banner class cannot be
        // loaded, so the cast below never refers to a missing class.
        if (cachedData == null && ClassUtils.isClassAvailable("com.yandex.mobile.ads.banner.BannerAdView")) {
            (adView.get() as? BannerAdView)?.let { loadBannerAdView ->

                // For native banners
                adConfig?.internalData?.let { details ->
                    AdMarkupFetcher.fetch(
                        AdObjectType.YANDEX_BANNER_STRUCTURE_DATA,
                        loadBannerAdView,
                        details.key,
                        details.md,
                    )?.value?.let { adData ->
                        dataType = AdCreativeType.NORMAL
                        // parseNativeAd can switch dataType to HTML and fill htmlData when the
                        // native media carries markup. getData then returns that markup instead of
                        // this partial object.
                        cachedData = parseNativeAd(adData)
                    }
                }

                // For html banners
                if (cachedData == null) {
                    // Reached only when the native path captured nothing.
                    adConfig?.data?.let { details ->
                        AdMarkupFetcher.fetch(
                            AdObjectType.YANDEX_BANNER_DATA,
                            loadBannerAdView,
                            details.key,
                            details.md,
                        )?.value?.let {
                            dataType = AdCreativeType.HTML
                            htmlData = it
                            cachedData = Unit
                        }
                    }
                }
            }
        }
    }

    override fun clear() = Unit

    override fun load() {
        // Clearing cachedData lets the next setAdRef fetch again instead of returning early.
        cachedData = null
        htmlData = null
        dataType = AdCreativeType.UNKNOWN
    }

    val isHtml: Boolean get() = dataType == AdCreativeType.HTML

    private fun parseNativeAd(json: String): JSONObject {
        val obj = JSONObject()
        // Takes the first entry of native.ads. A missing path makes the cast of null fail, and an
        // empty array makes get(0) throw JSONException. Either exception leaves setAdRef.
        val ad = JSONObject(json)
            .optJSONObject("native")
            ?.optJSONArray("ads")
            ?.get(0) as JSONObject

        val assets = ad.optJSONArray("assets")
        if (assets != null) {
            for (i in 0 until assets.length()) {
                val asset = assets.optJSONObject(i) ?: continue
                // Assets with other names are skipped. getString throws when a title or body asset
                // has no value.
                when (asset.optString("name")) {
                    "title" -> obj.put("title",asset.getString("value"))
                    "body" -> obj.put("description", asset.getString("value"))
                    "media" -> {
                        asset.optJSONObject("value")?.let { value ->
                            if (value.has("media")) {
                                htmlData = extractHtml(value)
                                if (htmlData != null) {
                                    dataType = AdCreativeType.HTML
                                    return obj
                                }
                            } else {
                                value.optJSONObject("image")?.let { img ->
                                    obj.put("image", img.optString("url"))
                                    obj.put("imageW", img.opt("w"))
                                    obj.put("imageH", img.opt("h"))
                                }
                            }
                        }

                    }
                }
            }
        }
        // A link without a url gives an empty string, while a missing link passes null, and
        // JSONObject.put with null removes the key.
        obj.put("landing_page", ad.optJSONObject("link")?.optString("url"))
        return obj
    }

    private fun extractHtml(value: JSONObject): String? {
        // Markup is accepted only if it contains adConfig.data.key, checked on the raw string and
        // then on its Base64 decoding. With no HTML section, nothing is accepted.
        val details = adConfig?.data ?: return null
        val raw = value.optJSONObject("media")?.optString("html") ?: return null

        // Normal fetch
        if (raw.contains(details.key)) return raw

        // Fetch with base64 encoding
        val base64Decoded = try {
            // Base64.decode throws IllegalArgumentException on input that is not valid Base64, and
            // that case returns null instead.
            String(Base64.decode(raw, Base64.DEFAULT), StandardCharsets.UTF_8)
        } catch (e: IllegalArgumentException) {
            return null
        }
        if (base64Decoded.contains(details.key)) return base64Decoded

        return null
    }
}
