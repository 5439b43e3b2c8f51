/*
 * Keeps process-wide objects by string key in a single thread-safe map that is created on first
 * use.
 */
package app.cache

import java.util.concurrent.ConcurrentHashMap

object SharedCache {

    @JvmStatic
    val cache: ConcurrentHashMap<String, Any> by lazy {
        ConcurrentHashMap<String, Any>()
    }

    @JvmStatic
    fun put(`object`: Any, key: String) {
        cache[key] = `object`
    }

    @JvmStatic
    operator fun get(key: String): Any? {
        return cache[key]
    }

    @JvmStatic
    fun containsKey(key: String): Boolean {
        return cache.containsKey(key)
    }
}
