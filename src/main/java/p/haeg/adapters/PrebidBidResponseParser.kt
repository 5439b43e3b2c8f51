/*
 * Fills in the ad unit id and the ad markup from a Prebid bid response. The response is fetched
 * only when Prebid's rendering classes exist and either the data type is unknown or the ad unit id
 * is blank. Seatbids are then scanned for the bid whose impid equals the given id.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.adformat.AdDataType
import org.json.JSONArray
import org.json.JSONObject
import java.lang.ref.WeakReference

abstract class PrebidBidResponseParser(
    adNetworkParams: AdNetworkParams
) : PrebidBaseAdapter(adNetworkParams) {

    fun parseBidResponse(adView: WeakReference<Any>, uuid: String) {
        if (ClassAvailability.isClassAvailable("org.prebid.mobile.rendering.networking.BaseNetworkTask")) {
            if (dataType == AdDataType.UNKNOWN || adUnitId
                    .isBlank()
            ) {
                val response = fetchPrebidResponse(adView)
                response?.let {
                    val json = JSONObject(it)
                    processSeatBids(json, uuid)
                }
            }

        }
    }

    fun processSeatBids(
        json: JSONObject,
        impressionId: String
    ) {
        val seatbid = json.optJSONArray("seatbid") ?: return
        for (i in 0 until seatbid.length()) {
            // A seatbid with no bid array ends the scan. With impids a then u and uuid u, the
            // second seatbid matches and breaks the loop.
            val bids = seatbid.optJSONObject(i).optJSONArray("bid") ?: return
            findMatchingBid(bids, impressionId) ?: continue
            break
        }
    }

    fun findMatchingBid(
        bids: JSONArray,
        impressionId: String
    ): JSONObject? {
        for (j in 0 until bids.length()) {
            val bid = bids.optJSONObject(j) ?: continue
            if (impressionId == bid.optString("impid")) {
                // A match sets adUnitId from crid before parsing adm.
                adUnitId = bid.optString("crid")
                parseAdMarkup(bid.optString("adm"))
                return bid
            }
        }
        return null
    }

}
