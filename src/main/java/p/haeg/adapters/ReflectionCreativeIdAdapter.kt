/*
 * Reads a rewarded ad's raw creative id by building a JSON view of the ad object from reflection
 * config and taking info.metadata.raw_ad_creative_id. setAdRef stores the id in both creativeId
 * and the cache. load clears only the cached copy, so the next setAdRef reads again while
 * getSdkName still returns the last id.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class ReflectionCreativeIdAdapter(
    private val reflectionId: AdObjectType,
    private val config: RewardedConfig4
) : BaseAdAdapter3<Any>() {

    private var cachedCreativeId: String? = null
    private var isVideo = false
    private var creativeId = ""

    override fun getFormat(): AdCreativeType = if (isVideo) {
        AdCreativeType.VIDEO
    } else {
        AdCreativeType.NORMAL
    }

    override fun getSdkName(): String {
        return creativeId
    }

    override fun setAdRef(adView: WeakReference<Any>) {
        val ad = adView.get()
        if (ad == null) return
        // Reads when no id is known yet or after load has cleared the cache.
        if (creativeId.isBlank() || cachedCreativeId == null) {
            val json = AdJsonBuilder.build(
                reflectionId,
                ad,
                config.clientIdConfig.getMe(),
                config.clientIdConfig.getKeys(),
                config.clientIdConfig.getActualMd(AdSdk.ADCOLONY, AdFormat.REWARDED)
            )

            // If any part of the path is absent, both ids stay unchanged; if only the key is
            // absent, both become an empty string.
            json?.optJSONObject("info")
                ?.optJSONObject("metadata")
                ?.optString("raw_ad_creative_id", "")
                ?.let {
                    creativeId = it
                    cachedCreativeId = it
                }
        }
    }

    override fun getData(): String? = cachedCreativeId

    override fun getAdFormatInfo(): AdType? = null

    override fun load() {
        cachedCreativeId = null
    }

    override fun clear() {

    }
}
