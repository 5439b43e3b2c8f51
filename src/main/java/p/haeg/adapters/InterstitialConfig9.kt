package p.haeg.adapters

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import org.json.JSONObject

class InterstitialConfig9(jsonObject: JSONObject?): AdConfigData(jsonObject, "interstitial") {

    lateinit var urls: RefGenericConfigAdNetworksDetails

    companion object {
        private val JSON_KEY_URLS = "urls"
    }

    override fun parseAll() {
        super.parseAll()
        loadUrlConfig()
    }

    private fun loadUrlConfig() {
        val details = jsonObject?.optJSONObject(JSON_KEY_URLS)?.let {
            gson.fromJson(it.toString(), RefGenericConfigAdNetworksDetails::class.java)
        }
        // Falls back to an empty details object, so urls is always initialised after parseAll, even
        // without a urls section.
        urls = details ?: RefGenericConfigAdNetworksDetails()
    }

}
