/*
 * Reads the "interstitial" section of the configuration JSON into two typed detail objects, one
 * from "wv" and one from "max_adview". PlayerConfigHolder receives the same JSON first. Each field
 * starts as a default instance and is replaced when parsed with Gson.
 */
package p.haeg.adapters

import app.ads.Strings
import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import org.json.JSONObject

class InterstitialConfig3(
    json: JSONObject?
) : PlayerConfigHolder(json, adType = "interstitial") {

    var webViewConfig: RefGenericConfigAdNetworksDetails = RefGenericConfigAdNetworksDetails()
        private set

    var maxAdViewConfig: RefGenericConfigAdNetworksDetails = RefGenericConfigAdNetworksDetails()
        private set

    init {
        // A null json, or one without an "interstitial" object, leaves both configs at their
        // defaults.
        json?.optJSONObject("interstitial")?.let { playerCfg ->
            parseMaxAdView(playerCfg)
            parseWebView(playerCfg)
        }
    }

    fun parseWebView(playerCfg: JSONObject) {
        val wvJson = playerCfg.optJSONObject("wv")
        // A missing "wv" object is passed to Gson as empty input, and a null result falls back to
        // a new default instance.
        webViewConfig =
            Strings.createGson().fromJson(
                wvJson?.toString() ?: "",
                RefGenericConfigAdNetworksDetails::class.java
            ) ?: RefGenericConfigAdNetworksDetails()
    }

    /**
     * Runs before parseWebView in init, but the two parses are independent and each falls back to
     * its own default.
     */
    fun parseMaxAdView(playerCfg: JSONObject) {
        val maxAdViewJson = playerCfg.optJSONObject("max_adview")
        maxAdViewConfig =
            Strings.createGson().fromJson(
                maxAdViewJson?.toString() ?: "",
                RefGenericConfigAdNetworksDetails::class.java
            ) ?: RefGenericConfigAdNetworksDetails()
    }

}
