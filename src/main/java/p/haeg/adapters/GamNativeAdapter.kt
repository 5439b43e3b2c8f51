/*
 * Builds and keeps the JSON of a GAM native ad for the mediation SDK and format it was created
 * with. setAdRef builds the JSON once from the ad view with AdJsonBuilder and the native config.
 * It then sorts the ad into video or normal and takes a key from the ad's targeting with the
 * config's regex. load drops the JSON, key and config, while clear only fetches the config again.
 * After load, setAdRef therefore builds nothing until clear has run.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference
import org.json.JSONObject

internal class GamNativeAdapter(
    private val mediationSdk: AdSdk,
    private val adFormat: AdFormat,
    private val reflectionIds: AdmobGamNativeAdReflectionIds
) : BaseAdAdapter3<Any>() {

    private var nativeConfig: GamNativeConfig? = null
    private var adJson: JSONObject? = null
    override fun getSdkName(): String {
        // Empty until fillCachedKey finds a value.
        return cachedKey ?: ""
    }

    private var cachedKey: String? = null
    /**
     * Stays UNKNOWN until a JSON is built; only VIDEO changes the reported format, since UNKNOWN
     * and NORMAL both map to UNIFIED_NATIVE_AD.
     */
    private var adType: AdCreativeType = AdCreativeType.UNKNOWN

    init {
        loadNativeConfig()
    }

    override fun getDataType(): AdDataType {
        return AdDataType.JSON
    }

    override fun getAdFormatInfo(): AdType {
        return if (adType == AdCreativeType.VIDEO) {
            AdType.UNIFIED_NATIVE_AD_WITH_VIDEO
        } else {
            AdType.UNIFIED_NATIVE_AD
        }
    }

    override fun clear() {
        loadNativeConfig()
    }

    override fun setAdRef(adView: WeakReference<Any>) {
        // The first JSON built is kept; building another needs load to clear it first.
        if (adJson != null) return

        val actualMd = nativeConfig?.nativeDetails?.getActualMd(mediationSdk, adFormat)
        adJson = nativeConfig?.let {
            AdJsonBuilder.build(
                reflectionIds.jsonReflectionId,
                adView.get(),
                it.nativeDetails.me,
                it.nativeDetails.keys,
                actualMd
            )
        }

        // Runs even when no config was loaded; then adJson is null and adType keeps its value.
        resolveVideoType()

        // The key lookup passes AdFormat.BANNER, not this adapter's adFormat.
        fillCachedKey(adView.get())
    }

    override fun getData(): JSONObject? {
        return adJson
    }

    override fun load() {
        adJson = null
        cachedKey = null
        nativeConfig = null
    }

    private fun loadNativeConfig() {
        nativeConfig = AdapterManager.defaultInstance().getAdapter(
            AdSdk.GAM,
            AdFormat.NATIVE
        ) as GamNativeConfig
    }

    private fun resolveVideoType() = runCatchingSafe {
        adJson?.let { data ->
            val videoObject = data.optJSONObject("video")
            // Video only when the video object holds vast_xml, e.g. {"video":{"vast_xml":"…"}}
            // gives VIDEO, while {"video":{}} or no video gives NORMAL.
            adType = if (data.has("video") && videoObject != null && videoObject.has("vast_xml")) {
                AdCreativeType.VIDEO
            } else {
                AdCreativeType.NORMAL
            }
            data
        }
    }


    private fun fillCachedKey(adObject: Any?) {
        // A non-empty key is kept; an empty one left by an earlier miss lets the lookup run again.
        if (cachedKey.isNullOrEmpty().not()) return
        nativeConfig?.resolveCid(adObject, mediationSdk, AdFormat.BANNER)?.let {
            cachedKey = extractParam(it) ?: ""
        }
    }

    private fun extractParam(targeting: String): String? {
        val details = nativeConfig?.getCid() ?: return null
        // The first regex match is split on "=" and its second piece is the key, e.g. "key=123"
        // gives "123"; "key=" loses its trailing empty piece and gives null, which fillCachedKey
        // stores as "".
        return details.reg.toRegex().find(targeting)?.value?.split("=")
            ?.dropLastWhile { it.isEmpty() }?.getOrNull(1)
    }

}
