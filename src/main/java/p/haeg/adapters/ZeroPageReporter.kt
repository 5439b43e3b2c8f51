/*
 * Picks a JSON or VAST ad builder supplied by subclasses based on adNetworkParams.isReady: true
 * builds the JSON ad and false builds the VAST ad.
 */
package p.haeg.adapters

abstract class ZeroPageReporter(
    val adNetworkParams: AdNetworkParams,
) {
    abstract fun createVastAd(): BaseAdAdapter3<Any>?
    abstract fun createJsonAd(): BaseAdAdapter3<Any>?
    fun createAd(): BaseAdAdapter3<Any>? {
        return when (adNetworkParams.isReady) {
            true -> createJsonAd()
            false -> createVastAd()
        }
    }
}
