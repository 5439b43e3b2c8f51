/*
 * Declares one resolve step mapping an ad object, bid and ad info, AdType and error to an optional
 * AdapterPair.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.adnetworks.inappbidding.InAppBidding

interface BidResolver {
    fun resolve(
        adObject: Any?,
        ahBidInfo: InAppBidding?,
        ahAdInfo: AdInfo2,
        requestedOrientation: AdType,
        error: String?
    ): AdapterPair?
}
