/*
 * Extends the ad-network config built under the name "native" with four landing-page detail
 * objects. Gson parses them from the JSON sub-objects keyed a_l_page, l_page, l_dpage and l_d.
 * Each loader falls back to a default RefGenericConfigAdNetworksDetails when configJson or its key
 * is missing. Once parseAllConfigs has run, all four fields are therefore set.
 */
package p.haeg.adapters

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import org.json.JSONObject

class NativeAdConfig3(jsonObject: JSONObject?) : AdNetworkConfig4(jsonObject, "native") {
    /**
     * Reading any of these four fields before parseAllConfigs runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var landingPageByCallToAction: RefGenericConfigAdNetworksDetails
    lateinit var landingPageByDescription: RefGenericConfigAdNetworksDetails
    lateinit var alternativeLandingPage: RefGenericConfigAdNetworksDetails
    lateinit var landingPageData: RefGenericConfigAdNetworksDetails
    override fun parseAllConfigs() {
        super.parseAllConfigs()
        loadLandingPageByCallToAction()
        loadLandingPageByDescription()
        loadAlternativeLandingPage()
        loadLandingPageData()
    }

    private fun loadAlternativeLandingPage() {
        alternativeLandingPage =
            configJson?.optJSONObject("a_l_page")?.let {
                // The sub-object is turned back into text because Gson parses strings here, not
                // org.json objects.
                gson.fromJson(it.toString(), RefGenericConfigAdNetworksDetails::class.java)
            } ?: RefGenericConfigAdNetworksDetails()
    }

    private fun loadLandingPageByCallToAction() {
        landingPageByCallToAction =
            configJson?.optJSONObject("l_page")?.let {
                gson.fromJson(it.toString(), RefGenericConfigAdNetworksDetails::class.java)
            } ?: RefGenericConfigAdNetworksDetails()
    }

    private fun loadLandingPageByDescription() {
        landingPageByDescription =
            configJson?.optJSONObject("l_dpage")?.let {
                gson.fromJson(it.toString(), RefGenericConfigAdNetworksDetails::class.java)
            } ?: RefGenericConfigAdNetworksDetails()
    }

    private fun loadLandingPageData() {
        landingPageData =
            configJson?.optJSONObject("l_d")?.let {
                gson.fromJson(it.toString(), RefGenericConfigAdNetworksDetails::class.java)
            } ?: RefGenericConfigAdNetworksDetails()
    }
}
