/*
 * Adds two extra config sections on top of the base ad network config parsing, read with gson from
 * the "m_obj" and "obj" JSON objects. Once parseConfigs has run, both fields are non-null, because
 * a missing section falls back to a default-constructed RefGenericConfigAdNetworksDetails.
 */
package p.haeg.adapters

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import org.json.JSONObject

open class AdNetworkConfigHolder(json: JSONObject?, format: String) : AdNetworkConfig(json, format) {

    var details: RefGenericConfigAdNetworksDetails? = null
    var objectDetails: RefGenericConfigAdNetworksDetails? = null

    /**
     * The base parsing runs first, then the details and the object details, in that order.
     */
    override fun parseConfigs() {
        super.parseConfigs()
        parseDetails()
        parseObjectDetails()
    }

    fun parseDetails() {
        // optJSONObject returns null when "m_obj" is absent or is not an object, so the elvis
        // gives a default instance. Otherwise the object is turned back into text and bound to the
        // details class.
        this.details = this.configJson.optJSONObject("m_obj")?.let {
            gson.fromJson(it.toString(), RefGenericConfigAdNetworksDetails::class.java)
        } ?: RefGenericConfigAdNetworksDetails()
    }

    /** The ad object's details ("obj"), beside the middle object's ("m_obj"); a default instance when missing. */
    fun parseObjectDetails() {
        this.objectDetails = this.configJson.optJSONObject("obj")?.let {
            gson.fromJson(it.toString(), RefGenericConfigAdNetworksDetails::class.java)
        } ?: RefGenericConfigAdNetworksDetails()
    }

}
