package io.branch.search.internal.analytics

import org.json.JSONObject

/**
 * Stateful store of analytics data.
 * Features:
 * 1. Support for storing data and merging it with the existing set.
 * 2. Persistence refresh throttle. The post store callback runs through a throttled queue (300ms by default).
 * 3. It can be written to json in a flattened form and restored back via [load].
 */
internal interface TrackingAnalytics {
    /**
     * Get the key for the stored object.
     */
    fun getKey(): String

    /**
     * Store some data. [postStored] is run through the throttled queue after the data is stored.
     */
    fun store(
        key: String,
        value: Any?,
        postStored: (TrackingAnalytics) -> Unit = {}
    )

    /**
     * Persists the analytics object into the data bucket provided by [getStorageKey]. Nothing is persisted when the json
     * is empty or when there is no persistence.
     */
    fun persist() {
        // An empty json skips persistence, so a stored value is never overwritten with an empty
        // object.
        toJson().takeIf { it.length() > 0 }
            ?.run {
                // This return leaves persist itself, not just the run block, so nothing is written
                // when there is no persistence.
                val sink = getPersistence() ?: return
                val key = getStorageKey()
                val jsonToPersist = toString()
                sink.setStringAttribute(key, jsonToPersist)
            }
    }

    /**
     * Flattened form of the state that persist writes out.
     */
    fun toJson(): JSONObject

    /**
     * Persists the current state, then restores the state stored in the persistence.
     */
    fun load(): Map<String, Any?>

    /**
     * Clears the current state.
     */
    fun clear()

    /**
     * Clears the restored state.
     */
    fun clearRestoredState()

    /**
     * Return the persistence for this object. If it is null, then persisting is disabled altogether.
     */
    fun getPersistence(): AttributeSink?

    fun getState(): Map<String, Any?>

    /**
     * Key under which the tracking analytics are persisted. Defaults to [getKey].
     */
    fun getStorageKey(): String = getKey()

    /**
     * JvmSynthetic hides this getter from Java source, so only Kotlin callers can use it.
     */
    val isStateEmpty: Boolean
        @JvmSynthetic
        get() = getState().isEmpty()
}
