/*
 * Banner network settings that, after the base parsing, turn the optional "m_obj" entry into a
 * RefGenericConfigAdNetworksDetails and fall back to an empty instance.
 */
package p.haeg.adapters

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import org.json.JSONObject

class BannerNetworkConfig(
    jsonObject: JSONObject?
) : AdNetworkConfig4(jsonObject, "banner") {

    /**
     * This is assigned only in parseMediatorObject, so reading it before parseAllConfigs runs
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mediatorObject: RefGenericConfigAdNetworksDetails

    override fun parseAllConfigs() {
        super.parseAllConfigs()
        parseMediatorObject()
    }

    private fun parseMediatorObject() {
        mediatorObject = configJson?.optJSONObject("m_obj")?.let {
            gson.fromJson(it.toString(), RefGenericConfigAdNetworksDetails::class.java)
        } ?: RefGenericConfigAdNetworksDetails()
    }

}
