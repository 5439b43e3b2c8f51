/*
 * Holds an adapter name and a raw tag. consumePending is true exactly once, and the tag can be
 * tested for non-blank or cleared.
 */
package p.haeg.adapters

data class ScarBiddingRedirectData(
    val adapterName: String? = null,
    var rawTag: String? = null,
) {
    private var isPending: Boolean = true

    fun hasRawTag(): Boolean = !rawTag.isNullOrBlank()

    // Returns true only on the first call
    fun consumePending(): Boolean {
        if (!isPending) return false
        isPending = false
        return true
    }

    fun clearRawTag() {
        rawTag = null
    }
}
