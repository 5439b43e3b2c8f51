package p.haeg.adapters

/**
 * The native format's resolver for a bidder's cached ad: it hands the caller the bid resolver and
 * the bidder's UUID, which AdNetworkRouter runs itself with the native ad's own arguments.
 */
internal class NativeLoadResult(
    val bidResolver: BidResolver?,
    val uuid: String
) : AdObjectResolver {

    /** A native ad is resolved through bidResolver, not as a verified ad: always null. */
    override fun resolve(adNetworkParams: AdNetworkParams): VerifiedAd? = null
}
