/*
 * Pulls the section for one ad format out of a network's JSON configuration and maps its "wv",
 * "cid", "obj" and "dpc" sub-objects onto four typed detail fields with Gson. Each field starts as
 * a default-constructed instance and is replaced only when its key is present, so a missing
 * section keeps its default. All parsing happens in init against configJson. Callers outside the
 * class can read the fields but cannot set them.
 */
package p.haeg.adapters

import com.mibefen.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails
import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.mibefen.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import org.json.JSONObject

open class AdNetworkConfig2(defaultConfig: JSONObject?, adFormat: String) : PlayerConfigHolder(defaultConfig, adFormat) {
    private val gson: Gson = GsonBuilder().create()
    /**
     * Stays empty when init finds no object for the ad format, so parsing finds no sections and
     * every field keeps its default.
     */
    private var configJson: JSONObject = JSONObject()
    var webViewConfig: RefGenericConfigAdNetworksDetails = RefGenericConfigAdNetworksDetails()
        private set
    var clientIdConfig: RefJsonConfigAdNetworksDetails = RefJsonConfigAdNetworksDetails()
        private set
    var objectConfig: RefGenericConfigAdNetworksDetails = RefGenericConfigAdNetworksDetails()
        private set
    var dynamicPollerConfig: RefDynamicPollerConfigAdNetworksDetails = RefDynamicPollerConfigAdNetworksDetails()
        private set

    init {
        // optJSONObject gives null for a missing key or a non-object value, and a null
        // defaultConfig is skipped by the safe call.
        defaultConfig?.optJSONObject(adFormat)?.let {
            configJson = it
            parseAllConfigs()
        }
        parseAllConfigs()
    }

    private fun parseWebViewConfig() {
        configJson.optJSONObject("wv")?.let {
            // Gson reads JSON text rather than org.json objects, so the section is serialized with
            // toString first. A section whose shape does not match the target type makes fromJson
            // throw out of the constructor.
            webViewConfig = gson.fromJson(it.toString(), RefGenericConfigAdNetworksDetails::class.java)
        }
    }

    private fun parseObjectConfig() {
        configJson.optJSONObject("obj")?.let {
            objectConfig = gson.fromJson(it.toString(), RefGenericConfigAdNetworksDetails::class.java)
        }
    }

    private fun parseClientIdConfig() {
        configJson.optJSONObject("cid")?.let {
            clientIdConfig = gson.fromJson(it.toString(), RefJsonConfigAdNetworksDetails::class.java)
        }
    }

    private fun parseDynamicPollerConfig() {
        configJson.optJSONObject("dpc")?.let {
            dynamicPollerConfig = gson.fromJson(it.toString(), RefDynamicPollerConfigAdNetworksDetails::class.java)
        }
    }

    private fun parseAllConfigs() {
        parseWebViewConfig()
        parseClientIdConfig()
        parseObjectConfig()
        parseDynamicPollerConfig()
    }
}
