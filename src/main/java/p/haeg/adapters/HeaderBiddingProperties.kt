/*
 * Optional header-bidding details of one ad; every field defaults to null.
 */
package p.haeg.adapters

data class HeaderBiddingProperties(
    val biddingName: String? = null,
    val vendorName: String? = null,
    val cpm: Double? = null,
    val currency: String? = null,
    val creativeId: String? = null,
)
