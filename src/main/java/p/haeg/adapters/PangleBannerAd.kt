/*
 * Collects metadata for a Pangle banner ad: the creative JSON, a target URL, a creative id and
 * whether the creative is video. setAdRef fills these in. It first uses AdJsonBuilder with the
 * paths in BannerConfig3; if that yields nothing, it decrypts the bid adm held in the ad's AdSlot
 * field. The getters expose the results. load() drops the metadata so the next setAdRef rebuilds
 * it, and clear() reloads the config.
 */
package p.haeg.adapters

import android.webkit.WebView
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.bytedance.sdk.component.embedapplog.PangleEncryptManager
import com.bytedance.sdk.openadsdk.AdSlot
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

class PangleBannerAd(private val coroutineScope: CoroutineScope) : BaseAdAdapter3<Any?>() {

    /**
     * Assigned in init through loadConfig, so it is set before setAdRef can read it.
     */
    private lateinit var config: BannerConfig3
    /**
     * These two defaults hold until processAdValue sees a supported image mode.
     */
    private var creativeType = AdType.NATIVE_BANNER_AD
    private var adMediaType = AdCreativeType.NORMAL
    private var creativeId = ""
    private var adMetadata: JSONObject? = null
    private var loader: DynamicPoller<*>? = null

    init {
        loadConfig()
    }

    override fun clear() {
        loadConfig()
    }

    override fun setAdRef(adView: WeakReference<Any?>) {
        adView.get()?.let { targetAd ->
            if (creativeId.isBlank() || adMetadata == null) {
                if (targetAd is WebView) {
                    // Ads backed by a WebView return here with nothing collected.
                    return
                }
                adMetadata = AdJsonBuilder.build(
                    AdObjectType.PANGLE_JSON_BANNER_DATA,
                    targetAd,
                    config.data.me,
                    config.data.keys,
                    config.data.md
                )
                // The encrypted bid data is tried only when the builder yields nothing.
                if (adMetadata == null) {
                    adMetadata = decryptBidData(targetAd)
                }
                // Both steps read adMetadata, so they must run after it is assigned.
                extractTargetUrl()
                processAdValue()

                // A missing object or key gives an empty id, which leaves creativeId blank so a
                // later call retries.
                creativeId = AdJsonBuilder.build(
                    AdObjectType.PANGLE_JSON_BANNER_CREATIVE_ID,
                    targetAd,
                    config.creativeId.me,
                    config.creativeId.keys,
                    config.creativeId.md
                )?.optString(config.creativeId.value, "").orEmpty()

            }
        }
    }

    /**
     * Returns null when either Pangle class is missing, when there is no AdSlot or bidAdm, when
     * the decrypted text is blank, or when the array named by config.dataSecond.key has no first
     * object. Otherwise it wraps that first object as {"creative": ...}, the shape that
     * extractTargetUrl and processAdValue read.
     */
    private fun decryptBidData(ad: Any?): JSONObject? {
        return runCatchingSafe {
            if (!ClassUtils.isClassAvailable("com.bytedance.sdk.openadsdk.AdSlot")) return@runCatchingSafe null
            if (!ClassUtils.isClassAvailable("com.bytedance.sdk.component.embedapplog.PangleEncryptManager")) return@runCatchingSafe null
            val slot =
                ReflectionUtils.findFieldOfType(
                    AdSlot::class.java,
                    ad,
                    0
                )
            val admData = slot?.bidAdm
            if (!admData.isNullOrBlank()) {
                // The adm is parsed as JSON, and its message field is passed to decryptType4; the
                // second value of the result is used as the decrypted JSON text.
                val bidAdm = JSONObject(admData).optString("message")
                val message = PangleEncryptManager.decryptType4(bidAdm)
                return@runCatchingSafe message.second.let {
                    if (it.isNotBlank()) {
                        JSONObject(it)
                            .optJSONArray(config.dataSecond.key)?.optJSONObject(0)
                            ?.let { creative ->
                                JSONObject().apply { put("creative", creative) }
                            }
                    } else {
                        return@runCatchingSafe null
                    }
                }
            } else {
                return@runCatchingSafe null
            }
        }
    }

    /**
     * Missing creative stores nothing. A missing or blank dynamic_creative becomes "", which fails
     * takeIf and falls back to download_url under the value findValueByKey returns for app; that
     * value can be "". Example: dynamic_creative "{\"target_url\":\"x\"}" stores x as target_url.
     */
    private fun extractTargetUrl() = runCatchingSafe {
        adMetadata?.let { metadata ->
            metadata
                .optJSONObject("creative")?.optString("dynamic_creative")
                ?.let { creativeData ->
                    return@runCatchingSafe (if (creativeData.isNotBlank()) JSONObject(creativeData).optString("target_url") else "")
                        .takeIf { url -> url.isNotBlank() }
                        ?.let {
                            metadata.put("target_url", it)
                        }
                        ?: (metadata.findValueByKey("app") as JSONObject?)?.optString("download_url")
                            ?.apply {
                                metadata.put("target_url", this)
                            }
                }
        }
    }

    private fun processAdValue() = runCatchingSafe {
        // A missing creative gives -1, and a missing image_mode gives 0 through optInt before the
        // support check.
        val mode = adMetadata?.optJSONObject("creative")?.optInt("image_mode") ?: -1
        if (TikTokSdkChecker.isSupportedAdType(mode)) {
            adMediaType = AdCreativeType.VIDEO
            creativeType = AdType.UNIFIED_NATIVE_AD_WITH_VIDEO
        }
    }

    override fun getFormat(): AdCreativeType {
        return adMediaType
    }

    override fun getSdkName(): String {
        return creativeId
    }

    override fun getAdFormatInfo(): AdType {
        return creativeType
    }

    override fun getData(): JSONObject? {
        return adMetadata
    }

    private fun loadConfig() {
        config = AdapterManager.defaultInstance()
            .getAdapter(AdSdk.PANGLE, AdFormat.BANNER) as BannerConfig3
    }

    /**
     * Stops and drops any poller and clears the metadata so the next setAdRef rebuilds it;
     * creativeId and the two type fields are kept.
     */
    override fun load() {
        loader?.stop()
        loader = null
        adMetadata = null
    }
}
