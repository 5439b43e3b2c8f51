package io.branch.search.sesame_lite.internal

/**
 * Class representing an Email Address from Android SDK's Contacts
 * Used by the JoinedContact object to store email address data
 */
internal data class EmailAddr(
    /**
     * Whether it is the default email for a contact
     */
    var isDefault: Boolean,
    /**
     *  The email address
     */
    var address: String
)
