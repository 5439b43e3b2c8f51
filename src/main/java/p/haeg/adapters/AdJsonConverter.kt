/*
 * Turns a MaxAd into a flat JSONObject of its native assets and its network, placement and revenue
 * fields. For the params variant, it takes the JSON held by an AdHolder and makes sure the native
 * part sits under "ortb_response.value.native". Neither method throws for input of the wrong type:
 * they return an empty object or null instead.
 */
package p.haeg.adapters

import com.applovin.mediation.MaxAd
import org.json.JSONObject
import p.haeg.adapters.SdkLogger.logException

class AdJsonConverter : AdJsonProvider {

    /**
     * Input that is not a MaxAd gives an empty object. A MaxAd without a native ad gets only the
     * network fields. org.json drops a key whose put value is null, so absent fields leave no key.
     */
    override fun getJson(nativeAd: Any): JSONObject {
        val adJson = JSONObject()
        (nativeAd as? MaxAd)?.let { maxAd ->
            maxAd.nativeAd?.also { nativeAd ->
                nativeAd.icon?.let {
                    adJson.put("icon", it.uri)
                }
                adJson.put("advertiser", nativeAd.advertiser)
                adJson.put("body", nativeAd.body)
                adJson.put("callToActionText", nativeAd.callToAction)
                adJson.put("mediaContentAspectRatio", nativeAd.mediaContentAspectRatio)
                adJson.put("title", nativeAd.title)
            }
            adJson.put("dspName", maxAd.dspName)
            adJson.put("dspId", maxAd.dspId)
            adJson.put("networkName", maxAd.networkName)
            adJson.put("networkPlacement", maxAd.networkPlacement)
            adJson.put("placement", maxAd.placement)
            adJson.put("revenue", maxAd.revenue)
            adJson.put("revenuePrecision", maxAd.revenuePrecision)
            adJson.put("adReviewCreativeId", maxAd.adReviewCreativeId)
            // Written as width x height, e.g. "320x50".
            adJson.put("size", "${maxAd.size.width}x${maxAd.size.height}")
        }
        return adJson
    }

    /**
     * The nativeAd argument is not used. The result is null when the holder is null or its data is
     * not a JSONObject.
     */
    override fun getJsonWithParams(nativeAd: Any, adHolder: AdHolder<*>?): JSONObject? {
        return (adHolder?.getData() as? JSONObject?)?.let {
            wrapNativeResponse(it)
        }
    }

    // Walks down "ortb_response.value.native"; if only the last key is missing,
    // the object reached so far is put under it
    private fun wrapNativeResponse(originalResponse: JSONObject): JSONObject {
        try {
            val keys = "ortb_response.value.native".split(".")
            var objectToSearchIn = originalResponse
            keys.forEachIndexed { index, key ->
                if (objectToSearchIn.has(key)) {
                    objectToSearchIn = objectToSearchIn.getJSONObject(key)
                } else if (index == keys.lastIndex) {
                    // Replaces ortb_response.value with {"native": <old value object>}, e.g.
                    // {"ortb_response":{"value":{"a":1}}} becomes
                    // {"ortb_response":{"value":{"native":{"a":1}}}}. If "ortb_response" itself is
                    // missing, getJSONObject throws, and the response comes back unchanged after
                    // logging.
                    originalResponse.getJSONObject(keys[0]).put(
                        keys[1],
                        JSONObject().put(keys[2], objectToSearchIn)
                    )
                    return originalResponse
                }
            }
        } catch (exception: Exception) {
            // Failures are only logged. The caller always gets the same object it passed in.
            logException(exception)
        }
        return originalResponse
    }
}
