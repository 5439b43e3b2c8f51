/*
 * A contract for turning an ad object into JSON, optionally with holder context; getAdData returns
 * null unless overridden.
 */
package p.haeg.adapters

import org.json.JSONException
import org.json.JSONObject

interface AdJsonProvider {
    @Throws(JSONException::class)
    fun getJson(adObject: Any): JSONObject?

    fun getJsonWithParams(adObject: Any, any: AdHolder<*>?): JSONObject?

    fun getAdData(): AdEventListener2? {
        return null
    }
}
