package io.branch.sdk.workflows.discovery

class DataMap(val data: Map<String, Any?>) {
    /** The value under [key], or null when absent. */
    operator fun get(key: String): Any? = data[key]

    /**
     * Throws when the key is absent, maps to null, or holds a non-String value.
     */
    fun getString(key: String): String {
        return data[key] as String
    }
}
