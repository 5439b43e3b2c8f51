package dictionary

/**
 * Looks up the localized text of a key, formatted with the given parameters; null for an unknown key.
 */
interface Dictionary {
    fun getString(key: String, vararg params: Any?): String?
}
