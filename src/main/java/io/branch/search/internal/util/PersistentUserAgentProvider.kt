/*
 * Stores the user agent in shared preferences with the time it was obtained. After more than
 * maxAgeMillis (30 days by default), the next read fetches from the source and saves a non-null
 * result. If the source gives null, the stored value is returned instead.
 */
package io.branch.search.internal.util

import android.text.format.DateUtils
import io.branch.search.internal.util.Cache2.CacheType

internal class PersistentUserAgentProvider(
    context: BranchAppContext,
    private val source: Cache2,
    private val maxAgeMillis: Long = DateUtils.DAY_IN_MILLIS * 30,
) : Cache2 {
    private val prefs = context.getSharedPreferences(BranchSharedPrefs.PrefsName.user_agent)
    override fun release() = source.release()

    override fun getEntry(): Pair<String?, CacheType> {
        // A missing timestamp reads as 0, so the first call is always stale and goes to the
        // source.
        val lastObtained = prefs.getLong("last_obtained", 0)
        if (System.currentTimeMillis() - lastObtained > maxAgeMillis) {
            val key = source.getEntry()
            return if (key.first != null) {
                saveUserAgent(key.first!!)
                key
            } else {
                // The timestamp is not updated here, so every later call retries the source until
                // it gives a value.
                Pair(prefs.getString("user_agent", null), CacheType.DISK)
            }
        }
        return Pair(prefs.getString("user_agent", null), CacheType.DISK)
    }

    /**
     * commit writes synchronously and returns whether the write succeeded.
     */
    fun saveUserAgent(userAgent: String): Boolean {
        return prefs.edit()
            .putLong("last_obtained", System.currentTimeMillis())
            .putString("user_agent", userAgent)
            .commit()
    }

    companion object
}
