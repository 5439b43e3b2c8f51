package p.haeg.adapters

import app.ads.Strings
import com.google.gson.Gson
import com.mibefen.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails
import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import org.json.JSONObject

/**
 * A MyTarget format's config, read from the object under [adDataObjectName]: the ad object lookup ("obj")
 * and the player poller ("dpc"; null when absent, so no player is searched), beside the player configs.
 */
open class AdContext(json: JSONObject?, adDataObjectName: String) : PlayerConfigHolder(json, adDataObjectName) {
    protected val gson: Gson = Strings.createGson()
    val adDataObject: JSONObject? = json?.optJSONObject(adDataObjectName)
    var config: RefGenericConfigAdNetworksDetails = RefGenericConfigAdNetworksDetails()
        private set
    var dynamicPollerDetails: RefDynamicPollerConfigAdNetworksDetails? = null
        private set

    init {
        initConfigs()
    }

    open fun initConfigs() {
        adDataObject?.optJSONObject("obj")?.let {
            config = gson.fromJson(it.toString(), RefGenericConfigAdNetworksDetails::class.java)
        }
        dynamicPollerDetails = adDataObject?.optJSONObject("dpc")?.let {
            gson.fromJson(it.toString(), RefDynamicPollerConfigAdNetworksDetails::class.java)
        }
    }
}
