/*
 * Turns a BidMachine NativeAd into a JSON object holding its text, video flag and image URLs, or
 * returns a controller's data when that data is already JSON.
 */
package p.haeg.adapters

import io.bidmachine.ImageData
import io.bidmachine.nativead.NativeAd
import org.json.JSONObject
import p.haeg.adapters.ClassUtils.isAvailable

class NativeAdJsonMapper2 : AdJsonProvider {

    override fun getJson(ad: Any): JSONObject? {
        // The class-name check runs first, so the NativeAd type test is reached only when the
        // BidMachine class is present; any other ad gives null.
        if (isAvailable(NATIVE_AD_PACKAGE) && ad is NativeAd) {
            return JSONObject().apply {
                // JSONObject.put with a null value removes the key, so a missing title,
                // description or call to action is left out rather than stored as null.
                put(NATIVE_TITLE_FIELD, ad.title)
                put(NATIVE_DESC_FIELD, ad.description)
                put(CALL_TO_ACTION_FIELD, ad.callToAction)
                put(NATIVE_VIDEO_FIELD, ad.hasVideo())
                ad.icon?.remoteUrl?.let { put(ICON_FIELD, it) }
                ad.mainImage?.remoteUrl?.let { put(IMAGE_FIELD, it) }
            }
        }
        return null
    }

    override fun getJsonWithParams(
        nativeAd: Any,
        adNetworkController: AdHolder<*>?,
    ): JSONObject? {
        // nativeAd is not read; the result is null unless the controller's data is a JSONObject.
        adNetworkController?.getData()?.let { data ->
            if (data is JSONObject) {
                return data
            }
        }
        return null
    }

    companion object {
        private const val CALL_TO_ACTION_FIELD = "action"
        private const val NATIVE_TITLE_FIELD = "title"
        private const val NATIVE_DESC_FIELD = "description"
        private const val NATIVE_VIDEO_FIELD = "has_video"
        private const val ICON_FIELD = "icon"
        private const val IMAGE_FIELD = "image"

        private const val NATIVE_AD_PACKAGE = "io.bidmachine.nativead.NativeAd"
    }
}
