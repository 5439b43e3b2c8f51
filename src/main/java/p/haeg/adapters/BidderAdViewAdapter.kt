package p.haeg.adapters

import java.lang.ref.WeakReference

class BidderAdViewAdapter(adnetworkParams: AdNetworkParams, private val bidderUUID: String) : PrebidBidParser(adnetworkParams) {

    override fun setAdRef(adView: WeakReference<Any>) {
        // Only Exception is caught, so Error subclasses still reach the caller.
        try {
            findPrebidBid(adView, bidderUUID)
        } catch (e: Exception) {
            // Failures while looking up the bid are ignored
        }
    }
}
