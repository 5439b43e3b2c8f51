/*
 * Pulls a creative id out of a reflected ad object and reports it through getSdkName, while the
 * other adapter hooks do nothing. setAdRef uses AdJsonBuilder and the AdColony client-id config
 * for this format to build a JSON view of the ad, then reads info.metadata.raw_ad_creative_id from
 * it.
 */
package p.haeg.adapters

import com.mibefen.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference
import org.json.JSONObject

class AdColonyCreativeData(
    private val adFormat: AdFormat,
    private val config: AdNetworkConfig2,
    private val cidReflectionId: AdObjectType
) : BaseAdAdapter3<Any>() {
    /**
     * Stays null, so getSdkName gives "", until setAdRef finds an info.metadata object. If that
     * object lacks the key, optString stores "". If the object itself is missing, the earlier
     * value stays.
     */
    private var creativeId: String? = null

    override fun setAdRef(adView: WeakReference<Any>) {
        val details: RefJsonConfigAdNetworksDetails = config.clientIdConfig
        val adJson: JSONObject? = AdJsonBuilder.build(
            cidReflectionId,
            adView.get(),
            details.me,
            details.keys,
            details.getActualMd(AdSdk.ADCOLONY, adFormat)
        )
        adJson?.optJSONObject("info")?.optJSONObject("metadata")?.let {
            creativeId = it.optString("raw_ad_creative_id")
        }
    }

    override fun load() {
        //nothing
    }

    override fun clear() {
        //nothing
    }

    override fun getFormat(): AdCreativeType {
        return AdCreativeType.UNKNOWN
    }

    override fun getAdFormatInfo(): Nothing? {
        return null
    }

    override fun getSdkName(): String {
        return creativeId ?: ""
    }

    override fun getData(): Nothing? {
        return null
    }
}
