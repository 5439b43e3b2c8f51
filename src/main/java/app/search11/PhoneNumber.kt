/*
 * Phone number whose display text and default flag can change.
 */
package app.search11

data class PhoneNumber(
    var isDefault: Boolean,
    var display: String,
    val normalized: String
)
