/*
 * Keeps the user agent from the wrapped Cache2 in memory: the first call delegates and stores the
 * value, and later calls return it tagged MEMORY.
 */
package io.branch.search.internal.util

import io.branch.search.internal.util.Cache2.CacheType
import java.util.concurrent.atomic.AtomicReference

/**
 * In-memory cache of the user agent
 */
internal class CachedUserAgentProvider(private val source: Cache2) :
    Cache2 {
    private val cache: AtomicReference<String> = AtomicReference()

    override fun release() = source.release()

    /**
     * A null value from the source is stored as null, so the next call delegates again.
     */
    override fun getEntry(): Pair<String?, CacheType> =
        cache.get()
            ?.let { Pair(it, CacheType.MEMORY) }
            ?: source.getEntry().also { cache.set(it.first) }
}
