/*
 * Maps each scope string to its own MemoryCache, created on first use with the shared keep-alive,
 * clock and coroutine scope. get, getOrPut and store route to that cache. When autoGc is set, they
 * then run gcCache on every scope's cache, not only the one just used.
 */
package io.branch.search.internal.cache

import io.branch.sdk.workflows.discovery.api.action.delegate.KeyValueStore
import io.branch.search.internal.NullChecks.assertNull
import io.branch.search.internal.util.AppScopes
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference

/**
 * Holds one [MemoryCache] per scope.
 */
internal class ScopedCacheStore(
    private val keepAlive: Long = 60000,
    private val getCurrentTime: () -> Long,
    private val autoGc: Boolean = true,
    private val coroutineScope: CoroutineScope = AppScopes.scope
) : KeyValueStore {
    val caches = ConcurrentHashMap<String, MemoryCache>()
    private val reference = AtomicReference<Any?>()

    private fun createCache(tag: String) = MemoryCache(keepAlive, getCurrentTime, coroutineScope).also {
        val old = reference.get()
        assertNull(old)
    }

    /**
     * Each cache skips its clear while its own gc pass is running.
     */
    fun clearAll() {
        caches.entries.forEach {
            it.value.clear()
        }
    }

    fun gcAll() {
        caches.entries.forEach {
            it.value.gcCache()
        }
    }

    override fun get(scope: String, key: Any): Any? {
        // Kotlin's getOrPut on a ConcurrentMap may run createCache in more than one thread, but
        // only one cache is kept for the scope.
        val toReturn = caches.getOrPut(scope) {
            createCache(scope)
        }.get(key)
        if (autoGc) {
            gcAll()
        }
        return toReturn
    }

    fun <T : Any> getOrPut(scope: String, key: Any, defaultValue: () -> T?, keepAlive: Long?): T? {
        val toReturn: T? = caches.getOrPut(scope) {
            createCache(scope)
        }.getOrPut(key, defaultValue, keepAlive)
        if (autoGc) {
            gcAll()
        }
        return toReturn
    }

    override fun store(scope: String, key: Any, value: Any, keepAlive: Long?) {
        caches.getOrPut(scope) {
            createCache(scope)
        }.store(key, value, keepAlive)
        if (autoGc) {
            gcAll()
        }
    }
}
