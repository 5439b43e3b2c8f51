package p.haeg.adapters

/**
 * The ad server's line-item data read from an ad's markup (AdMarkupParser): advertiser, ad unit,
 * size, line item, order, creative and the custom values. Published on ON_AD_FILTER_DATA_EXTRACTED.
 */
data class AdFilterData(
    val advertiserId: String?,
    val adUnit: String?,
    val width: Int?,
    val height: Int?,
    val lineItem: String?,
    val order: String?,
    val creativeId: String?,
    val customImpression: String?,
    val custom1: String?,
    val custom2: String?,
    val custom3: String?
) {
    /** Whether the markup held an advertiser id (AdMarkupParser builds this only then). */
    fun hasFilterData(): Boolean = !advertiserId.isNullOrBlank()

    /** Whether the ad server marked the ad as blocked; nothing in the markup sets it. */
    fun isBlocked(): Boolean = false

    /** Whether the line item is a house campaign; nothing in the markup sets it. */
    fun isHouseCampaign(): Boolean = false
}
