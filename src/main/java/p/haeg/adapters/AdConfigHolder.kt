/*
 * Turns one keyed section of a JSON config into three typed detail objects, one each for the
 * "obj", "wv" and "data" sub-entries, and parses them with Gson while the object is being built.
 * The constructor picks the section first, and then parseAll fills every lateinit field. A missing
 * sub-entry yields a default-constructed object, so all three fields are set once construction
 * ends.
 */
package p.haeg.adapters

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import org.json.JSONObject

open class AdConfigHolder(config: JSONObject?, key: String?) : PlayerConfigHolder(config, key) {

    lateinit var objConfig: RefGenericConfigAdNetworksDetails
        private set

    lateinit var wvConfig: RefGenericConfigAdNetworksDetails
        private set

    lateinit var dataConfig: RefStringConfigAdNetworksDetails
        private set

    val gson: Gson = GsonBuilder().create()
    /**
     * Starts as an empty object, so when config is null or lacks key the parsers find no
     * sub-entries and fall back to defaults.
     */
    var rawJson: JSONObject? = JSONObject()
        private set

    init {
        if (config != null && config.has(key)) {
            rawJson = config.optJSONObject(key)
        }
        // Runs after rawJson is chosen, so the parsers read the selected section rather than the
        // empty starting object.
        parseAll()
    }

    fun parseObjConfig() {
        objConfig = rawJson?.optJSONObject("obj")?.let { json ->
            gson.fromJson(json.toString(), RefGenericConfigAdNetworksDetails::class.java)
        } ?: RefGenericConfigAdNetworksDetails()
    }

    fun parseDataConfig() {
        dataConfig = rawJson?.optJSONObject("data")?.let { json ->
            gson.fromJson(json.toString(), RefStringConfigAdNetworksDetails::class.java)
        } ?: RefStringConfigAdNetworksDetails()
    }

    fun parseWvConfig() {
        wvConfig = rawJson?.optJSONObject("wv")?.let { json ->
            gson.fromJson(json.toString(), RefGenericConfigAdNetworksDetails::class.java)
        } ?: RefGenericConfigAdNetworksDetails()
    }

    open fun parseAll() {
        parseObjConfig()
        parseWvConfig()
        parseDataConfig()
    }

}
