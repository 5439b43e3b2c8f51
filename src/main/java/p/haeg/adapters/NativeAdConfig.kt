/*
 * Parses the "native" section of an ad-network config and adds two nested blocks, "j_data" and
 * "l_page". Each block is decoded with Gson and replaced by an empty default when absent.
 */
package p.haeg.adapters

import com.mibefen.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails
import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails
import org.json.JSONObject

internal class NativeAdConfig(jsonConfig: JSONObject?) : AdConfigData(jsonConfig, "native") {

    /**
     * Both fields are lateinit, so reading either one before its parse method has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var jsonData: RefJsonConfigAdNetworksDetails
    lateinit var landingPage: RefStringConfigAdNetworksDetails

    override fun parseAll() {
        super.parseAll()

        parseJsonConfig()
        parseLandingPageConfig()
    }

    fun parseJsonConfig() {
        // optJSONObject yields null when the key is missing or is not an object. Both cases, and a
        // null jsonObject, fall back to a default instance.
        val jDataJson = jsonObject?.let {
            it.optJSONObject("j_data")
        }
        val jDataConfig = jDataJson?.let {
            gson.fromJson(it.toString(), RefJsonConfigAdNetworksDetails::class.java)
        }
        jsonData = jDataConfig ?: RefJsonConfigAdNetworksDetails()
    }

    fun parseLandingPageConfig() {
        val landingPageJson = jsonObject?.let {
            it.optJSONObject("l_page")
        }
        val landingPageConfig = landingPageJson?.let {
            gson.fromJson(it.toString(), RefStringConfigAdNetworksDetails::class.java)
        }
        landingPage = landingPageConfig ?: RefStringConfigAdNetworksDetails()
    }
}
