/*
 * Builds ad markup with AdJsonBuilder from the ad object and the config's tag settings, then
 * parses that markup once into the filter data exposed as adSdkInfo. setAdRef fills value only
 * while it is blank, and onAdMarkupSet parses only while result is null, so load must clear both
 * before another ad can be handled.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

internal class GamBannerLoader(
    private val config: AdConfigBase3?,
    private val mediationSdk: AdSdk,
    private val adFormat: AdFormat,
    private val refId: AdObjectType
) : BaseAdAdapter3<Any>()  {

    override fun getSdkName(): String {
        return ""
    }

    override fun getPlacementId(): String? {
        return value
    }

    private var value: String? = null

    override fun getData(): Nothing? {
        return null
    }

    private var result: AdFilterData? = null

    override val adSdkInfo: AdFilterData?
        get() = result

    override fun load() {
        value = null
        result = null
    }

    override fun clear() {}

    override fun setAdRef(adView: WeakReference<Any>) {
        if (value.isNullOrBlank() && config != null) {
            val ref = adView.get()
            if (ref != null) {
                val refConfig = config.tagConfig
                if (refConfig != null) {
                    val json = AdJsonBuilder.build(refId, ref, refConfig.me, refConfig.keys, refConfig.getActualMd(mediationSdk, adFormat))
                    // The markup is read from the built JSON under the key named by
                    // refConfig.value; a null JSON leaves value null.
                    value = json?.optString(refConfig.value)
                }
                // Also reached when there is no tag config, so the parse step runs with whatever
                // value holds, including null.
                onAdMarkupSet(value)
            }
        }
    }

    override fun onAdMarkupSet(value: String?) {
        // Only the first markup is parsed; later ones are ignored until load resets result.
        if (result == null) {
            super.onAdMarkupSet(value)
            result = AdMarkupParser.parse(value)
        }
    }
}
