/*
 * Keeps only the latest value per inner key, with the same store, drain and reload flow as the
 * collection variant. store overwrites the key and queues postStored on the throttler. toJson
 * removes each key as it writes it, turning collections into JSON arrays. load persists first,
 * then copies every top-level value of the parsed string into restoredState, overwriting earlier
 * ones. store and load take the lock; toJson does not take it itself.
 */
package io.branch.search.internal.analytics

import io.branch.search.internal.logger.LogCategory
import io.branch.search.internal.logger.api.BranchLogger
import io.branch.search.internal.util.Throttler2
import kotlinx.coroutines.CoroutineScope
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Tracking analytics that keep the latest stored value for each key.
 */
internal class MapTrackingAnalytics(
    private val key: String,
    private val sampledQueue: Throttler2,
    private val persistence: AttributeSink?
) : TrackingAnalytics {
    private val lock = ReentrantLock()

    /**
     * Fixed throttle settings: 300 ms and 10, on the given scope.
     */
    constructor(key: String, scope: CoroutineScope, persistence: AttributeSink?) : this(
        key, Throttler2(
            300L,
            10,
            scope
        ), persistence
    )

    private val state: ConcurrentHashMap<String, Any?> = ConcurrentHashMap<String, Any?>()
    private val restoredState: ConcurrentHashMap<String, Any?> = ConcurrentHashMap<String, Any?>()

    override fun getKey(): String {
        return key
    }
    override fun store(key: String, value: Any?, postStored: (TrackingAnalytics) -> Unit): Unit = lock.withLock {
        // A later value for the same key replaces the earlier one.
        state[key] = value
        sampledQueue.runThrottled { postStored(this) }
    }

    fun getQueue() = sampledQueue

    fun restoreState(payload: JSONObject): Map<String, Any?> {
        for (innerKey in payload.keys()) {
            try {
                // Copies the JSON value as is, overwriting any value restored earlier under the
                // same key.
                restoredState[innerKey] = payload[innerKey]
            } catch (e: Exception) {
                BranchLogger.error(
                    LogCategory.Others,
                    "Failure on restoring Json object for TrackingAnalytics v.parseInto",
                    e
                )
            }
        }
        return restoredState
    }

    override fun toJson(): JSONObject = JSONObject().apply {
        for (key in state.keys()) {
            try {
                // Drains the key as it is written; a failure is logged at debug level and the loop
                // goes on.
                this.putOpt(key, state.remove(key).let { if (it is Collection<*>) JSONArray(it) else it })
            } catch (e: Exception) {
                BranchLogger.debug("v#${getKey()}.jsonStringify", "jsonStringify was passed a non-json-compliant structure.")
            }
        }
    }

    override fun load(): Map<String, Any?> = lock.withLock {
        persist()
        persistence?.setAttribute(getStorageKey()) {
            // Only an empty string is skipped; unlike the collection variant, leading NUL
            // characters are not trimmed.
            if (it.isNotEmpty())
                it
                    .runCatching { JSONObject(this) }
                    .onSuccess { json ->
                        restoreState(json)
                    }.onFailure {
                        BranchLogger.error(
                            LogCategory.Others,
                            "Failure converting line to json for TrackingAnalytics ${this::class.java.simpleName}",
                            it
                        )
                    }
        }
        // Returns the live restored map.
        restoredState
    }

    override fun clear() {
        state.clear()
    }

    override fun clearRestoredState() {
        restoredState.clear()
    }

    override fun getPersistence(): AttributeSink? = persistence

    override fun getState(): Map<String, Any?> {
        return state
    }
}
