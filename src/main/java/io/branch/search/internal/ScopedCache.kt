/*
 * Keeps a separate in-memory cache for each scope name, each created on first use with the shared
 * TTL, clock and coroutine scope. Reads, get-or-put calls and writes all go through that lazily
 * created scope cache. When autoPurge is on, each of these calls then runs gcCache on every scope.
 * The scope map is concurrent, so a thread that loses a creation race adopts the instance already
 * stored.
 */
package io.branch.search.internal

import io.branch.sdk.workflows.discovery.api.action.delegate.KeyValueStore
import io.branch.search.internal.cache.MemoryCache
import io.branch.search.internal.util.AppScopes
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope

internal class ScopedCache(
    private val ttlMillis: Long = 60_000L,
    private val getCurrentTime: () -> Long,
    private val autoPurge: Boolean = true,
    private val coroutineScope: CoroutineScope = AppScopes.scope
): KeyValueStore {

    private val scopes: ConcurrentMap<String, MemoryCache> = ConcurrentHashMap()
    private val snapshot: AtomicReference<CacheConfig> = AtomicReference()

    /**
     * When a config snapshot is present, the scope's own entry in scopeCacheLimit wins over
     * defaultScopeLimit; with no snapshot, no limit is set here.
     */
    private fun createScope(scope: String): MemoryCache {
        return MemoryCache(ttlMillis, getCurrentTime, coroutineScope).also { c ->
            snapshot.get()?.also { config ->
                c.setCacheLimit(config.scopeCacheLimit[scope] ?: config.defaultScopeLimit)
            }
        }
    }

    /**
     * Calls clear on each scope cache but leaves the scopes themselves in the map.
     */
    fun expireAll() {
        for ((_, cache) in this.scopes) {
            cache.clear()
        }
    }

    fun clearAll() {
        for ((_, cache) in this.scopes) {
            cache.gcCache()
        }
    }

    override fun get(scope: String, key: Any): Any? {
        // putIfAbsent returns the cache stored by a thread that won the race, and the newly built
        // instance is then dropped.
        val cache = this.scopes[scope] ?: createScope(scope).let { newInstance ->
            scopes.putIfAbsent(scope, newInstance) ?: newInstance
        }
        return cache.get(key).also {
            if (autoPurge) clearAll()
        }
    }

    fun getOrPut(scope: String, key: Any, defaultValue: () -> Any, ttl: Long?): Any? {
        val cache = this.scopes[scope] ?: createScope(scope).let {
            newInstance -> this.scopes.putIfAbsent(scope, newInstance) ?: newInstance
        }
        return cache.getOrPut(key, defaultValue, ttl).also {
            if (autoPurge) clearAll()
        }
    }

    override fun store(scope: String, key: Any, value: Any, ttl: Long?) {
        val cache = this.scopes[scope] ?: createScope(scope).let {
            newInstance -> this.scopes.putIfAbsent(scope, newInstance) ?: newInstance
        }
        cache.store(key, value, ttl)
        if (autoPurge) clearAll()
    }
}
