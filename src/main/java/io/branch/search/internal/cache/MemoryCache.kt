/*
 * Stores values per key together with their last access time, an optional per-key keep-alive and
 * an estimated size, and keeps the sum of those sizes in totalSize. Every get, getOrPut and store
 * refreshes the access time and reschedules the key in a GcScheduler whose action is gcCache.
 * gcCache first frees entries whose keep-alive has passed since their last access. Then, if
 * gcThreshold is non-negative, it frees the least recently used entries until totalSize fits.
 * Sizes are computed in coroutines on the given scope, so totalSize can lag behind newly stored
 * values.
 */
package io.branch.search.internal.cache

import androidx.annotation.AnyThread
import androidx.annotation.VisibleForTesting
import io.branch.search.internal.cache.MathRounder.roundDecimals
import io.branch.search.internal.logger.LogCategory
import io.branch.search.internal.logger.api.BranchLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * An in-memory cache whose entries expire after a keep-alive time and are trimmed
 * down to a size threshold.
 *
 * @param defaultKeepAlive keep alive after last access.
 */
internal class MemoryCache(
    private val defaultKeepAlive: Long,
    private val getCurrentTime: () -> Long,
    private val coroutineScope: CoroutineScope
) {

    /**
     * A negative value, including the default -1, turns size trimming off.
     */
    @VisibleForTesting
    internal val gcThreshold = AtomicLong(-1)

    val values: ConcurrentMap<Any, Any?> = ConcurrentHashMap()
    private val sizes: ConcurrentMap<Any, Long?> = ConcurrentHashMap()
    private val lastUsageTime = ConcurrentHashMap<Any, Long>()
    private val keepAliveTimes = ConcurrentHashMap<Any, Long>()
    val totalSize = AtomicLong(0)
    val gcRunning = AtomicBoolean(false)
    private val gcScheduler = GcScheduler(coroutineScope, getCurrentTime, ::gcCache)

    /**
     * Get from the cache or put a new parameter in.
     *
     * @param defaultValue the block that provides the new value or null to return nothing.
     * @param keepAlive the optional amount of time to keep this object alive.
     */
    @AnyThread
    fun <T : Any> getOrPut(key: Any, defaultValue: () -> T?, keepAlive: Long?): T? {
        // Access time and expiry are refreshed even when no value exists and defaultValue returns
        // null.
        lastUsageTime[key] = getCurrentTime()
        // A given keep-alive is remembered for the key and also applies to later calls that pass
        // none.
        if (keepAlive != null) {
            keepAliveTimes[key] = keepAlive
        }
        gcScheduler.schedule2(key, getKeepAlive(key))

        return (values[key] ?: defaultValue()?.let { generated ->
            val existing = values.putIfAbsent(key, generated)
            if (existing == null) {
                coroutineScope.launch {
                    setSize(key, sizeOf(generated))
                }
            }
            existing ?: generated
        }) as? T
    }

    @AnyThread
    fun get(key: Any): Any? {
        lastUsageTime[key] = getCurrentTime()
        gcScheduler.schedule2(key, getKeepAlive(key))
        return values[key]
    }

    private fun getKeepAlive(tag: Any): Long {
        return keepAliveTimes[tag] ?: defaultKeepAlive
    }

    private fun freeExpired(): Long {
        val total: Long
        val now = getCurrentTime()
        // Only strictly earlier times count: an entry last used at 1000 with keep-alive 500 is
        // freed at 1501 but kept at 1500.
        total = lastUsageTime.entries
            .filter { getKeepAlive(it.key) + it.value < now }
            .map { it.key }.sumOf { free(it) }
        return total
    }

    // Frees the least recently used entries until the total size is within the threshold.
    private fun trimToThreshold(): Long {
        var cut = 0L
        val current = gcThreshold.get()
        if (current >= 0 && totalSize.get() > current) {
            // Oldest access comes first; e.g. threshold 100, total 150 and oldest sizes 30 then 40
            // free two entries and leave 80.
            val trimmed = lastUsageTime.entries
                .sortedBy { it.value }
                .map { it.key }
            val iterator = trimmed.iterator()
            while (iterator.hasNext() && totalSize.get() > current) {
                cut += free(iterator.next())
            }
        }
        return cut
    }

    @AnyThread
    fun clear() {
        // If a gc pass is already running, the clear is skipped, not queued.
        if (gcRunning.compareAndSet(false, true)) {
            BranchLogger.info(LogCategory.Cache, "Clearing cache")
            val b = values.keys.sumOf { free(it) }
            BranchLogger.info(LogCategory.Cache) { "Memory released : ${formatSize(b)}" }
            gcRunning.set(false)
        }
    }

    @AnyThread
    private fun free(tag: Any): Long {
        values.remove(tag)
        // A size that is still being computed counts as 0 here.
        val size = sizes.remove(tag) ?: 0L
        totalSize.addAndGet(-size)
        lastUsageTime.remove(tag)
        keepAliveTimes.remove(tag)
        sizes.remove(tag)
        BranchLogger.info(LogCategory.Cache, "Free cached $size bytes")
        return size
    }

    @Suppress("EXPERIMENTAL_API_USAGE")
    @AnyThread
    private fun setSize(tag: Any, bytes: Long) {
        BranchLogger.info(LogCategory.Cache, "Calculated size : $bytes")
        val previous = sizes.put(tag, bytes) ?: 0L
        // Only the difference is added, so storing a key again replaces its old size in the total.
        totalSize.addAndGet(bytes - previous)
    }

    private fun formatSize(bytes: Long): String {
        return when {
            bytes < 1024 -> "$bytes bytes"
            bytes < 500 * 1024 -> "${roundDecimals(bytes / 1024.0, 2)} kb"
            else -> "${roundDecimals(bytes / (1024.0 * 1024.0), 2)} mb"
        }
    }

    /**
     * The estimate is a string's length, the sum over map keys and values or over collection
     * items, and 4 per number or boolean. Any other type throws, inside the coroutine that asked
     * for the size.
     */
    private fun sizeOf(value: Any): Long {
        return when (value) {
            is String -> value.length.toLong()
            is Map<*, *> -> value.entries.sumOf {
                (it.key?.let { key -> sizeOf(key) } ?: 0L) +
                        (it.value?.let { value -> sizeOf(value) } ?: 0L)
            }
            is Collection<*> -> value.sumOf { it?.let { item -> sizeOf(item) } ?: 0L }
            is Number -> 4
            is Boolean -> 4
            else -> throw RuntimeException("Unknow type of : ${value::class.java}")
        }
    }

    @Suppress("EXPERIMENTAL_API_USAGE")
    @AnyThread
    fun store(key: Any, value: Any, keepAlive: Long?) {
        BranchLogger.info(LogCategory.Cache, "Store new value with keepAlive = $keepAlive")
        lastUsageTime[key] = getCurrentTime()
        value.let {
            values[key] = it
            // A non-null keepAlive is saved for the key; otherwise the key's saved keep-alive or
            // the default applies.
            gcScheduler.schedule2(key, keepAlive?.also { k ->
                keepAliveTimes[key] = k
            } ?: getKeepAlive(key))
            coroutineScope.launch {
                setSize(key, sizeOf(it))
            }
        }
    }

    @AnyThread
    fun gcCache() {
        if (gcRunning.compareAndSet(false, true)) {
            BranchLogger.info(LogCategory.Cache, "GC Clearing cache")
            // Expired entries go first, so trimming only removes live entries when expiry alone
            // did not get under the threshold.
            val b = freeExpired() + trimToThreshold()
            BranchLogger.info(LogCategory.Cache) { "Memory released : ${formatSize(b)}" }
            gcRunning.set(false)
        }
    }
}
