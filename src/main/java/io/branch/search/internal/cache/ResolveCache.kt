package io.branch.search.internal.cache

import android.content.Context
import android.content.pm.ResolveInfo
import android.util.LruCache

/**
 * A cache for ResolveInfos.
 */
internal object ResolveCache {

    internal class CacheEntry<T>(val data: T, var timestamp: Long)
    /**
     * Expiry slides: an entry stamped at 1000 is served until time 10999, and each hit moves its
     * stamp to the hit time.
     */
    private const val TIMEOUT_MILLIS = 10 * 1000L

    /**
     * The cache for resolve lists, keyed by the IntentKey of an IntentWrap.
     * Entries expire when they are not accessed within [TIMEOUT_MILLIS].
     */
    private val cache = LruCache<IntentKey, CacheEntry<List<ResolveInfo>>>(50)

    /**
     * The caller supplies the time, so freshness depends only on the values callers pass in.
     */
    fun queryActivities(time: Long, context: Context, intentWrap: IntentWrap, flags: Int): List<ResolveInfo> {
        // 1. try the cache
        cache[intentWrap.key]?.getIfFresh(time)?.let {
            return it
        }
        // 2. query the PackageManager and set the results in the cache.
        context.packageManager.queryIntentActivities(intentWrap.intent, flags).let {
            // A missing or expired entry is replaced with the fresh result stamped at this time.
            cache.put(intentWrap.key, CacheEntry(it, time))
            return it
        }
    }

    private fun CacheEntry<List<ResolveInfo>>.getIfFresh(time: Long): List<ResolveInfo>? {
        return if (time < timestamp + TIMEOUT_MILLIS) {
            timestamp = time
            data
        } else null
    }
}
