package io.branch.sdk.workflows.discovery

class DataMap(val data: Map<String, Any?>) {
    /**
     * Throws when the key is absent, maps to null, or holds a non-String value.
     */
    fun getString(key: String): String {
        return data[key] as String
    }
}
