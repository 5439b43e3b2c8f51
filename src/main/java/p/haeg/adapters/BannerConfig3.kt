/*
 * Parses one ad type's section of a remote config into typed detail objects. The constructor picks
 * the section named by adType from the given JSON, then loadAll deserialises each known sub-object
 * with Gson. A missing key, a missing section or a null JSON yields a default-constructed detail
 * instead of null. Each load method can be called again later to re-read its field from the same
 * section.
 */
package p.haeg.adapters

import com.mibefen.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails
import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.mibefen.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails
import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import org.json.JSONObject

class BannerConfig3(json: JSONObject?) : PlayerConfigHolder(json, "banner") {

    /**
     * Starts as an empty object, so the loaders read defaults when the input lacks the section.
     * optJSONObject can still set it to null when the section is not an object, and the loaders'
     * safe calls absorb that.
     */
    private var configJson: JSONObject? = null
    lateinit var data: RefJsonConfigAdNetworksDetails
    lateinit var dataSecond: RefStringConfigAdNetworksDetails
    lateinit var creativeId: RefJsonConfigAdNetworksDetails
    lateinit var webView: RefGenericConfigAdNetworksDetails
    lateinit var googleObject: RefJsonConfigAdNetworksDetails
    lateinit var maxObject: RefJsonConfigAdNetworksDetails
    /**
     * Nullable unlike its siblings, though loadDynamicPoller never leaves it null.
     */
    var dynamicPoller: RefDynamicPollerConfigAdNetworksDetails? = null


    /**
     * Must stay above the init block: Kotlin runs property initialisers and init blocks in source
     * order, so gson has to exist before loadAll uses it.
     */
    private val gson: Gson = GsonBuilder().create()

    init {
        configJson = JSONObject()
        if (json?.has(adType) == true) {
            configJson = json.optJSONObject(adType)
        }
        loadAll()
    }

    fun loadCreativeId() {
        // Gson returns null for a null string, so a section without "crid" gives an empty
        // RefJsonConfigAdNetworksDetails.
        creativeId = gson.fromJson(
            configJson?.optJSONObject("crid")?.toString(),
            RefJsonConfigAdNetworksDetails::class.java
        ) ?: RefJsonConfigAdNetworksDetails()
    }

    fun loadData() {
        data = gson.fromJson(
            configJson?.optJSONObject("data")?.toString(),
            RefJsonConfigAdNetworksDetails::class.java
        ) ?: RefJsonConfigAdNetworksDetails()
    }

    fun loadDynamicPoller() {
        dynamicPoller = gson.fromJson(
            configJson?.optJSONObject("ddpc")?.toString(),
            RefDynamicPollerConfigAdNetworksDetails::class.java
        ) ?: RefDynamicPollerConfigAdNetworksDetails()
    }

    fun loadDataSecond() {
        dataSecond = gson.fromJson(
            configJson?.optJSONObject("ds")?.toString(),
            RefStringConfigAdNetworksDetails::class.java
        ) ?: RefStringConfigAdNetworksDetails()
    }

    fun loadGoogleObject() {
        googleObject = gson.fromJson(
            configJson?.optJSONObject("g_obj")?.toString(),
            RefJsonConfigAdNetworksDetails::class.java
        ) ?: RefJsonConfigAdNetworksDetails()
    }

    fun loadMaxObject() {
        maxObject = gson.fromJson(
            configJson?.optJSONObject("m_obj")?.toString(),
            RefJsonConfigAdNetworksDetails::class.java
        ) ?: RefJsonConfigAdNetworksDetails()
    }

    /**
     * Assigns every lateinit field, so reading one before this runs throws
     * UninitializedPropertyAccessException; init calls it once.
     */
    fun loadAll() {
        loadData()
        loadDataSecond()
        loadCreativeId()
        loadWebView()
        loadGoogleObject()
        loadMaxObject()
        loadDynamicPoller()
    }

    fun loadWebView() {
        webView = gson.fromJson(
            configJson?.optJSONObject("wv")?.toString(),
            RefGenericConfigAdNetworksDetails::class.java
        ) ?: RefGenericConfigAdNetworksDetails()
    }

}
