/*
 * Selects the JSON object for one ad format from a configuration object and uses Gson to turn its
 * "w_b_r" entry into winnerDetails. A missing config, format or entry, or a format value that is
 * not an object, yields a default RefGenericConfigAdNetworksDetails, so winnerDetails is set once
 * construction ends.
 */
package p.haeg.adapters

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import org.json.JSONObject

open class AdNetworkConfigParser(config: JSONObject?, adFormat: String) {
    private val gson: Gson = GsonBuilder().create()
    var winnerDetails: RefGenericConfigAdNetworksDetails? = null
    protected var adFormatJson: JSONObject? = null


    fun parseConfig() {
        parseWinnerConfig()
    }

    fun parseWinnerConfig() {
        val winner = adFormatJson?.optJSONObject(
            "w_b_r"
        )
        if (winner == null) {
            winnerDetails = RefGenericConfigAdNetworksDetails()
            return
        }
        val json = winner.toString()
        winnerDetails = gson.fromJson(
            json,
            RefGenericConfigAdNetworksDetails::class.java
        )
    }


    /**
     * This block sits below the property initializers, so gson already exists when parseConfig
     * runs; moving it above them would leave gson null during parsing.
     */
    init {
        adFormatJson = JSONObject()
        if (config?.has(adFormat) == true) {
            adFormatJson = config.optJSONObject(adFormat)
        }
        parseConfig()
    }
}
