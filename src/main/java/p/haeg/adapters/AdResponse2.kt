/*
 * Turns a Base64-wrapped JSON ad response into markup, VAST text or an ad JSON object. setAdRef
 * drives the parsing: it decodes the root JSON, finds the content object under media and
 * classifies its contentType. It then either hands the bid to BidMetaHolder or parses the content
 * string itself. Results sit in mutable fields that the getters read afterwards, and load() resets
 * them all so a new response can be taken.
 */
package p.haeg.adapters

import android.util.Base64
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.net.URLDecoder
import java.nio.charset.StandardCharsets

class AdResponse2(private val adFormat: AdFormat) : BaseAdAdapter3<Any>() {

    /**
     * Filled from the ad content by setAdRef; while it is non-empty, setAdRef returns at once, and
     * a missing creativeId stays empty so the next call is still parsed.
     */
    private var creativeId: String? = null
    var urlDecodedHtml: String? = null
        private set
    private var adJson: JSONObject? = null
    private var markup: String? = null
    private var decodedMarkup: String?= null
    private var dataType: AdDataType = AdDataType.UNKNOWN
    /**
     * Matched from the content's contentType string; it decides dataType, or sends the bid to
     * contentChecker when that supports it.
     */
    private var contentType: AdMarkupType = AdMarkupType.UNKNOWN
    private var unityConfig : InterstitialJsonAdapter? = null
    private val contentChecker = BidMetaHolder()

    init {
        loadUnityConfig()
    }

    /**
     * Takes the first non-blank string under ad_html, else markup, anywhere in the tree, then
     * URL-decodes it; if decoding throws or gives blank text the raw value is returned. Example:
     * "%3Cb%3E" gives "<b>" and sets urlDecodedHtml.
     */
    fun findTagAndDecode(contentJson: JSONObject): String? = runCatchingSafe {
        listOf("ad_html", "markup").firstNotNullOfOrNull {
            findValueByKey<String>(contentJson, it)?.takeIf(String::isNotBlank)?.let {
                runCatchingSafe {
                    URLDecoder.decode(it, "UTF-8")?.takeIf(String::isNotBlank)
                        ?.apply{ urlDecodedHtml = this
                        }?: it
                }?: it
            }
        }
    }


    /**
     * Base64-decodes the string ref; text not starting with a brace is cut from the first '{' to
     * the last '}', so x{"a":1}y parses as {"a":1}.
     */
    private fun decodeAdJson(reference: WeakReference<Any>): JSONObject {
        return String(Base64.decode(reference.get() as String, 0), StandardCharsets.UTF_8).run {
            if (this.startsWith("{")) JSONObject(this)
            else substring(indexOf("{"), lastIndexOf("}") + 1).run { JSONObject(this) }
        }
    }
    /**
     * Dispatches the content string on the dataType set by resolveDataType; any failure is logged
     * and yields null.
     */
    private fun setupContent(contentJson: JSONObject): Unit? = runCatchingSafe{
        val content = contentJson.optString("content")
        when(dataType){
            AdDataType.JSON -> applyAdJson(content)
            AdDataType.VAST -> decodeVastPayload(content)
            AdDataType.MRAID -> parseContentJson(content)
            else-> Unit
        }
    }
    /**
     * Only VAST_ENCODED content is Base64-decoded, falling back to the raw text if that fails;
     * either way, a percent or plus sign triggers URL decoding.
     */
    private fun decodeVastPayload(vastContent: String){
        val decodedVast = if (contentType == AdMarkupType.VAST_ENCODED){
            runCatching {  String(Base64.decode(vastContent, Base64.DEFAULT), StandardCharsets.UTF_8)}.getOrNull()?:vastContent
        }else{
            vastContent
        }
        decodedMarkup = decodedVast.urlDecodeIfNeeded()?:decodedVast
    }
    private fun parseContentJson(json: String) {
        findTagAndDecode(JSONObject(json)).let { markup = it}
    }

