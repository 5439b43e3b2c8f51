/*
 * getJson always yields an empty object, while getJsonWithParams returns the holder's data only if
 * it is a JSONObject, else null.
 */
package p.haeg.adapters

import org.json.JSONObject

class NativeMetaDataExtractor : AdJsonProvider {

    override fun getJson(nativeAd: Any): JSONObject {
        return JSONObject()
    }

    override fun getJsonWithParams(nativeAd: Any, adDataHolder: AdHolder<*>?): JSONObject? {
        val adDataObj = adDataHolder?.getData()
        return if (adDataObj is JSONObject) adDataObj else null
    }

}
