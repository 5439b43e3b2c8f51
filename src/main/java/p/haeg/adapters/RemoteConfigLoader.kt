/*
 * Extends config parsing with two more sections. After the base parseAll, the mp_pol and lp_adap
 * objects in the raw JSON are parsed with Gson, and a missing section yields default-constructed
 * details. Both lateinit fields stay unset until parseAll or their own loader runs.
 */
package p.haeg.adapters

import com.mibefen.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails
import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import org.json.JSONObject

class RemoteConfigLoader(
    json: JSONObject?, rawJson: String?
) : AdConfigHolder(json, rawJson) {

    override fun parseAll() {
        super.parseAll()
        loadPlayerPoller()
        loadLevelPlayAdapter()
    }

    lateinit var playerPoller: RefDynamicPollerConfigAdNetworksDetails
    fun loadPlayerPoller() {
        // A JSON object is converted to a string and then parsed by Gson into the details class.
        this.playerPoller = (rawJson?.optJSONObject("mp_pol")?.toString()?.let { props ->
            gson.fromJson(props, RefDynamicPollerConfigAdNetworksDetails::class.java)
        } ?: RefDynamicPollerConfigAdNetworksDetails())
    }

    lateinit var levelPlayAdapter: RefGenericConfigAdNetworksDetails
    fun loadLevelPlayAdapter() {
        this.levelPlayAdapter = (rawJson?.optJSONObject("lp_adap")?.toString()?.let { props ->
            gson.fromJson(props, RefGenericConfigAdNetworksDetails::class.java)
        } ?: RefGenericConfigAdNetworksDetails())
    }
}
