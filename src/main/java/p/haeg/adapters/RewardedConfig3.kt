/*
 * Reads the "rewarded" section of a JSON config. Width, height and delay are delegated to
 * RiConfigReader. The "raw" and "wv" subobjects are parsed with Gson into config detail objects
 * during construction, and a missing subobject yields a default-constructed object instead.
 */
package p.haeg.adapters

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails
import org.json.JSONObject
import app.ads.Strings

class RewardedConfig3(jsonObject: JSONObject?) : ViewSizeProvider {
    private val config = RiConfigReader(jsonObject, "rewarded")

    override fun getWidth(): Int = config.getWidth()
    override fun getHeight(): Int = config.getHeight()
    override fun getDelay(): Int = config.getDelay()

    private val gson = Strings.createGson()
    /**
     * A null input, a missing "rewarded" key or a value there that isn't an object all give an
     * empty JSONObject.
     */
    var _json: JSONObject = if (jsonObject?.has("rewarded") == true)
        jsonObject.optJSONObject("rewarded") ?: JSONObject()
    else JSONObject()

    private var rawConfig: RefStringConfigAdNetworksDetails? = null
    private var webViewConfig: RefGenericConfigAdNetworksDetails? = null

    /**
     * The init block must stay after _json and the two config fields. Moved earlier, it would read
     * an uninitialised _json, and the later "= null" initialisers would erase the parsed configs.
     */
    init {
        loadConfigs()
    }

    /**
     * Never null after construction, because loadConfigs always assigns a parsed or default
     * object.
     */
    fun getRawConfig(): RefStringConfigAdNetworksDetails = rawConfig!!
    fun getWebViewConfig() = webViewConfig

    fun loadConfigs() {
        parseRawConfig()
        parseWebViewConfig()
    }

    fun parseRawConfig() {
        val rawJson = _json.optJSONObject("raw")
        rawConfig = if (rawJson == null) RefStringConfigAdNetworksDetails() else
            gson.fromJson(rawJson.toString(), RefStringConfigAdNetworksDetails::class.java)
    }

    fun parseWebViewConfig() {
        val rawJson = _json.optJSONObject("wv")
        webViewConfig = if (rawJson == null) RefGenericConfigAdNetworksDetails() else
            gson.fromJson(rawJson.toString(), RefGenericConfigAdNetworksDetails::class.java)
    }
}
