/*
 * Turns a Vungle native ad into a JSON object holding its text fields and star rating. It can also
 * pass on JSON that an ad holder already has.
 */
package p.haeg.adapters

import org.json.JSONObject

internal class NativeAdDataExtractor : AdJsonProvider {

    override fun getJson(nativeAd: Any): JSONObject? {

        // Returns null, not an empty object, when the Vungle SDK class is absent.
        if (!ClassAvailability.isClassAvailable(
                "com.vungle.ads.NativeAd",
            )
        ) return null

        val json = JSONObject()

        // Anything that isn't a Vungle NativeAd gives an empty object.
        with(nativeAd as? com.vungle.ads.NativeAd) {
            this?.let {
                json.put("description", this.getAdBodyText())
                json.put("title", this.getAdTitle())
                json.put("action_text", this.getAdCallToActionText())
                json.put("ad_start_rating", this.getAdStarRating())
                json.put("sponsored_text", this.getAdSponsoredText())
            }
        }
        return json
    }

    override fun getJsonWithParams(nativeAd: Any, adHolder: AdHolder<*>?): JSONObject? {
        val holderData = adHolder?.getData()
        return if (holderData is JSONObject) holderData
        else null
    }


}
