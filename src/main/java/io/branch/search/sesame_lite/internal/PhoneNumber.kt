package io.branch.search.sesame_lite.internal

/**
 * Class representing a Phone Number from Android SDK's Contacts
 * Used by the JoinedContact object to store phone number data
 */
internal data class PhoneNumber(
    /**
     * Whether it is the default phone for a contact
     */
    var isDefault: Boolean,
    /**
     * The phone number as displayed
     */
    var display: String,
    /**
     * The normalized phone number
     */
    var normalized: String
)
