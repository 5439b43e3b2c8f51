package p.haeg.adapters

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import org.json.JSONObject

class InterstitialConfig9(jsonObject: JSONObject?): AdConfigData(jsonObject, "interstitial") {

    lateinit var urls: RefGenericConfigAdNetworksDetails

    companion object {
        private val JSON_KEY_URLS = "urls"
    }

    override fun onInit() {
        super.onInit()
        loadUrlConfig()
    }

    private fun loadUrlConfig() {
        val details = getConfigJson()?.optJSONObject(JSON_KEY_URLS)?.let {
            getGson().fromJson(it.toString(), RefGenericConfigAdNetworksDetails::class.java)
        }
        // Falls back to an empty details object, so urls is always initialised after onInit, even
        // without a urls section.
        urls = details ?: RefGenericConfigAdNetworksDetails()
    }

}
