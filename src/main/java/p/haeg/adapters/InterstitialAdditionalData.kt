/*
 * Parses the interstitial network config. After the base parse, it reads the a_data object into
 * additionalData with Gson, falling back to an empty RefStringConfigAdNetworksDetails.
 */
package p.haeg.adapters

import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails
import org.json.JSONObject

class InterstitialAdditionalData public constructor(json: JSONObject?) :
    AdNetworkConfig3(json, "interstitial") {

    /**
     * Declared lateinit, so reading it before parseAll throws
     * UninitializedPropertyAccessException.
     */
    lateinit var additionalData: RefStringConfigAdNetworksDetails

    override fun parseAll() {
        super.parseAll()
        parseAdditionalData()
    }

    private fun parseAdditionalData() {
        val aData = jsonObject?.optJSONObject("a_data")
        val data = aData?.let {
            gson.fromJson(it.toString(), RefStringConfigAdNetworksDetails::class.java)
        }
        additionalData = data ?: RefStringConfigAdNetworksDetails()
    }
}
