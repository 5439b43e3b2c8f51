/*
 * Maps ad network parameters to a verified ad, or null.
 */
package p.haeg.adapters

fun interface AdObjectResolver {
    fun resolve(adNetworkParams: AdNetworkParams): VerifiedAd?
}
