/*
 * Lazily builds a single ScopedCacheStore from the remote cache settings, using wall-clock
 * milliseconds as its clock.
 */
package io.branch.search.internal.workflow

import io.branch.search.internal.ConfigProvider
import io.branch.search.internal.cache.ScopedCacheStore

internal class CacheConfigHolder(
    val remoteConfigManager: ConfigProvider
) {
    /**
     * Config is read once, on first access; later config changes do not reach this store.
     */
    val cacheConfig: ScopedCacheStore by lazy {
        val keepAlive = remoteConfigManager.currentConfig.cacheConfig.maxDefaultKeepAlive
        val autoGc = remoteConfigManager.currentConfig.cacheConfig.automaticClearCache
        ScopedCacheStore(keepAlive, { System.currentTimeMillis() }, autoGc)
    }
}
