/*
 * Reads one ad format's section from a JSON config and converts its "nav" and "wv" sub-objects
 * into RefGenericConfigAdNetworksDetails with Gson. All parsing runs once in the constructor, and
 * the two results are then exposed read-only.
 */
package p.haeg.adapters

import app.ads.Strings
import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.google.gson.Gson
import org.json.JSONObject

internal open class AdFormatConfigHolder(
    private val obj: JSONObject,
    private val adFormat: String,
) {
    private val gson: Gson = Strings.createGson()
    private var formatJson: JSONObject
    var navDetails: RefGenericConfigAdNetworksDetails? = null
        private set
    var webViewDetails: RefGenericConfigAdNetworksDetails? = null
        private set

    init {
        // This must run first because both parsers read formatJson. A missing or non-object format
        // key gives an empty object, so each parser then falls back to its fixed default.
        formatJson = parseFormatJson()
        webViewDetails = parseWebViewDetails()
        navDetails = parseNavDetails()
    }

    private fun parseFormatJson(): JSONObject {
        return obj.optJSONObject(adFormat) ?: JSONObject()
    }

    private fun parseNavDetails(): RefGenericConfigAdNetworksDetails? {
        val navJson = formatJson.optJSONObject("nav")
        return if (navJson == null) {
            RefGenericConfigAdNetworksDetails(3, 0, 0, null)
        } else {
            gson.fromJson(navJson.toString(), RefGenericConfigAdNetworksDetails::class.java)
        }
    }

    private fun parseWebViewDetails(): RefGenericConfigAdNetworksDetails? {
        val wvJson = formatJson.optJSONObject("wv")
        return if (wvJson == null) {
            RefGenericConfigAdNetworksDetails(10, 0, 0, null)
        } else {
            gson.fromJson(wvJson.toString(), RefGenericConfigAdNetworksDetails::class.java)
        }
    }
}
