/*
 * Extracts a creative id and ad HTML from an AdMob interstitial. setAdRef reads the referenced
 * string as JSON and takes creativeId from "media". It then parses the nested "content" string for
 * "ad_html" and, if the id is still blank, runs the config's cid regexes over "debug_dialog".
 * getAdUnitKey returns the cached id or asks the config to resolve one from the ad reference. The
 * config is read at construction and again by clear, while load only clears adHtml so the next
 * setAdRef parses afresh; getSdkName returns creativeId and getPlacementId returns adHtml.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference
import java.util.regex.Pattern
import org.json.JSONObject

class AdmobInterstitialAdapter(
    private val mediatorSdk: AdSdk,
) : BaseAdAdapter3<Any>() {

    private var adMobConfig : InterstitialConfig4? = null
    private var adHtml: String? = null
    private var adViewContent: String? = null
    private var creativeId: String = ""

    init {
        loadAdMobConfig()
    }

    override fun getDataType(): AdDataType {
        return AdDataType.MRAID
    }

    override fun getData(): Nothing? = null

    override fun getFormat(): AdCreativeType = AdCreativeType.HTML

    override fun getSdkName(): String {
        return creativeId
    }

    override fun getPlacementId(): String? {
        return adHtml
    }

    override fun setAdRef(adView: WeakReference<Any>) {
        // Once ad HTML is held, later refs are ignored until load() clears it.
        if (!adHtml.isNullOrBlank()) return
        adViewContent = adView.get() as? String
        if (adViewContent == null) return
        runCatchingSafe {
            val adViewContentFixed = adViewContent.asNull() ?: return@runCatchingSafe null
            parseAdJson(adViewContentFixed)
        }
    }


    override fun getAdUnitKey(ref: Any?): String {
        // The first non-blank id is kept; a blank result is retried on each call.
        if (creativeId.isNotBlank()) return creativeId

        // With no config, or a null resolveCid result, creativeId is left unchanged, so blank
        // stays blank.
        adMobConfig?.resolveCid(
            ref,
            mediatorSdk,
            AdFormat.INTERSTITIAL
        )?.let { responseInfo ->
            creativeId =
                extractRegexValue(responseInfo, adMobConfig?.cid?.reg) ?: ""
        }

        return creativeId
    }

    private fun parseAdJson(adHtmlResponse: String) {
        val adData = JSONObject(adHtmlResponse).optJSONObject("media")
        creativeId = adData.findValueByKey("creativeId") ?: ""
        adData.findValueByKey<String>("content")?.let { content ->
            val contentJson = JSONObject(content)
            adHtml = contentJson.findValueByKey("ad_html")
            if (creativeId.isBlank()) {
                // Regexes are tried in list order; each miss writes blank, and the first non-blank
                // result returns from parseAdJson at once.
                contentJson.findValueByKey<String>("debug_dialog")?.let { dialog ->
                    adMobConfig?.cidList?.forEach { regexItem ->
                        creativeId = extractRegexValue(dialog, regexItem.reg) ?: ""
                        if (creativeId.isNotBlank()) {
                            return
                        }
                    }
                }
            }
        }
    }

    override fun clear() {
      loadAdMobConfig()
    }

    // Returns the part after "=" in the first match of the regex
    private fun extractRegexValue(adHtml: String, regex: String?): String? {
        if (regex == null) return null
        val regexPattern = Pattern.compile(
            regex
        )
        repeat(11) {
            if (regexPattern.matcher(adHtml).find()) {
                val matcher = regexPattern.matcher(adHtml)
                if (matcher.find()) {
                    // For a match such as cid=abc, splitting on "=" gives [cid, abc], and abc is
                    // returned.
                    matcher.group(0)?.let { match ->
                        return match.split(Regex("=")).dropLastWhile { it.isEmpty() }.toTypedArray()[1]
                    }
                }
                return null
            }
        }
        return null
    }

    override fun load() {
        adHtml = null
    }

    /**
     * The result of getAdapter is cast to InterstitialConfig4, so the registry must hold that type
     * for ADMOB interstitials.
     */
    private fun loadAdMobConfig() {
        adMobConfig =
            AdapterManager.defaultInstance().getAdapter(
                AdSdk.ADMOB,
                AdFormat.INTERSTITIAL
            ) as InterstitialConfig4
    }
}

// Blank content reads as none, as adHtml is checked above.
private fun String?.asNull(): String? = if (isNullOrBlank()) null else this
