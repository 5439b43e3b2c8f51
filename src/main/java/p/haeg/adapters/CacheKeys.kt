/*
 * Keeps a cache file name with the preference keys for its last caching time and its existence
 * flag, all fixed at construction.
 */
package p.haeg.adapters

class CacheKeys(
    private val fileNameToCache: String,
    private val lastCachingTimePrefKey: String,
    private val existencePrefKey: String
) {
    fun getFileNameToCache(): String {
        return fileNameToCache
    }
    fun getLastCachingTimePrefKey(): String {
        return lastCachingTimePrefKey
    }
    fun getExistencePrefKey(): String {
        return existencePrefKey
    }
}
