/*
 * Reads the rewarded-interstitial ad network config from JSON into tag, generic and two poller
 * settings. When the "rewardedinterstitial" sub-object is present, the constructor narrows
 * configJson to it and then runs parseAll. parseAll calls the base parser first and then the four
 * parsers here. Each parser falls back to a default-built object when its key is missing, so all
 * three lateinit fields are set once parseAll returns.
 */
package p.haeg.adapters

import com.mibefen.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails
import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.mibefen.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails
import org.json.JSONObject

open class RewardedInterstitialConfig(jdata: JSONObject?, reflectionId: AdObjectType) : AdConfigBase3(reflectionId, jdata, "rewardedinterstitial") {


    lateinit var adPoller: RefDynamicPollerConfigAdNetworksDetails
    lateinit var exoplayerDynamicPoller: RefDynamicPollerConfigAdNetworksDetails
    lateinit var genericDetails: RefGenericConfigAdNetworksDetails

    init {
        jdata?.let {
            if (it.has("rewardedinterstitial")) {
                configJson = it.optJSONObject("rewardedinterstitial")
            }
        }
        // Runs after the narrowing above, so each parser reads the sub-object rather than the
        // whole document.
        parseAll()
    }

    final override fun parseAll() {
        super.parseAll()
        parseJsonDetails()
        parseGenericDetails()
        parseAdPoller()
        parseExoPlayerPoller()
    }

    /**
     * Reads key "adpc". For example, a config without that key still leaves adPoller as a default
     * instance rather than uninitialized.
     */
    fun parseAdPoller() {
        val json = configJson.optJSONObject("adpc")
        if (json == null) {
            adPoller = RefDynamicPollerConfigAdNetworksDetails()
            return
        }
        adPoller = gson.fromJson(json.toString(), RefDynamicPollerConfigAdNetworksDetails::class.java)
    }

    fun parseExoPlayerPoller() {
        val json = configJson.optJSONObject("epdpc")
        if (json == null) {
            exoplayerDynamicPoller = RefDynamicPollerConfigAdNetworksDetails()
            return
        }
        exoplayerDynamicPoller = gson.fromJson(json.toString(), RefDynamicPollerConfigAdNetworksDetails::class.java)
    }

    fun parseGenericDetails() {
        genericDetails = configJson.optJSONObject("obj")
                ?.let {
                    gson.fromJson(it.toString(), RefGenericConfigAdNetworksDetails::class.java)
                } ?: RefGenericConfigAdNetworksDetails()
    }


    /**
     * Fills the inherited tagConfig from "tag", or with an empty default.
     */
    fun parseJsonDetails() {
        tagConfig = configJson.optJSONObject("tag")
                ?.let {
                    gson.fromJson(it.toString(), RefJsonConfigAdNetworksDetails::class.java)
                } ?: RefJsonConfigAdNetworksDetails()
    }

}
