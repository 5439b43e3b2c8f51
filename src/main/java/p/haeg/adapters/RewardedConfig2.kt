/*
 * Parses the rewarded section of a network JSON configuration into typed detail objects. The
 * constructor narrows configJson to the "rewarded" child when it exists and then runs parseAll,
 * which does the base parsing before filling the tag, generic, adpc, epdpc and prebid_epdpc
 * fields. Each loader deserializes its child object with gson or falls back to a
 * default-constructed instance, so none of these fields is left null by parsing. Width, height and
 * delay come from a separate reader.
 */
package p.haeg.adapters

import com.mibefen.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails
import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.mibefen.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails
import org.json.JSONObject

class RewardedConfig2(jsonObj: JSONObject?) :
    AdConfigBase3(
        AdObjectType.GAM_REWARDED_CID,
        jsonObj, "rewarded"
    ), ViewSizeProvider {

    /**
     * Reads from the whole jsonObj, not from the narrowed configJson.
     */
    @JvmField
    val helper = RiConfigReader(jsonObj, adFormat = "rewarded")
    @JvmField
    var genericConfig: RefGenericConfigAdNetworksDetails? = null
    @JvmField
    var epdpcConfig: RefDynamicPollerConfigAdNetworksDetails? = null
    @JvmField
    var adpcConfig: RefDynamicPollerConfigAdNetworksDetails? = null
    @JvmField
    var prebidEpdpcConfig: RefDynamicPollerConfigAdNetworksDetails? = null

    override fun getWidth() = helper.getWidth()
    override fun getHeight() = helper.getHeight()
    override fun getDelay() = helper.getDelay()

    /**
     * Without a "rewarded" key, configJson keeps the value the base constructor gave it, and
     * parsing runs against that.
     */
    init {
        if (jsonObj != null) {
            if (jsonObj.has("rewarded")) {
                configJson = jsonObj.optJSONObject("rewarded")
            }
        }
        parseAll()
    }

    /**
     * Base parsing runs first; each loader then reads configJson on its own and writes one field,
     * so the loaders' order among themselves does not change the result.
     */
    override fun parseAll() {
        super.parseAll()

        loadTag()
        loadGeneric()
        loadAdpc()
        loadEpdpc()
        loadPrebidEpdpc()
    }

    fun getGenericConfig() = genericConfig
    fun getEpdpcConfig() = epdpcConfig

    fun loadGeneric() {
        // optJSONObject returns null for a missing key or a non-object value, and a null
        // configJson short-circuits too; all three cases give an empty default.
        configJson?.optJSONObject("obj")?.let {
            genericConfig = gson.fromJson(it.toString(), RefGenericConfigAdNetworksDetails::class.java)
        } ?: run {
            genericConfig = RefGenericConfigAdNetworksDetails()
        }
    }

    fun loadAdpc() {
        configJson?.optJSONObject("adpc")?.let {
            adpcConfig = gson.fromJson(it.toString(), RefDynamicPollerConfigAdNetworksDetails::class.java)

        } ?: run {
            adpcConfig = RefDynamicPollerConfigAdNetworksDetails()
        }
    }

    fun loadEpdpc() {
        configJson?.optJSONObject("epdpc")?.let {
            epdpcConfig = gson.fromJson(it.toString(), RefDynamicPollerConfigAdNetworksDetails::class.java)

        } ?: run {
            epdpcConfig = RefDynamicPollerConfigAdNetworksDetails()
        }
    }

    /**
     * Same pattern as loadEpdpc, under the prebid_epdpc key.
     */
    fun loadPrebidEpdpc() {
        configJson?.optJSONObject("prebid_epdpc")?.let {
            prebidEpdpcConfig = gson.fromJson(it.toString(), RefDynamicPollerConfigAdNetworksDetails::class.java)
        } ?: run {
            prebidEpdpcConfig = RefDynamicPollerConfigAdNetworksDetails()
        }
    }

    fun loadTag() {
        configJson?.optJSONObject("tag")?.let {
            tagConfig = gson.fromJson(it.toString(), RefJsonConfigAdNetworksDetails::class.java)

        } ?: run {
            tagConfig = RefJsonConfigAdNetworksDetails()
        }
    }

}
