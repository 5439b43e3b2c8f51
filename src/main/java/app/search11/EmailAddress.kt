/*
 * One email address, with a flag marking it as the default.
 */
package app.search11

data class EmailAddress(
    val isDefault: Boolean,
    val address: String
)
