/*
 * Stores the phone numbers, email addresses and WhatsApp number of one contact as an ObjectBox
 * entity.
 */
package io.branch.search.sesame_lite.internal

import androidx.annotation.RestrictTo
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.annotation.Unique

/**
 * contactIdHash is unique, so a second object with the same hash is rejected when it is put.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
@Entity
internal data class ContactActions(
    @Id var rowId: Long = 0,
    @Unique val contactIdHash: String = "",
    val displayNumbers: Array<String>? = null,
    val normalizedNumbers: Array<String>? = null,
    val emailAddresses: Array<String>? = null,
    val whatsAppNumber: String? = null
)
