/*
 * Searches a Prebid bid response for the bid behind a given ad and records its creative id, markup
 * and header-bidding details on the adapter. findPrebidBid proceeds only when the Prebid
 * networking class is loadable and the adapter still lacks a data type or an ad unit id. It then
 * walks the seatbid entries and their bids. A bid is picked either by complete targeting when the
 * uuid is blank, or by matching the uuid against its cache ids or hb_uuid. selectBid then stores
 * its crid and parses its adm.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.adformat.AdDataType
import java.lang.ref.WeakReference
import org.json.JSONArray
import org.json.JSONObject

abstract class PrebidBidParser(
    adnetworkParams: AdNetworkParams,
) : PrebidBaseAdapter(adnetworkParams) {

    fun findPrebidBid(adView: WeakReference<Any>, uuid: String) {
        if (!ClassUtils.isClassAvailable("org.prebid.mobile.rendering.networking.BaseNetworkTask")) return

        // Searches only while the data type is still UNKNOWN or no adUnitId is stored.
        if (dataType == AdDataType.UNKNOWN || adUnitId.isNullOrBlank()) {
            fetchPrebidResponse(adView)?.let { json ->
                scanSeatBids(JSONObject(json), uuid)
            }
        }
    }

    private fun scanSeatBids(root: JSONObject, uuid: String) {
        val seatBid = root.optJSONArray("seatbid") ?: return

        for (i in 0 until seatBid.length()) {
            // A seat without a bid array ends the whole scan, and the first matched bid in any
            // seat stops it.
            val bids = seatBid.optJSONObject(i).optJSONArray("bid") ?: return
            val bid = findMatchingBid(bids, uuid)
            if (bid != null) return
        }
    }

    private fun findMatchingBid(bids: JSONArray, uuid: String): JSONObject? {
        for (i in 0 until bids.length()) {
            val bid = bids.optJSONObject(i) ?: continue
            val targeting = bid.optJSONObject("ext")?.optJSONObject("prebid")?.optJSONObject("targeting")
                ?: continue

            // With a blank uuid, every bid that has targeting goes through registerPrebidBid,
            // which overwrites adDataHolder each time. The first bid that registers as complete is
            // selected.
            if (uuid.isBlank() && registerPrebidBid(targeting, bid.optJSONObject("ext"), bid)) {
                return selectBid(bid)
            }

            // For example, an hb_cache_id_local of "Prebid_abc" becomes "abc", so a uuid "abc"
            // matches this bid.
            val cacheIdLocal = targeting.optString("hb_cache_id_local").removePrefix("Prebid_")
            val cacheId = targeting.optString("hb_cache_id")
            val hbUuid = targeting.optString("hb_uuid")

            // The isNotBlank check stops an empty uuid from matching the empty strings optString
            // returns for missing keys.
            if (uuid.isNotBlank() && (uuid == cacheIdLocal || uuid == cacheId || uuid == hbUuid)) {
                return selectBid(bid)
            }
        }
        return null
    }

    private fun registerPrebidBid(
        targeting: JSONObject?,
        ext: JSONObject?,
        bid: JSONObject?
    ): Boolean {
        targeting ?: return false
        // adDataHolder is assigned before the check, so it holds this bid's details even when
        // false is returned. The result is true only when hb_pb, hb_bidder and hb_cache_id are all
        // non-blank. Any exception is logged and counts as no match.
        return try {
            val hbPb = targeting.optString("hb_pb")
            adDataHolder =
                HeaderBiddingProperties(
                    targeting.optString("hb_bidder"),
                    "prebid",
                    ext?.optDouble("origbidcpm"),
                    ext?.optString("origbidcur"),
                    bid?.optString("crid")
                )

            val cacheId = targeting.optString("hb_cache_id")
            !hbPb.isNullOrBlank() && !adDataHolder?.biddingName
                .isNullOrBlank() && !cacheId.isNullOrBlank()
        } catch (e: Exception) {
            SdkLogger.logException(e)
            false
        }
    }

    private fun selectBid(bid: JSONObject): JSONObject {
        // The crid becomes adUnitId, which findPrebidBid checks before searching.
        adUnitId = bid.optString("crid")
        parseAdMarkup(bid.optString("adm"))
        return bid
    }

    override fun getAdInfo(): HeaderBiddingProperties? = adDataHolder
}
