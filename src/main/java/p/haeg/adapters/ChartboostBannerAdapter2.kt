/*
 * Pulls a Chartboost banner's creative markup and creative id out of the ad object by
 * config-driven reflection. setAdRef finds the Ad inside the view and reads a markup value. It
 * takes a crid from that value either as JSON or by regex, and falls back to an alternate lookup
 * on the ad. It then replaces the markup with the decoded ad markup from a parent entry. getData
 * and getCreativeId expose these results until clear resets them.
 */
package p.haeg.adapters

import com.chartboost.sdk.ads.Ad
import org.json.JSONException
import org.json.JSONObject
import java.lang.ref.WeakReference

class ChartboostBannerAdapter2(private val config: AdNetworkBannerConfig) :
    AdHolder<Any> {

    /**
     * Stays null when the fetched value parsed as plain JSON; parseAdm may overwrite it
     * afterwards.
     */
    private var markup: String? = null
    private var creativeId = ""

    override fun setAdRef(adView: WeakReference<Any>) {
        // Runs only while no creative id is known and the Chartboost class exists at runtime, so
        // once an id is set, later calls do nothing.
        if (creativeId.isBlank() && ClassUtils.isClassAvailable("com.chartboost.sdk.ads.Ad")) {
            val ad: Ad = ReflectionUtils.extractObject<Ad>(
                AdObjectType.CHARTBOOST_BANNER_DATA_OBJ,
                Ad::class.java,
                adView.get(),
                config.getAdObjectConfig().getMd()
            ) ?: return
            val cidConfig = config.getCidConfig()
            AdMarkupFetcher.fetch(
                AdObjectType.CHARTBOOST_BANNER_DATA,
                ad,
                cidConfig.getKey(),
                cidConfig.getMd()
            )?.let {
                markup = parseCrid(it.value)
                if (creativeId.isBlank()) {
                    // Tried only when the markup yielded no crid.
                    creativeId = parseCridFromAd(ad) ?: ""
                }
                // The parent key falls back to "post_video" when the config supplies none.
                parseAdm(
                    AdMarkupFetcher.fetch(
                        AdObjectType.CHARTBOOST_BANNER_DATA_PARENT,
                        ad,
                        cidConfig.getRawCidRawData() ?: "post_video",
                        cidConfig.getMd()
                    )
                )
            }
        }
    }

    private fun parseCrid(o: Any?): String? {
        val markup = (o as? String) ?: return null
        return try {
            // Plain JSON markup: the crid is kept and null is returned, so markup holds nothing
            // from this path.
            creativeId = JSONObject(markup).optString("crid")
            null
        } catch (e: JSONException) {
            // Not plain JSON: cut the crid fragment out with the configured pattern
            val extractedJson =
                Regex(config.getCidConfig().getReg()).find(markup)?.groups?.firstOrNull()?.value
            extractedJson?.let {
                try {
                    // The fragment is wrapped in braces to form an object, e.g. "crid":"abc"
                    // becomes {"crid":"abc"}.
                    creativeId = JSONObject("{$it}").optString("crid")
                } catch (e2: JSONException) {
                    SdkLogger.logException(e2)
                }
            }
            markup
        }
    }

    private fun parseCridFromAd(ad: Ad): String? {
        return try {
            config.getAltCidConfig()?.let { cidConfig ->
                AdJsonBuilder.build(
                    AdObjectType.CHARTBOOST_BANNER_CRID,
                    ad,
                    cidConfig.getMe(),
                    cidConfig.getKeys(),
                    cidConfig.getMd()
                )?.optString(cidConfig.getValue())
            }
        } catch (e: Exception) {
            SdkLogger.logException(e)
            null
        }
    }

    private fun parseAdm(ks: AdapterWrapper<String>?) {
        // Ends without change unless the wrapper's owner is a Map.
        val inner = ks?.owner as? Map<*, *> ?: return
        try {
            // A missing or non-string entry throws here and is logged, leaving markup as it was.
            val adm = inner["{% adm %}"] as String
            val bytesToDecode: Any? = inner["{% encoding %}"]
            markup = if (bytesToDecode != null) {
                // An encoding entry that is not a String is passed as null.
                Base64Decoder2.decodeByEncoding(bytesToDecode as? String, adm)
            } else {
                Base64Decoder2.decodeByEncoding("", adm)
            }
        } catch (e: Exception) {
            SdkLogger.logException(e)
        }
    }

    override fun getData(): String? = markup

    // Forgets the parsed ad, so the next setAdRef parses again.
    override fun clear() {
        markup = null
        creativeId = ""
    }

    fun getCreativeId(): String = creativeId
}
