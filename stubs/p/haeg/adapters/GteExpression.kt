// Stand-in for the ad-quality engine's abnormal-ads store, which the tree does not hold (the feature
// itself is off: see AbNormalAdFlow): nothing records an abnormal ad, so every batch is empty and
// there is nothing to remove or flush.
package p.haeg.adapters

class GteExpression private constructor() {

    /** The next batch to send, and whether more are left after it. */
    fun fetchAdsToSend(): Pair<Boolean, List<Any>> = Pair(false, emptyList())

    fun removeSentAds(ads: List<Any>) {}

    fun flushAfter(delayMillis: Long) {}

    companion object {
        fun create(): GteExpression = GteExpression()
    }
}
