/*
 * Collects several values per inner key and drains them into persistence as JSON arrays. Each
 * store adds the value to that key's collection, or lets the merger combine them, then queues
 * postStored on the throttler. toJson empties the live state as it writes it. load first persists
 * through persist(), which calls toJson, then parses the string handed to the setAttribute
 * callback into restoredState, keeping at most maxSize entries per key. store, toJson and load
 * share one lock.
 */
package io.branch.search.internal.analytics

import io.branch.search.internal.BranchSearch
import io.branch.search.internal.logger.LogCategory
import io.branch.search.internal.logger.api.BranchLogger
import io.branch.search.internal.util.Throttler2
import kotlinx.coroutines.CoroutineScope
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

internal class CollectionTrackingAnalytics(
    private val key: String,
    private val sampledQueue: Throttler2,
    private val persistence: AttributeSink?,
    private val collectionBuilder: () -> MutableCollection<Any?>,
    private val merger: ((key: String, existingValue: MutableCollection<Any?>, value: Any?) -> MutableCollection<Any?>)?
) : TrackingAnalytics {
    /**
     * Reentrant because load holds it while persist() calls toJson(), which takes it again; a
     * non-reentrant lock would deadlock there.
     */
    private val lock = ReentrantLock()

    /**
     * Builds the throttler from maxWaitMs (300 ms unless given) and the fixed value 10, bound to
     * the caller's scope.
     */
    constructor(
        key: String,
        scope: CoroutineScope,
        persistence: AttributeSink? = null,
        maxWaitMs: Long = 300L,
        collectionBuilder: () -> MutableCollection<Any?>,
        merger: ((key: String, existingValue: MutableCollection<Any?>, value: Any?) -> MutableCollection<Any?>)? = null
    ) : this(
        key, Throttler2(maxWaitMs, 10, scope), persistence, collectionBuilder, merger
    )

    /**
     * Live values since the last drain; toJson removes each key it writes.
     */
    private val state: ConcurrentHashMap<String, MutableCollection<Any?>> =
        ConcurrentHashMap<String, MutableCollection<Any?>>()
    /**
     * Values read back by load; they accumulate across loads until clearRestoredState.
     */
    private val restoredState: ConcurrentHashMap<String, MutableCollection<Any?>> =
        ConcurrentHashMap<String, MutableCollection<Any?>>()

    override fun getKey(): String = key

    override fun store(key: String, value: Any?, postStored: (TrackingAnalytics) -> Unit) {
        lock.withLock {
            // A key seen for the first time gets a fresh collection from collectionBuilder.
            var c = state[key] ?: collectionBuilder()
            if (merger == null) {
                c.add(value)
            } else {
                // The merger's result replaces the collection, so it may return the same instance
                // or a new one.
                c = merger.invoke(key, c, value)
            }
            // Written back in both branches so a newly built or merger-returned collection is
            // kept.
            state[key] = c

            // Queued while the lock is held, so postStored is scheduled after the value is in
            // state.
            sampledQueue.runThrottled {
                postStored(this)
            }
        }
    }

    fun restoreState(payload: JSONObject): Map<String, Any> {
        for (innerKey in payload.keys()) {
            // A value that is not a JSONArray throws here, is logged, and only that key is
            // skipped; other keys still restore.
            try {
                // Appends to any collection already restored for this key, so a second load adds
                // to the first.
                val c = restoredState[innerKey] ?: collectionBuilder()
                (payload.get(innerKey) as JSONArray)
                    .run {
                        for (i in 0 until this.length()) {
                            // Drop the oldest entry once the restore limit is reached, so at most maxSize are kept
                            if (c.size >= maxSize && c.isNotEmpty()) {
                                // Removes whatever the collection yields first; with maxSize 200
                                // and 200 items held, each new item evicts one, so the size stays
                                // 200.
                                c -= c.first()
                            }
                            c += this.get(i)
                        }
                    }
                restoredState[innerKey] = c
            } catch (e: Exception) {
                BranchLogger.error(
                    LogCategory.Others,
                    "Failure on restoring Json object for TrackingAnalytics p.parseInto",
                    e
                )
            }
        }
        // Returns the live map, not a copy.
        return restoredState
    }

    override fun toJson(): JSONObject = lock.withLock {
        JSONObject().apply {
            // The concurrent map's key iterator tolerates the removals made inside the loop.
            for (key in state.keys()) {
                try {
                    // Removing drains the state, so each value is written out once; putOpt skips a
                    // null value.
                    this.putOpt(key, state.remove(key).let { if (it is Collection<*>) JSONArray(it) else it })
                } catch (e: Exception) {
                    BranchLogger.error(
                        LogCategory.Others,
                        "jsonStringify was passed a non-json-compliant structure.",
                        e
                    )
                }
            }
        }
    }

    override fun load(): Map<String, Any?> = lock.withLock {
        // Writes and drains any pending state before reading the stored copy back.
        persist()
        persistence?.setAttribute(getStorageKey()) {
            // Leading NUL characters are trimmed and an empty string is skipped; a parse failure
            // is logged and leaves restoredState unchanged.
            it
                .trimStart('\u0000')
                .takeIf { it.isNotEmpty() }
                ?.runCatching { JSONObject(this) }
                ?.onSuccess { restoreState(it) }
                ?.onFailure {
                    BranchLogger.error(
                        LogCategory.Others,
                        "Failure converting line to json for TrackingAnalytics ${this::class.java.simpleName}",
                        it
                    )
                }
        }
        restoredState
    }

    override fun clear() {
        // Drops only live state; restored values stay.
        state.clear()
    }

    override fun clearRestoredState() {
        restoredState.clear()
    }

    override fun getPersistence(): AttributeSink? = persistence

    override fun getState(): Map<String, Any?> = state

    /**
     * Uses 200 when there is no instance, no remote config, or no configured value.
     */
    val maxSize: Int get() = BranchSearch.getInstance()?.remoteConfig?.analyticsMultiValRestoreMaxSize ?: 200

    fun getQueue() = sampledQueue
}
