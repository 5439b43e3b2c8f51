/*
 * Turns one ad network's section of a JSON config into typed detail objects when the object is
 * built. The section is the child object keyed by adNetworkId. Each loader takes one named child
 * of it, turns that child back into a string and parses it with Gson. When the child is absent,
 * the loader uses a default-constructed details object instead, so all four lateinit fields are
 * set once init completes.
 */
package p.haeg.adapters

import com.mibefen.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails
import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.google.gson.Gson
import app.ads.Strings
import org.json.JSONObject

abstract class AdNetworkConfig8(adnJson: JSONObject?, adNetworkId: String?) :
    PlayerConfigHolder(adnJson, adNetworkId) {

    protected val gson: Gson = Strings.createGson()
    /**
     * An empty object is used when adnJson is null or has no entry for adNetworkId, so every
     * loader then yields defaults.
     */
    private var configJson = adnJson?.optJSONObject(adNetworkId) ?: JSONObject()
    lateinit var wv: RefGenericConfigAdNetworksDetails
    lateinit var obj: RefGenericConfigAdNetworksDetails
    lateinit var dynamicWV: RefDynamicPollerConfigAdNetworksDetails
    lateinit var levelPlayAdapter: RefGenericConfigAdNetworksDetails

    /**
     * This block runs after gson and configJson are initialized because they are declared above
     * it; moved higher, the loaders would read them uninitialized.
     */
    init {
        loadAllConfigs()
        loadLevelPlayConfig()
    }

    /**
     * Leaves levelPlayAdapter out; init loads that one separately.
     */
    fun loadAllConfigs() {
        loadWvConfig()
        loadObjConfig()
        loadDynamicPollerConfig()
    }

    fun loadWvConfig() {
        wv =
            configJson.optJSONObject("wv")?.toString()?.let { json ->
                gson.fromJson(json, RefGenericConfigAdNetworksDetails::class.java)
            }  ?: RefGenericConfigAdNetworksDetails()
    }

    fun loadDynamicPollerConfig() {
        dynamicWV =
            configJson.optJSONObject("wv_dpc")?.toString()?.let { json ->
                gson.fromJson(json, RefDynamicPollerConfigAdNetworksDetails::class.java)
            } ?: RefDynamicPollerConfigAdNetworksDetails()
    }

    fun loadObjConfig() {
        obj =
            configJson.optJSONObject("obj")?.toString()?.let { json ->
                gson.fromJson(json, RefGenericConfigAdNetworksDetails::class.java)
            } ?: RefGenericConfigAdNetworksDetails()
    }

    fun loadLevelPlayConfig() {
        levelPlayAdapter =
            configJson.optJSONObject("lp_adap")?.toString()?.let { json ->
                gson.fromJson(json, RefGenericConfigAdNetworksDetails::class.java)
            } ?: RefGenericConfigAdNetworksDetails()
    }

}
