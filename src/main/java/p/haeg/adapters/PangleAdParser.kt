/*
 * Pulls creative data out of Pangle interstitial or rewarded ad objects. setAdRef first fetches
 * markup through dataRefId and parses it as JSON. If no data results, parseCreative scans the
 * object's strings for JSON and media URLs. Results live in data, creativeId, adType and
 * adTypeRef, which the getters expose. load clears only data, so the next setAdRef parses again.
 */
package p.haeg.adapters

import android.webkit.URLUtil
import android.webkit.WebView
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference
import org.json.JSONException
import org.json.JSONObject

class PangleAdParser(
    private val pangleConfig: AdConfigData,
    private val dataRefId: AdObjectType,
    private val alternativeDataRefId: AdObjectType,
    private val adFormat: AdFormat
) : BaseAdAdapter3<Any>() {

    private var data: JSONObject? = null
    private var creativeId: String = ""
    private var adType: AdCreativeType = AdCreativeType.NORMAL

    /**
     * The format starts as the JSON variant. parseAdType can switch it to VAST, and parseCreative
     * to the JSON_2 variant.
     */
    private var adTypeRef: AdType = when (adFormat) {
        AdFormat.INTERSTITIAL -> AdType.INTERSTITIAL_AD_JSON
        else -> AdType.REWARDED_AD_JSON
    }

    override fun setAdRef(adView: WeakReference<Any>) {
        if (adView.get() != null) {
            adView.get()?.let { adView ->
                // Parse only while the creative is not resolved yet, WebViews are skipped
                if(((creativeId.isBlank()) || data == null) && adView !is WebView){
                    // The markup is fetched with the configured key and md and parsed only when a
                    // value comes back.
                    AdMarkupFetcher.fetch(
                        dataRefId,
                        adView,
                        pangleConfig.data.key,
                        pangleConfig.data.md,
                    )?.value?.let { data ->
                        parseJson(data)
                    }
                    // The fallback runs only when parseJson stored nothing, so any valid JSON
                    // markup blocks it, even one without the expected array.
                    if (data == null) parseCreative(adView)
                }
            }
        }
    }

    override fun clear() {
    }

    override fun getFormat(): AdCreativeType {
        return adType
    }

    /**
     * The creative id is what is returned as the SDK name.
     */
    override fun getSdkName(): String {
        return creativeId
    }

    override fun getAdFormatInfo(): AdType {
        return adTypeRef
    }

    override fun load() {
        data = null
    }

    override fun getData(): JSONObject? {
        return data
    }

    /**
     * data is set before the array is read, so it stays non-null even when the array or its first
     * element is missing.
     */
    private fun parseJson(res: String) {
        try {
            JSONObject(res).also { jsonObject ->
                data = jsonObject
                jsonObject.optJSONArray(pangleConfig.data.key)?.let { arr ->
                    arr.optJSONObject(0)?.let { dataObject ->
                        parseAdType(dataObject)
                        applyTargetUrl(dataObject)
                        // parent_aid under session_params is preferred. When session_params is
                        // absent, the configured creative-id key on the same object is read
                        // instead.
                        creativeId = dataObject.optJSONObject("session_params")
                            ?.optString("parent_aid")
                            ?:
                            dataObject.optString(pangleConfig.creativeId.key)
                                    ?:
                            ""
                    }
                }
            }
        } catch (e: JSONException) {
            // malformed markup is ignored
        }
    }

    private fun parseAdType(obj: JSONObject) {
        // A missing image_mode reads as 0 and is then tested like any other value.
        val imageMode = obj.optInt("image_mode")
        if (TikTokSdkChecker.isSupportedAdType(imageMode)) {
            adType = AdCreativeType.VIDEO
            adTypeRef = when (adFormat) {
                AdFormat.INTERSTITIAL -> AdType.INTERSTITIAL_VAST
                else -> AdType.REWARDED_AD_VAST
            }
        }
    }

    /**
     * The object is changed in place. A blank target_url is filled from app.download_url when the
     * app object exists.
     */
    private fun applyTargetUrl(obj: JSONObject){
        val url = obj.optString("target_url")
        if(url.isNullOrBlank()){
            obj.optJSONObject("app")?.optString("download_url")?.let {
                obj.put("target_url", it)
            }
        }
    }

    /**
     * The format is set to the JSON_2 variant even if no data is found afterwards.
     */
    private fun parseCreative(adView: Any) {
        adTypeRef = when (adFormat) {
            AdFormat.INTERSTITIAL -> AdType.INTERSTITIAL_AD_JSON_2
            else -> AdType.REWARDED_AD_JSON_2
        }
        val details = pangleConfig.dataTarget
        AdMarkupFetcher.getStringOrEmpty(
            adView,
            details.key,
            details.md
        ).forEach { ks ->
            if (ks.value != null && !URLUtil.isValidUrl(ks.value)) {
                try {
                    // Each non-URL string that parses as JSON replaces data, so the last one found
                    // wins.
                    data = JSONObject(ks.value)
                } catch (e: JSONException) {
                    // strings that are not JSON are ignored
                }
            }
        }
        // The creative id and media URLs are gathered only when one of the strings gave JSON data.
        getData()?.let {
            applyTargetUrl(it)

            val creativeKey = pangleConfig.creativeId.reg
            val creativeKeyValue = AdMarkupFetcher.fetch(
                AdObjectType.PANGLE_JSON_FULL_SCREEN_CREATIVE_ID,
                adView,
                creativeKey,
                pangleConfig.creativeId.md
            )?.value?.let {
                try {
                    val tempData = JSONObject(it)
                    // getString throws if the key is missing; the catch then makes
                    // creativeKeyValue "" and leaves creativeId as it was.
                    creativeId = tempData.getString(creativeKey)
                    data?.put(creativeKey, creativeId)
                    tempData.optString(details.reg)
                } catch (e: Exception) { "" }
            } ?: ""

            // ".mp4" is the default suffix when the config gives none. It also serves as the key
            // passed to fetch.
            val rawData = details.rawCidRawData ?: ".mp4"
            // URLs come from the alternative reference under the rawData key and are split by
            // details.ml.
            MediationHelper.getUrlsOrEmpty(
                AdMarkupFetcher.fetch(alternativeDataRefId, adView, rawData, details.md)?.value,
                details.ml
            ).forEach { urlAd ->
                val containsCid = urlAd.contains(creativeKeyValue)
                val endsWithVideo = urlAd.endsWith(rawData)
                // With rawData ".mp4", a URL ending in ".mp4" that lacks the creative id is stored
                // as video_url and marks the ad VIDEO. Any other URL lacking the id becomes
                // image_url. Later URLs overwrite earlier ones.
                if (endsWithVideo && !containsCid) {
                    data?.put("video_url", urlAd)
                    adType = AdCreativeType.VIDEO
                }else if (!endsWithVideo && !containsCid){
                    data?.put("image_url", urlAd)
                }
             }

        }
    }

}