    override fun getPrebidValue(prebidObject: Any?): String? = markup
    override fun getDataType(): AdDataType = dataType
    /**
     * Takes the value under the first key of the media object that holds contentType; if it is
     * missing or not an object, nothing is parsed.
     */
    override fun setAdRef(adView: WeakReference<Any>) {
        if (creativeId?.isNotEmpty() == true) return

        if (adView.get() is String) {
            try {
                val rootJson = decodeAdJson(adView)
                val contentTypeObject = rootJson.optJSONObject("media")
                    ?.let { findObjectWithKey(it, "contentType") } ?: return

                val adContent = contentTypeObject.optJSONObject(contentTypeObject.keys().next()) ?: return

                creativeId = adContent.optString("creativeId")
                adContent.resolveDataType()
                // Supported types are parsed by contentChecker with findTagAndDecode as its markup
                // reader, so adType and setupContent are skipped.
                if (contentChecker.isSupportedType(contentType)){
                    contentChecker.parseBid(rawJson = rootJson, innerJson = adContent) {
                        findTagAndDecode(it)
                    }
                    return
                }
                adContent.resolveAdType()
                setupContent(adContent)
            } catch (e: Exception) {
                SdkLogger.logException(e)
            }
        }
    }
    private fun JSONObject.resolveAdType(): Unit? = runCatchingSafe{
        adType = when (optString("adType", "")) {
            "VIDEO" -> AdCreativeType.VIDEO
            "MRAID" -> AdCreativeType.HTML
            else -> AdCreativeType.NORMAL
        }
    }
    /**
     * Keeps the parsed content for getData and adds landing_page built from appStoreId; a parse
     * failure is logged and leaves adJson unchanged.
     */
    private fun applyAdJson(content: String){
        try {
            val json = JSONObject(content)
            adJson = json
            val landingPage = AdUtils.getPlayStoreUrl(json.optString("appStoreId"))
            adJson?.put("landing_page", landingPage)
        } catch (e: Exception) {
            SdkLogger.logException(e)
        }
    }
    override fun clear() = loadUnityConfig()

    private fun JSONObject.resolveDataType() = runCatchingSafe{

        contentType = AdMarkupType.values().firstOrNull {
            it.value == optString("contentType", "")
        }?: AdMarkupType.UNKNOWN
        // Leaves dataType as it was for types contentChecker handles.
        if (contentChecker.isSupportedType(contentType)) return@runCatchingSafe
        dataType = when(contentType){
            AdMarkupType.MRAID_HTML,
            AdMarkupType.MRAID_HTML_URL,
            AdMarkupType.MRAID_HTML_VIDEO,
            AdMarkupType.MRAID_HTML_ENCODED -> AdDataType.MRAID

            AdMarkupType.VAST,
            AdMarkupType.VAST_ENCODED -> AdDataType.VAST

            AdMarkupType.JSON -> AdDataType.JSON

            else -> AdDataType.UNKNOWN
        }

    }
    override fun getFormat(): AdCreativeType = adType
    private var adType : AdCreativeType = AdCreativeType.UNKNOWN
    override fun getSdkName(): String = creativeId?:""
    override fun getAdFormatInfo(): AdType? = when (adFormat) {
        AdFormat.INTERSTITIAL -> AdType.INTERSTITIAL_AD_JSON
        AdFormat.REWARDED -> AdType.REWARDED_AD_JSON
        AdFormat.BANNER,
        AdFormat.NATIVE,
        AdFormat.REWARDED_INTERSTITIAL,
        AdFormat.SPLASH_SCREEN -> null
    }
    override val networkInfo: ScarBiddingRedirectData? get() = contentChecker.bidResult
    override fun getPlacementId(): String? = markup
    override fun getAdMarkupString(): String? = decodedMarkup?:null
    /**
     * Resets all parsed state and releases contentChecker, so setAdRef accepts the next response.
     */
    override fun load() {
        contentChecker.release()
        creativeId = null
        adJson = null
        decodedMarkup = null
        markup = null
        unityConfig = null
        dataType = AdDataType.UNKNOWN
        adType = AdCreativeType.UNKNOWN
        contentType = AdMarkupType.UNKNOWN
    }
    override fun getData(): JSONObject? = adJson
    private fun loadUnityConfig(){
        unityConfig = (AdapterManager.defaultInstance().getAdapter(AdSdk.UNITY, AdFormat.INTERSTITIAL)) as InterstitialJsonAdapter
    }
}
