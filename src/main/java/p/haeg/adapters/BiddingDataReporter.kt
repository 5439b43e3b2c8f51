package p.haeg.adapters

import java.lang.ref.WeakReference

/**
 * The Bigo bidding data: the loaders report each load's params before their class checks, and a
 * ready interstitial's String payload is decoded here before it is read as JSON.
 */
object BiddingDataReporter {
    private var lastReported: WeakReference<AdNetworkParams>? = null

    /** Keeps the params of the last reported load; nothing is read back from it. */
    fun reportBiddingData(adNetworkParams: AdNetworkParams) {
        lastReported = WeakReference(adNetworkParams)
    }

    /**
     * Base64 text is decoded to its UTF-8 text; a payload that is already JSON is returned as it
     * is. Null when it is neither.
     */
    fun decryptPayload(payload: String): String? {
        if (payload.trimStart().startsWith("{")) return payload
        return ClassUtils.decodeData(payload)
    }
}
