package io.branch.search.sesame_lite.internal

/**
 * Class representing a Joined Contact from Android SDK's Contacts
 */
internal class JoinedContact(
    /**
     * The CONTACT_ID of the contact
     */
    var contactId: Long,
    /**
     * The LOOKUP_KEY of the contact
     */
    var lookupKey: String,
    /**
     * The DISPLAY_NAME of the contact
     */
    var displayName: String,
    /**
     * The photo URI of the contact
     */
    var photoUri: String?
) {
    /**
     * The name type data of the contact
     */
    var nameTypeData: String? = null

    /**
     * List of PhoneNumber entities matching the Android Contact
     */
    val phones: ArrayList<PhoneNumber> = arrayListOf()

    /**
     * List of EmailAddr entities matching the Android Contact
     */
    var email: ArrayList<EmailAddr> = arrayListOf()

    /**
     * Phone number used for WhatsApp, or null
     */
    var whatsAppNumber: String? = null

    /**
     * Equality compares every field, including the mutable phone and email lists and the later-set
     * nameTypeData and whatsAppNumber, so two contacts with the same contactId but different
     * phones are unequal.
     */
    override fun equals(other: Any?) = this === other ||
        (
            other is JoinedContact &&
                contactId == other.contactId &&
                lookupKey == other.lookupKey &&
                displayName == other.displayName &&
                photoUri == other.photoUri &&
                nameTypeData == other.nameTypeData &&
                phones == other.phones &&
                email == other.email &&
                whatsAppNumber == other.whatsAppNumber
            )

    /**
     * Hashes exactly the fields equals compares, so equal contacts hash alike; because every field
     * is mutable, changing one while the contact is a hash key breaks lookup.
     */
    override fun hashCode(): Int {
        var result = contactId.hashCode()
        result = 31 * result + lookupKey.hashCode()
        result = 31 * result + displayName.hashCode()
        result = 31 * result + (photoUri?.hashCode() ?: 0)
        result = 31 * result + (nameTypeData?.hashCode() ?: 0)
        result = 31 * result + phones.hashCode()
        result = 31 * result + email.hashCode()
        result = 31 * result + (whatsAppNumber?.hashCode() ?: 0)
        return result
    }

    override fun toString() = "JoinedContact(contactId=$contactId, lookupKey=$lookupKey, " +
        "displayName=$displayName, photoUri=$photoUri, nameTypeData=$nameTypeData, " +
        "phones=$phones, email=$email, whatsAppNumber=$whatsAppNumber)"
}
