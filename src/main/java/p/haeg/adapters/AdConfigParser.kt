/*
 * Picks one nested JSON object out of the parent under the given key and, during construction,
 * turns its sub-objects into config models with Gson; the getters only hand back what that pass
 * stored. Each sub-key fills its own field, and a field keeps its default when its key is missing
 * or is not a JSON object. So the ad, dialog and event configs stay null, while the web view and
 * Prebid configs stay as empty instances. getPlayerConfig returns null at this level.
 */
package p.haeg.adapters

import app.ads.Strings
import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase
import com.mibefen.sdk.engine.adformat.AdDataType
import org.json.JSONObject

open class AdConfigParser(jsonObject: JSONObject?, key: String?) : PlayerConfigHolder(jsonObject,key), PlayerConfigProvider {
    private var adDialogConfig: RefGenericConfigAdNetworksDetails? = null
    private var acDialogConfig: RefGenericConfigAdNetworksDetails? = null
    private var eventConfig: RefGenericConfigAdNetworksDetails? = null
    private var adConfig: RefGenericConfigAdNetworksDetails? = null
    /**
     * Starts as an empty RemoteAdConfig, so getConfigOwner never returns null even without a
     * "prebid_cfg" entry.
     */
    private var prebidConfig: RemoteAdConfig = RemoteAdConfig()
    protected val gson = Strings.createGson()
    /**
     * Stays empty when the key is absent. It becomes null when the key holds something other than
     * a JSON object, which turns every parse step into a no-op.
     */
    private var json: JSONObject? = JSONObject()
    private var webViewConfig: RefGenericConfigAdNetworksDetails = RefGenericConfigAdNetworksDetails()


    override fun getConfigOwner(): RemoteAdConfig {
        return prebidConfig
    }

    /**
     * Placed after all property declarations because Kotlin runs initializers in textual order, so
     * gson and json exist before parseAll reads them.
     */
    init {
        if (jsonObject?.has(key) == true)
            json = jsonObject.optJSONObject(key)
        parseAll()
    }

    fun getAdConfig(): RefGenericConfigAdNetworksDetails? {
        return adConfig;
    }

    fun getAdDialogConfig(): RefGenericConfigAdNetworksDetails? {
        return adDialogConfig
    }

    fun getAcDialogConfig(): RefGenericConfigAdNetworksDetails? {
        return acDialogConfig
    }

    fun getEventConfig(): RefGenericConfigAdNetworksDetails? {
        return eventConfig
    }

    fun getWebViewConfig(): RefGenericConfigAdNetworksDetails {
        return webViewConfig
    }

    /**
     * Like the other parse methods, it turns the org.json object back into text so Gson can map it
     * onto the model class.
     */
    fun parseAdConfig() {
        json?.optJSONObject("ad_obj")?.let {
            adConfig = gson.fromJson(it.toString(), RefGenericConfigAdNetworksDetails::class.java)
        }
    }

    fun parseAdDialog() {
        json?.optJSONObject("a_dialog")?.let {
            adDialogConfig = gson.fromJson(it.toString(), RefGenericConfigAdNetworksDetails::class.java)
        }
    }

    fun parseAcDialog() {
        json?.optJSONObject("ac_dialog")?.let {
            acDialogConfig = gson.fromJson(it.toString(), RefGenericConfigAdNetworksDetails::class.java)
        }
    }

    fun parseEvent() {
        json?.optJSONObject("event")?.let {
            eventConfig = gson.fromJson(it.toString(), RefGenericConfigAdNetworksDetails::class.java)
        }
    }

    /**
     * Each step writes a separate field, so their order has no effect; a later call overwrites
     * only the fields whose keys are present.
     */
    fun parseAll() {
        parseWebView()
        parseAdDialog()
        parseAcDialog()
        parseEvent()
        parseAdConfig()
        parsePrebid()
    }

    fun parsePrebid() {
        json?.optJSONObject("prebid_cfg")?.let {
            prebidConfig = gson.fromJson(it.toString(), RemoteAdConfig::class.java)
        }
    }

    fun parseWebView() {
        json?.optJSONObject("wv")?.let {
            webViewConfig = gson.fromJson(it.toString(), RefGenericConfigAdNetworksDetails::class.java)
        }
    }

    override fun getPlayerConfig(
        adDataType: AdDataType,
        playerConfigOwner: PlayerConfigOwner
    ): RefPlayerConfigBase? {
        return null
    }


}
