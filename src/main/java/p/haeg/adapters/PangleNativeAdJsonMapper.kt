/*
 * Maps a Pangle native ad's icon URL, description, title, button text and media type name into
 * JSON. It returns null for non-PAGNativeAd input or missing ad data.
 */
package p.haeg.adapters

import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd
import org.json.JSONObject

class PangleNativeAdJsonMapper : AdJsonProvider {

    override fun getJson(nativeAd: Any): JSONObject? {
        return (nativeAd as? PAGNativeAd)?.let {
            it.nativeAdData?.let { ad ->
                JSONObject().apply {
                    put("icon", ad.icon.imageUrl)
                    put("description", ad.description)
                    put("title", ad.title)
                    put("buttonText", ad.buttonText)
                    put("mediaType", ad.mediaType.name)
                }
            }
        }
    }

    /**
     * Ignores the ad and returns the holder's data only when that data is already a JSONObject.
     */
    override fun getJsonWithParams(nativeAd: Any, adDataHolder: AdHolder<*>?): JSONObject? {
        return adDataHolder?.getData() as? JSONObject
    }
}
