/*
 * Holds ad network configuration read by Gson, with each field mapped from a short JSON key
 * through SerializedName. Keys absent from the JSON keep their defaults: an empty list or null.
 */
package p.haeg.adapters

import com.mibefen.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails
import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.mibefen.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails
import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails
import com.google.gson.annotations.SerializedName

/**
 * Open, so subclasses can add their own keys on top of these.
 */
open class RemoteAdConfig {
    /**
     * Adapter names listed under the adapters key; empty when the key is missing.
     */
    @SerializedName("adapters")
    val adapters: List<String> = listOf()

    @SerializedName("ad_data")
    val adDataConfig: RefJsonConfigAdNetworksDetails? = null

    /**
     * Dynamic poller config read from the adpc key.
     */
    @SerializedName("adpc")
    val adpcConfig: RefDynamicPollerConfigAdNetworksDetails? = null

    @SerializedName("wv")
    val webViewConfig: RefGenericConfigAdNetworksDetails? = null

    @SerializedName("a_dialog")
    val adDialogConfig: RefGenericConfigAdNetworksDetails? = null

    @SerializedName("e_c_dialog")
    private val errorCodeDialogConfig: RefGenericConfigAdNetworksDetails? = null

    @SerializedName("ad_uuid")
    val adUuidConfig: RefGenericConfigAdNetworksDetails? = null

    /**
     * String configs under ad_uuid_regex_list; stays an empty list when the key is missing.
     */
    @SerializedName("ad_uuid_regex_list")
    private val adUuidRegexList: List<RefStringConfigAdNetworksDetails> = listOf()

    @SerializedName("p_data")
    val pDataConfig: RefGenericConfigAdNetworksDetails? = null

    @SerializedName("p_uuid")
    val pUuidConfig: RefGenericConfigAdNetworksDetails? = null
}
