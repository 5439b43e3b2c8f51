/*
 * Turns a PrebidNativeAd into a flat JSONObject of its asset fields, or returns the data an
 * AdHolder holds.
 */
package p.haeg.adapters

import org.json.JSONObject
import org.prebid.mobile.PrebidNativeAd

class PrebidNativeAdExtractor : AdJsonProvider {

    override fun getJson(nativeAd: Any): JSONObject? {
        return if (nativeAd is PrebidNativeAd) {
            buildPrebidJson(nativeAd)
        } else null
    }

    override fun getJsonWithParams(nativeAd: Any, params: AdHolder<*>?): JSONObject? {
        // nativeAd is ignored here; the result is null when params is null or its data is not a
        // JSONObject.
        return params?.getData() as? JSONObject
    }

    private fun buildPrebidJson(prebidAd: PrebidNativeAd): JSONObject? {
        return try {
            JSONObject().apply {
                put("icon", prebidAd.iconUrl)
                put("title", prebidAd.title)
                // The body key takes sponsoredBy, not the description.
                put("body", prebidAd.sponsoredBy)
                put("callToActionText", prebidAd.callToAction)
                put("description", prebidAd.description)
                put("imageUrl", prebidAd.imageUrl)
                // Image URLs go under their position as the key; two images give keys "0" and "1".
                prebidAd.images.forEachIndexed { index, nativeImage ->
                    put(index.toString(), nativeImage.url)
                }
            }
        } catch (ex: Exception) {
            // Any exception yields null instead of a partly filled object.
            SdkLogger.logException(ex)
            null
        }
    }
}
