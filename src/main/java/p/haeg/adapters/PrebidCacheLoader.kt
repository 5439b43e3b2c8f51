/*
 * Reads a cache id from the ad by reflection at construction and uses it to find the matching
 * Prebid bid when an ad reference is set. Errors in either step are logged or ignored, and a
 * missing id is passed on as an empty string.
 */
package p.haeg.adapters

import android.util.ArrayMap
import java.lang.ref.WeakReference

class PrebidCacheLoader(
    adNetworkParams: AdNetworkParams,
    private val adUUIDReflectionId: AdObjectType
) :
    PrebidBidParser(adNetworkParams) {

    private var cacheId: String? = null

    init {
        try {
            // Logged so that construction still completes, with cacheId left null.
            extractCacheId()
        } catch (t: Exception) {
            SdkLogger.logException(t)
        }
    }

    override fun setAdRef(adView: WeakReference<Any>) {
        try {
            findPrebidBid(adView, cacheId.orEmpty())
        } catch (ex: Exception) {
            //do nothing
        }
    }

    private fun extractCacheId() {
        val data = adNetworkParams.getAd()
        // Yields null unless the map found is an ArrayMap holding a String under hb_cache_id.
        cacheId = (data?.let {
            ReflectionSearch.findFieldContaining(
                it,
                "hb_cache_id",
                prebidConfig?.adUuidConfig?.md
            )?.holder
        } as? ArrayMap<*, *>)?.get("hb_cache_id") as? String
    }

}
