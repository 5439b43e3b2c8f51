/*
 * Picks one ad type's section out of a JSON config and turns four of its sub-objects into typed
 * detail holders with Gson. The constructor narrows the buffer to the section keyed by adType,
 * then parseAll fills obj, wv, data and internalData in that order. Each parse falls back to an
 * empty holder when its key is missing, so none of the lateinit fields is left unset after
 * construction.
 */
package p.haeg.adapters

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import org.json.JSONObject

open class AdNetworkConfig3(dataBuffer: JSONObject?, adType: String?) :
    PlayerConfigHolder(dataBuffer, adType) {

    lateinit var obj: RefGenericConfigAdNetworksDetails
        private set
    lateinit var wv: RefGenericConfigAdNetworksDetails
        private set
    lateinit var data: RefStringConfigAdNetworksDetails
        private set
    internal lateinit var internalData: RefStringConfigAdNetworksDetails
        private set
    /**
     * Declared above the init block so it is already built when parseAll runs from the
     * constructor.
     */
    val gson: Gson = GsonBuilder().create()
    /**
     * Starts empty, so a null buffer or a missing adType key makes every parse yield a default
     * holder; if the key holds a non-object, optJSONObject gives null and the parses handle that
     * too.
     */
    var jsonObject: JSONObject? = JSONObject()
        private set

    init {
        dataBuffer?.let { buffer ->
            adType.takeIf { it != null && buffer.has(it) }
                ?.let { key -> jsonObject = buffer.optJSONObject(key) }
        }
        parseAll()
    }

    open fun parseAll() {
        parseObjData()
        parseWvData()
        parseData()
        parseInternalData()
    }

    private fun parseData() {
        data = jsonObject?.optJSONObject("data")
            ?.let { gson.fromJson(it.toString(), RefStringConfigAdNetworksDetails::class.java) }
            ?: RefStringConfigAdNetworksDetails()
    }

    private fun parseInternalData() {
        internalData = jsonObject?.optJSONObject("in_data")
            ?.let { gson.fromJson(it.toString(), RefStringConfigAdNetworksDetails::class.java) }
            ?: RefStringConfigAdNetworksDetails()
    }

    private fun parseObjData() {
        obj = jsonObject?.optJSONObject("obj")
            ?.let { gson.fromJson(it.toString(), RefGenericConfigAdNetworksDetails::class.java) }
            ?: RefGenericConfigAdNetworksDetails()
    }

    private fun parseWvData() {
        wv = jsonObject?.optJSONObject("wv")
            ?.let { gson.fromJson(it.toString(), RefGenericConfigAdNetworksDetails::class.java) }
            ?: RefGenericConfigAdNetworksDetails()
    }

}
