/*
 * Parses the rewarded section of the config, adding its "urls" object to the base fields through
 * Gson. When the section or key is missing, a default details object is used, so urls is always
 * set once parseAll returns; reading it before then throws because it is lateinit.
 */
package p.haeg.adapters

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import org.json.JSONObject

internal class RewardedAdConfig(json: JSONObject?) : AdConfigData(json, "rewarded") {
    lateinit var urls: RefGenericConfigAdNetworksDetails
    override fun parseAll() {
        super.parseAll()
        parseUrls()
    }

    private fun parseUrls() {
        urls = jsonObject?.optJSONObject("urls")?.let { json ->
            gson.fromJson(json.toString(), RefGenericConfigAdNetworksDetails::class.java)
        } ?: RefGenericConfigAdNetworksDetails()
    }
}
