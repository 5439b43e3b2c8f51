/*
 * Contact record with phone and email lists. nameTypeData and whatsAppNumber can be set after
 * construction.
 */
package app.search11

data class JoinedContact(
    val contactId: Long,
    val lookupKey: String,
    val displayName: String,
    val photoUri: String? = null,
    var nameTypeData: String? = null,
    val phones: ArrayList<PhoneNumber> = ArrayList(),
    val email: ArrayList<EmailAddress> = ArrayList(),
    var whatsAppNumber: String? = null
)
