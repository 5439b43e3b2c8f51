/*
 * Reads the native-format ad configuration. It adds title and store URL reference details, which
 * Gson parses from the t_data and s_data objects of rawJson.
 */
package p.haeg.adapters

import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails
import com.mibefen.sdk.engine.adformat.AdFormat
import org.json.JSONObject

class NativeRefConfig(jsonObject: JSONObject?) :
    AdConfigHolder(jsonObject, AdFormat.NATIVE.name.lowercase()) {

    lateinit var titleData: RefStringConfigAdNetworksDetails
    lateinit var storeURLData: RefStringConfigAdNetworksDetails

    /**
     * titleData and storeURLData are lateinit and are set only here, after super.parseAll, so
     * reading them before parseAll has run throws UninitializedPropertyAccessException.
     */
    override fun parseAll() {
        super.parseAll()
        loadTitleData()
        loadStoreUrlData()
    }

    private fun loadStoreUrlData() {
        val parsed = rawJson?.optJSONObject("s_data")?.let { obj ->
            gson.fromJson(obj.toString(), RefStringConfigAdNetworksDetails::class.java)
        }
        // A null rawJson or a missing s_data object falls back to a default detail named
        // store_url, so the field is always set once this runs.
        this.storeURLData = parsed ?: RefStringConfigAdNetworksDetails("store_url", "", 7)
    }

    private fun loadTitleData() {
        val parsed = rawJson?.optJSONObject("t_data")?.let { obj ->
            gson.fromJson(obj.toString(), RefStringConfigAdNetworksDetails::class.java)
        }
        this.titleData = parsed ?: RefStringConfigAdNetworksDetails("title", "", 7)
    }
}
