/*
 * Reads two optional web view sections from the "interstitial" ad data object and parses each with
 * gson into its config type. The base class parsing in super.initConfigs runs first.
 */
package p.haeg.adapters

import com.mibefen.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails
import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import org.json.JSONObject

class InterstitialWebViewConfig(jsonConfig: JSONObject?) :
    AdContext(jsonConfig, adDataObjectName = "interstitial") {


    /**
     * Both lateinit fields are set only in initConfigs; reading them before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var webViewDynamicPoller : RefDynamicPollerConfigAdNetworksDetails
    lateinit var webView : RefGenericConfigAdNetworksDetails


    override fun initConfigs() {
        super.initConfigs()
        parseDynamicPollerConfig()
        parseWebViewConfig()
    }

    private fun parseWebViewConfig() {

        val cfgObj = adDataObject?.optJSONObject("wv_obj")

        // A missing adDataObject or a missing "wv_obj" yields a default instance, so the field is
        // always set once this runs.
        webView = cfgObj?.let {
            gson.fromJson(it.toString(), RefGenericConfigAdNetworksDetails::class.java)
        } ?: RefGenericConfigAdNetworksDetails()

    }

    private fun parseDynamicPollerConfig() {
        val cfgObj = adDataObject?.optJSONObject("wv_dpc")
        // Same rule as the web view section: when "wv_dpc" is absent, a default poller config is
        // used.
        webViewDynamicPoller =
            cfgObj?.let {
                gson.fromJson(
                    it.toString(),
                    RefDynamicPollerConfigAdNetworksDetails::class.java
                )
            } ?: RefDynamicPollerConfigAdNetworksDetails()

    }


}
