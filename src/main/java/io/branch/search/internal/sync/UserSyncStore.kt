/*
 * Keeps user ids in SharedPreferences as one ":"-joined string. Adding and removing each read the
 * whole list, change it, and write it back with a synchronous commit on the IO dispatcher.
 */
package io.branch.search.internal.sync

import android.content.SharedPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class UserSyncStore(private val prefs: SharedPreferences) {

    companion object {
        private const val SYNCING_USERS = "syncing_users"
    }

    suspend fun getUsers(): MutableList<Long> {
        return withContext(Dispatchers.IO) { readUsers() }
    }

    // Users are stored as a single ":"-separated string of ids.
    private suspend fun readUsers(): MutableList<Long> = withContext(Dispatchers.IO) {
        // A missing value splits into one empty token, which the filter drops, giving an empty
        // list. A non-numeric token makes toLong throw.
        prefs.getString(SYNCING_USERS, "")!!
            .split(":")
            .filter { it != "" }
            .map { it.toLong() }
            .toMutableList()
    }

    suspend fun removeUser(level: Long) = withContext(Dispatchers.IO) {
        // Only the first matching id is removed, so with "3:7:9" and level 7 the stored string
        // becomes "3:9".
        prefs.edit().putString(SYNCING_USERS, readUsers().also { it.remove(level) }.joinToString(":") {
            it.toString()
        }).commit()
    }

    suspend fun addUser(level: Long) = withContext(Dispatchers.IO) {
        prefs.edit().putString(
            SYNCING_USERS,
            readUsers().also { if (!it.contains(level)) it.add(level) }.joinToString(":") {
                it.toString()
            }
        ).commit()
    }
}
