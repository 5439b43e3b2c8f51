package p.haeg.adapters

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import org.json.JSONObject

/* This class parses the "obj", "wv", "v_data", "v_data_x" and "data" sections of the
* JSON object stored under the given key.
* */
open class AdNetworkConfig4 : PlayerConfigHolder {
    /* Gson instance used for parsing JSON data. */
    val gson: Gson = GsonBuilder().create()
    /* The JSON object stored under the key. */
    var configJson: JSONObject? = JSONObject()

    /**
     * gson and configJson are initialised before this body runs. A missing key leaves an empty
     * JSONObject. A key holding a non-object value makes configJson null.
     */
    constructor(json: JSONObject?, key: String?) : super(json, key) {
        if (json?.has(key) == true) {
            configJson = json.optJSONObject(key)
        }

        // Called from the constructor, so a subclass override runs before that subclass's own
        // fields are initialised. An override must still set all five lateinit properties, or
        // reading them throws UninitializedPropertyAccessException.
        parseAllConfigs()
    }

    /* Parsed from the "obj" section. */
    lateinit var obj: RefGenericConfigAdNetworksDetails

    /* Parsed from the "wv" section. */
    lateinit var wv: RefGenericConfigAdNetworksDetails

    /* Parsed from the "data" section. */
    lateinit var data: RefStringConfigAdNetworksDetails

    /* Parsed from the "v_data" and "v_data_x" sections. */
    lateinit var vastData: RefStringConfigAdNetworksDetails
    /**
     * Filled from "v_data_x" independently of vastData. Both are always set, even to empty
     * defaults.
     */
    lateinit var vastDataBackup: RefStringConfigAdNetworksDetails


    /**
     * Parses all configuration data from JSON.
     *
     * This method calls various parsing methods to extract and initialize different configuration objects.
     */
    open fun parseAllConfigs() {
        // Each parser reads only configJson and writes its own property, so the order does not
        // matter.
        parseObjectConfig()
        parseWebViewConfig()
        parseVastConfig()
        parseVastBackupConfig()
        parseDataConfig()
    }

    /**
     * Parses the "data" section from JSON.
     *
     * Initializes the `data` property with the parsed data or a default instance if
     * the JSON object is null.
     */
    fun parseDataConfig() {
        // A missing or non-object section gives a default instance. Gson type mismatches are not
        // caught and leave the constructor.
        val configJsonObject = configJson?.optJSONObject("data")
        val dataConfig = configJson?.let {
            configJsonObject?.let { json ->
                gson.fromJson(json.toString(), RefStringConfigAdNetworksDetails::class.java)
            }
        }
        this.data = dataConfig ?: RefStringConfigAdNetworksDetails()
    }

    /**
     * Parses the "obj" section from JSON.
     *
     * Initializes the `obj` property with the parsed data or a default instance if
     * the JSON object is null.
     */
    fun parseObjectConfig() {
        val configJsonObject = configJson?.optJSONObject("obj")
        val objectConfig = configJson?.let {
            configJsonObject?.let { json ->
                gson.fromJson(json.toString(), RefGenericConfigAdNetworksDetails::class.java)
            }
        }
        this.obj = objectConfig ?: RefGenericConfigAdNetworksDetails()
    }

    /**
     * Parses the "v_data" section from JSON.
     *
     * Initializes the `vastData` property with the parsed data or a default instance if
     * the JSON object is null.
     */
    fun parseVastConfig() {
        val configJsonObject = configJson?.optJSONObject("v_data")
        val vastConfig = configJson?.let {
            configJsonObject?.let { json ->
                gson.fromJson(json.toString(), RefStringConfigAdNetworksDetails::class.java)
            }
        }
        this.vastData = vastConfig ?: RefStringConfigAdNetworksDetails()
    }
    /**
     * Parses the "v_data_x" section from JSON.
     *
     * Initializes the `vastDataBackup` property with the parsed data or a default instance if
     * the JSON object is null.
     */
    fun parseVastBackupConfig() {
        val configJsonObject = configJson?.optJSONObject("v_data_x")
        val vastBackupConfig = configJson?.let {
            configJsonObject?.let { json ->
                gson.fromJson(json.toString(), RefStringConfigAdNetworksDetails::class.java)
            }
        }
        this.vastDataBackup = vastBackupConfig ?: RefStringConfigAdNetworksDetails()
    }
    /**
     * Parses the "wv" section from JSON.
     *
     * Initializes the `wv` property with the parsed data or a default instance if
     * the JSON object is null.
     */
    fun parseWebViewConfig() {
        val configJsonObject = configJson?.optJSONObject("wv")
        val webViewConfig = configJson?.let {
            configJsonObject?.let { json ->
                gson.fromJson(json.toString(), RefGenericConfigAdNetworksDetails::class.java)
            }
        }
        this.wv = webViewConfig ?: RefGenericConfigAdNetworksDetails()
    }
}
