/*
 * Reads one nested JSON object from a config payload and turns five of its sub-objects into typed
 * ad-network detail objects with Gson. The constructor picks the nested object by key, then
 * parseAll runs each parser. Every parser stores a default-constructed object when its sub-object
 * is missing, so all five fields are set once construction ends.
 */
package p.haeg.adapters

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import org.json.JSONObject

open class AdConfigData(json: JSONObject?, key: String?): PlayerConfigHolder(json, key) {

    lateinit var maxObject: RefGenericConfigAdNetworksDetails
    lateinit var googleObject: RefGenericConfigAdNetworksDetails
    lateinit var data: RefStringConfigAdNetworksDetails
    lateinit var dataTarget: RefStringConfigAdNetworksDetails
    lateinit var creativeId: RefStringConfigAdNetworksDetails

    /**
     * This must stay above the init block: Kotlin runs property initializers and init blocks in
     * declaration order, and parseAll needs gson and jsonObject to be set already.
     */
    val gson: Gson = GsonBuilder().create()

    var jsonObject: JSONObject? = JSONObject()
        private set

    init {
        // If the key is missing, jsonObject stays an empty object. If the key maps to a value that
        // is not an object, optJSONObject yields null. In both cases each parser falls back to its
        // default.
        if (json != null && key != null && json.has(key)) {
            jsonObject = json.optJSONObject(key)
        }

        // parseAll is open, so a subclass override runs here, before that subclass's own property
        // initializers.
        parseAll()
    }

    open fun parseAll() {
        parseMaxObject()
        parseGoogleObject()
        parseData()
        parseDataTarget()
        parseCreativeId()
    }

    fun parseMaxObject() {
        val maxObject = jsonObject?.optJSONObject("max_obj")
        this.maxObject = maxObject?.let { gson.fromJson(it.toString(), RefGenericConfigAdNetworksDetails::class.java) } ?: RefGenericConfigAdNetworksDetails()
    }

    fun parseGoogleObject() {
        val googleObject = jsonObject?.optJSONObject("g_obj")
        this.googleObject = googleObject?.let { gson.fromJson(it.toString(), RefGenericConfigAdNetworksDetails::class.java) } ?: RefGenericConfigAdNetworksDetails()
    }

    fun parseData() {
        val data = jsonObject?.optJSONObject("data")
        this.data = data?.let { gson.fromJson(it.toString(), RefStringConfigAdNetworksDetails::class.java) } ?: RefStringConfigAdNetworksDetails()
    }

    fun parseDataTarget() {
        val dataTarget = jsonObject?.optJSONObject("data_target")
        this.dataTarget = dataTarget?.let { gson.fromJson(it.toString(), RefStringConfigAdNetworksDetails::class.java) } ?: RefStringConfigAdNetworksDetails()
    }

    fun parseCreativeId() {
        val creativeManager = jsonObject?.optJSONObject("crid")
        this.creativeId = creativeManager?.let { gson.fromJson(it.toString(), RefStringConfigAdNetworksDetails::class.java) } ?: RefStringConfigAdNetworksDetails()
    }


}
