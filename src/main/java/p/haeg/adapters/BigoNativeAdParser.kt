/*
 * Turns Bigo native ads into JSON, either by copying a NativeAd's fields or by returning JSON
 * already held in an AdHolder.
 */
package p.haeg.adapters

import org.json.JSONObject
import sg.bigo.ads.api.NativeAd

class BigoNativeAdParser : AdJsonProvider {

    override fun getJson(ad: Any): JSONObject? {
        // Returns null when the Bigo class is missing or the ad is another type; the class check
        // runs before the type check.
        return if (ClassUtils.isClassPresent("sg.bigo.ads.api.NativeAd") && ad is NativeAd) {
            val bigoJsonBuilder = JSONObject().apply {
                put("title", ad.title)
                put("description", ad.description)
                put("action", ad.callToAction)
                // The "type" and "has_video_controller" keys are written only when their source
                // values are non-null.
                ad.creativeType?.name?.let { put("type", it) }
                put("advertiser", ad.advertiser)
                put("warning", ad.warning)
                put("hasIcon", ad.hasIcon())
                ad.videoController?.let { put("has_video_controller", true) }
            }
            bigoJsonBuilder
        } else null
    }

    override fun getJsonWithParams(
        nativeAd: Any,
        adData: AdHolder<*>?,
    ): JSONObject? {
        val json = adData?.getData()
        return if (json is JSONObject) {
            json
        } else {
            null
        }
    }

}
