/*
 * Turns a Google Mobile Ads NativeAd into a flat JSONObject when that SDK class is present, and
 * other inputs give null. getJsonWithParams instead returns the holder's data when it is a
 * JSONObject.
 */
package p.haeg.adapters

import android.net.Uri
import com.google.android.gms.ads.nativead.NativeAd
import org.json.JSONObject
import p.haeg.adapters.ClassUtils.isAvailable
import p.haeg.adapters.SdkLogger.logException

class NativeAdJsonMapper : AdJsonProvider {

    override fun getAdData(): AdEventListener2? {
        return super.getAdData()
    }

    override fun getJson(nativeAd: Any): JSONObject? {
        // The availability check short-circuits first, so the NativeAd type test runs only when
        // that class exists.
        if (isAvailable("com.google.android.gms.ads.nativead.NativeAd") && nativeAd is NativeAd) {
            return nativeAdToJson(nativeAd)
        }
        return null
    }

    override fun getJsonWithParams(nativeAd: Any, adHolder: AdHolder<*>?): JSONObject? {
        return adHolder?.getData() as? JSONObject
    }

    fun nativeAdToJson(ad: NativeAd): JSONObject? {
        try {
            val result = JSONObject()

            // org.json drops a key whose value is null, so absent fields are simply missing.
            result.put("icon", ad.icon?.uri)
            result.put("advertiser", ad.advertiser)
            result.put("body", ad.body)
            result.put("callToActionText", ad.callToAction)
            result.put("headline", ad.headline)
            result.put("price", ad.price)
            result.put("starRating", ad.starRating)
            result.put("store", ad.store)

            // Image URIs are keyed by position, so two images add the keys "0" and "1".
            ad.images.forEachIndexed { index, image ->
                result.put(index.toString(), image.uri)
            }
            return result
        } catch (e: Exception) {
            logException(e)
            return null
        }
    }
}
