package p.haeg.adapters

import app.ads.Strings
import com.google.gson.Gson
import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import org.json.JSONObject

/**
 * A Moloco format's config, read from the object under [adFormat]: the ad object lookup ("obj") and the
 * bid markup lookup ("markup"; null when absent, so no markup is read).
 */
open class AdDataConfig(json: JSONObject?, adFormat: String) : PlayerConfigHolder(json, adFormat) {
    private val gson: Gson = Strings.createGson()
    private val configJson: JSONObject? = json?.optJSONObject(adFormat)
    private val details: RefGenericConfigAdNetworksDetails =
        configJson?.optJSONObject("obj")?.let {
            gson.fromJson(it.toString(), RefGenericConfigAdNetworksDetails::class.java)
        } ?: RefGenericConfigAdNetworksDetails()
    val markupDetails: RefGenericConfigAdNetworksDetails? =
        configJson?.optJSONObject("markup")?.let {
            gson.fromJson(it.toString(), RefGenericConfigAdNetworksDetails::class.java)
        }

    fun getDetails(): RefGenericConfigAdNetworksDetails = details
}
