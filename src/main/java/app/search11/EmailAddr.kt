package app.search11

/**
 * isDefault marks this contact's default address among the others.
 */
data class EmailAddr(
    val isDefault: Boolean,
    val address: String
)
