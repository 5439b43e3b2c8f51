/*
 * Extracts creative markup from a Moloco fullscreen ad. setAdRef takes the ad object and has
 * AdMarkupFetcher read a value from it using the config's markup details. It parses that value as
 * a seatbid/bid response and keeps the first bid's creative id and markup. Only markup that opens
 * with a VAST or XML prefix is kept, and it switches the type to VAST video. The getters expose
 * that state, and load() wipes it so the next setAdRef call fetches again.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.adformat.AdDataType
import com.moloco.sdk.publisher.FullscreenAd
import java.lang.ref.WeakReference
import org.json.JSONException
import org.json.JSONObject

class AdMarkup(private val config: AdDataConfig?, private val dataRefId: AdObjectType) :
    BaseAdAdapter3<Any>() {

    private var adViewRef: WeakReference<Any>? = null
    private var data: String? = null
    private var jsonResponse: JSONObject? = null

    private var creativeId: String = ""

    private var dataType: AdDataType = AdDataType.MRAID
    private var format: AdCreativeType = AdCreativeType.HTML

    override fun getData(): String? = data

    override fun getDataType(): AdDataType = dataType

    override fun getFormat(): AdCreativeType = format

    override fun getAdFormatInfo(): AdType? = null

    override fun setAdRef(adView: WeakReference<Any>) {
        // Runs only while no creative id is held and the Moloco class can be loaded. A bid without
        // "crid" leaves the id blank, so a later call tries again.
        if (creativeId.isBlank() && ClassUtils.isClassAvailable("com.moloco.sdk.publisher.FullscreenAd")) {
            // Any other object type becomes a null reference, which ends the call on the next
            // line.
            this.adViewRef = WeakReference<Any>(adView.get() as? FullscreenAd)
            if (this.adViewRef?.get() == null) return
            config?.markupDetails?.let {
                val detail = AdMarkupFetcher.fetch(dataRefId, adViewRef?.get()!!, it.key, it.md)
                detail?.value?.let {
                    // A fetched value that is not JSON is skipped.
                    val response = try {
                        JSONObject(it)
                    } catch (e: JSONException) {
                        return@let
                    }
                    // Bid response: first bid of the first seat bid
                    response.optJSONArray("seatbid")?.let {
                        // An empty seatbid or a missing bid array yields no bid.
                        val bidObject = it.optJSONObject(0)
                            ?.optJSONArray("bid")?.optJSONObject(0)
                        bidObject?.let {
                            // optString gives "" for a missing key, so a bid lacking "adm" leaves
                            // empty markup, which the prefix check below then clears.
                            creativeId = it.optString("crid")
                            data = it.optString("adm")
                        }
                    }
                    // Kept even when the response held no usable bid.
                    jsonResponse = response
                }
            }
            // Example: "<?xml version=..." or "<vast ..." matches case-insensitively and becomes
            // VAST video. "<div>" sets data to null, while dataType and format keep whatever
            // values they already had.
            data?.let { dataValue ->
                when {
                    dataValue.startsWith("<VAST", ignoreCase = true) || dataValue.startsWith(
                        "<?xml",
                        ignoreCase = true
                    ) -> {
                        dataType = AdDataType.VAST
                        format = AdCreativeType.VIDEO
                    }

                    else -> {
                        data = null
                    }
                }
            }
        }
    }

    override fun getSdkName(): String {
        return creativeId
    }

    /**
     * Resets the per-ad state, but dataType and format keep their last values.
     */
    override fun load() {
        adViewRef?.clear()
        adViewRef = null
        jsonResponse = null
        creativeId = ""
        data = null
    }

    override fun clear() {

    }
}
