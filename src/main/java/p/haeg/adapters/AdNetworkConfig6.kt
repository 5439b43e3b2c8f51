/*
 * Builds a set of per-network config objects from the JSON section named by key, and gets view
 * width, height and delay from a separate RiConfigReader. The constructor stores the object found
 * under key in configJson and then calls loadAll, which fills every lateinit field. Each load
 * method reads one short key from configJson and deserializes it with Gson when it is a JSON
 * object; otherwise it assigns a fallback built from fixed constructor arguments. The biddingMd,
 * biddingVastMd and biddingJsonMd getters read biddingTimingDetail, so they depend on loadAll
 * having run.
 */
package p.haeg.adapters

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.mibefen.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import org.json.JSONObject

open class AdNetworkConfig6(json: JSONObject?, key : String?) : ViewSizeProvider {

    /**
     * Reads the raw json and key rather than configJson; a null key becomes "rewarded" here, while
     * configJson then stays the empty object.
     */
    private val riConfigReader = RiConfigReader(json, key ?: "rewarded")
    private val gson: Gson = GsonBuilder().create()
    /**
     * Starts as an empty object, so when json is null or lacks key, every load method finds no
     * entry and takes its fallback.
     */
    var configJson: JSONObject? = JSONObject()

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this block must
     * stay below the three properties above or loadAll would run before gson is set. Because
     * loadAll is open, a subclass override called from here runs before that subclass's own
     * properties are initialized.
     */
    init {
        if (json != null && json.has(key)) {
            configJson = json.optJSONObject(key)
        }
        loadAll()
    }

    override fun getWidth(): Int = riConfigReader.getWidth()
    override fun getHeight(): Int = riConfigReader.getHeight()
    override fun getDelay(): Int = riConfigReader.getDelay()

    /**
     * Each of these fields is assigned only by its load method, and reading one before it is set
     * throws UninitializedPropertyAccessException.
     */
    lateinit var biddingInfoObj: RefGenericConfigAdNetworksDetails
    lateinit var biddingDataObj: RefGenericConfigAdNetworksDetails
    lateinit var legacyBiddingInfoObj: RefGenericConfigAdNetworksDetails
    lateinit var legacyBiddingDataObj: RefGenericConfigAdNetworksDetails
    lateinit var biddingTimingDetail: RefGenericConfigAdNetworksDetails
    lateinit var expirationObj: RefGenericConfigAdNetworksDetails
    lateinit var networkDecisionObj: RefGenericConfigAdNetworksDetails
    lateinit var smashListenerObj: RefGenericConfigAdNetworksDetails
    lateinit var weakRefObj: RefGenericConfigAdNetworksDetails
    lateinit var revenueData: RefJsonConfigAdNetworksDetails

    /**
     * Converts with toInt on every read, so these getters reflect any later reload of
     * biddingTimingDetail.
     */
    val biddingMd get() = biddingTimingDetail.md.toInt()
    val biddingVastMd get() = biddingTimingDetail.vastMD.toInt()
    val biddingJsonMd get() = biddingTimingDetail.jsonMD.toInt()

    fun loadBiddingDataObj() {
        // optJSONObject returns null both when the key is missing and when its value is not a JSON
        // object, so either case takes the fallback; a null configJson does the same through the
        // safe call.
        val json = configJson?.optJSONObject("b_d_obj")
        biddingDataObj = if (json != null) {
            // Serializes the org.json object back to a string because Gson parses text, not
            // JSONObject instances.
            gson.fromJson(json.toString(), RefGenericConfigAdNetworksDetails::class.java)
        } else {
            RefGenericConfigAdNetworksDetails(
                7,
                0,
                0,
                null
            )
        }
    }

    fun loadBiddingInfoObj() {
        val json = configJson?.optJSONObject("b_i_obj")
        biddingInfoObj = if (json != null) {
            gson.fromJson(json.toString(), RefGenericConfigAdNetworksDetails::class.java)
        } else {
            RefGenericConfigAdNetworksDetails(
                3,
                0,
                0,
                null
            )
        }

    }

    fun loadBiddingTimingDetail() {
        val json = configJson?.optJSONObject("b_t_d_c")
        biddingTimingDetail = if (json != null) {
            gson.fromJson(json.toString(), RefGenericConfigAdNetworksDetails::class.java)
        } else {
            RefGenericConfigAdNetworksDetails(
                30,
                50,
                3,
                null
            )
        }
    }

    fun loadExpirationObj() {
        val json = configJson?.optJSONObject("exp_obj")
        expirationObj = if (json != null) {
            gson.fromJson(json.toString(), RefGenericConfigAdNetworksDetails::class.java)
        } else {
            RefGenericConfigAdNetworksDetails(
                3,
                0,
                0,
                null
            )
        }
    }

    fun loadLegacyBiddingDataObj() {
        val json = configJson?.optJSONObject("l_b_d_obj")
        legacyBiddingDataObj = if (json != null) {
            gson.fromJson(json.toString(), RefGenericConfigAdNetworksDetails::class.java)
        } else {
            RefGenericConfigAdNetworksDetails(
                5,
                0,
                0,
                null
            )
        }
    }

    fun loadLegacyBiddingInfoObj() {
        val json = configJson?.optJSONObject("l_b_i_obj")
        legacyBiddingInfoObj = if (json != null) {
            gson.fromJson(json.toString(), RefGenericConfigAdNetworksDetails::class.java)
        } else {
            RefGenericConfigAdNetworksDetails(
                5,
                0,
                0,
                null
            )
        }
    }

    fun loadNetworkDecisionObj() {
        val json = configJson?.optJSONObject("n_d_obj")
        networkDecisionObj = if (json != null) {
            gson.fromJson(json.toString(), RefGenericConfigAdNetworksDetails::class.java)
        } else {
            RefGenericConfigAdNetworksDetails(
                6,
                0,
                0,
                null
            )
        }
    }

    /**
     * Unlike the other loaders, this one uses RefJsonConfigAdNetworksDetails and its no-argument
     * constructor as the fallback.
     */
    fun loadRevenueData() {
        val json = configJson?.optJSONObject("rv_j_d")
        revenueData = if (json != null) {
            gson.fromJson(json.toString(), RefJsonConfigAdNetworksDetails::class.java)
        } else {
            RefJsonConfigAdNetworksDetails()
        }
    }

    fun loadSmashListenerObj() {
        val json = configJson?.optJSONObject("s_l_obj")
        smashListenerObj = if (json != null) {
            gson.fromJson(json.toString(), RefGenericConfigAdNetworksDetails::class.java)
        } else {
            RefGenericConfigAdNetworksDetails(
                7,
                0,
                0,
                null
            )
        }
    }

    fun loadWeakRefObj() {
        val json = configJson?.optJSONObject("wr_obj")
        weakRefObj = if (json != null) {
            gson.fromJson(json.toString(), RefGenericConfigAdNetworksDetails::class.java)
        } else {
            RefGenericConfigAdNetworksDetails(
                0,
                0,
                0,
                null
            )
        }
    }

    /**
     * Calling this again re-reads configJson and replaces every field. No loader reads a field set
     * by another, so the order here does not change the results.
     */
    open fun loadAll() {
        loadBiddingInfoObj()
        loadBiddingDataObj()
        loadLegacyBiddingInfoObj()
        loadLegacyBiddingDataObj()
        loadBiddingTimingDetail()
        loadNetworkDecisionObj()
        loadSmashListenerObj()
        loadWeakRefObj()
        loadExpirationObj()
        loadRevenueData()
    }
}
