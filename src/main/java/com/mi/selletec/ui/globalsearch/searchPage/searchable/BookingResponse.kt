package com.mi.selletec.ui.globalsearch.searchPage.searchable

import com.mi.selletec.common.annotation.KeepAll

/**
 * Data class for booking details.
 * Contains information about a hotel booking.
 */
@KeepAll
data class BookingResponse(

    var hotelId: Long = 0,
    var name: String? = null,

    /**
     * URL of the main image for the matched content.
     */
    var imageUrl: String? = null,

    var cityNo: Long = 0,

    var city: String? = null,

    var location: String? = null,

    var level: Int = 0,

    var currency: String? = null,

    /**
     * Deeplink URL for the matched content.
     */
    var deeplink: String? = null,

    /**
     * Current price
     */
    var price: Int = 0,

    /**
     * Original price
     */
    var originalPrice: Int = 0,

    /**
     * Web url to the online content.
     */
    var webUrl: String? = null,

    var reviewCount: Int = 0,

    var rating: Float = 0f
)
