/*
 * Decides whether an Amazon bid carried in the ad network params should produce a banner resolver.
 * create needs three things: a bid response, a bid identifier found inside a key cut from the
 * adapter's placement id or data, and Amazon support for the current ad format. When all three
 * hold, only BANNER returns a new AdAdapterFactory3; every other case returns null. The key's
 * search prefix and length come from the string config of the registered Amazon adapter config.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

class AmazonBidProvider(@JvmField val adNetworkParams: AdNetworkParams) : AdFactory {

    fun hasBidResponse(): Boolean {
        return AmazonBidResolver.getAmazonBidResponseFromParams(adNetworkParams) != null
    }

    override fun create(adapter: BaseAdAdapter3<*>?): AdObjectResolver? {
        // && short-circuits, so the bid lookup in hasMatchingBid and the support check run only
        // after a bid response is known to exist.
        if (hasBidResponse() && hasMatchingBid(adapter) && !isAmazonDisabled()) {
            when (adNetworkParams.mediatorExtraData.adFormat) {
                AdFormat.BANNER -> {
                    return AdAdapterFactory3()
                }
                else -> {
                    return null
                }
            }
        }
        return null
    }

    fun isAmazonDisabled(): Boolean {
        // True when the adapter manager does not support Amazon for this params' ad format.
        return !AdapterManager.defaultInstance().isSupported(AdSdk.AMAZON, adNetworkParams.mediatorExtraData.adFormat)
    }

    fun hasMatchingBid(adapter: BaseAdAdapter3<*>?): Boolean {
        try {
            val amazonBidResponse = AmazonBidResolver.getAmazonBidResponseFromParams(adNetworkParams)
            val bidIdentifier = amazonBidResponse?.renderingBundle?.getString("bid_identifier")
            // A missing response, bundle or blank bid_identifier counts as no match.
            if (bidIdentifier.isNullOrBlank()) return false

            val impressionIdentifier = buildBidKey(adapter) ?: return false
            return impressionIdentifier.contains(bidIdentifier)        // still returns false on mis-matched identifiers
        } catch (e: Exception) {
            SdkLogger.logException(e)
            return false
        }
    }

    fun buildBidKey(adapter: BaseAdAdapter3<*>?): String? {
        val config = AdapterManager.defaultInstance()
            .getAdapter(AdSdk.AMAZON, adNetworkParams.mediatorExtraData.adFormat) as? AdNetworkConfig

        // Prefers a non-blank placement id, otherwise falls back to getData when that is a String;
        // a null adapter gives null.
        val payload = adapter?.getPlacementId().takeUnless { it.isNullOrBlank() }
            ?: adapter?.getData() as? String

        if (payload.isNullOrBlank()) return null
        // Null when there is no Amazon config or no string config; ml is truncated to Int and caps
        // the key length.
        return config?.stringConfig?.let { details ->
            extractKeyPrefix(details.key, payload, details.ml.toInt())
        }
    }

    /**
     * Returns up to length chars from the first occurrence of key. E.g. key "ab", value "xxabcdef",
     * length 4 gives "abcd".
     */
    fun extractKeyPrefix(key: String, value: String, length: Int): String? {
        val startIndex = value.indexOf(key)

        // null when value doesn't contain key
        return if (startIndex < 0) null else value.substring(startIndex, minOf(startIndex + length, value.length))
    }
}
