/*
 * Room access to the history_info table, which can read every row, a live newest-ten list or
 * keyword substring matches, and can insert, clear or delete by exact keyword.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.history

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface HistoryDao {
    @Query("SELECT * FROM history_info")
    fun getAll(): List<History>

    /** The latest ten entries, newest first, emitted again whenever history_info changes. */
    @get:Query("SELECT * FROM history_info ORDER BY time DESC LIMIT 10")
    val data: Flow<List<History>>

    /**
     * Wraps the argument in % wildcards for a substring match; a null argument makes the pattern
     * NULL, so no rows match.
     */
    @Query("SELECT * FROM history_info WHERE " +
            "keyword LIKE '%' || :targetpath || '%'")
    fun getDataContaining(targetpath: String?): List<History>

    /**
     * An insert that collides with an existing row's key replaces that row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertData(history: History)

    @Query("DELETE FROM history_info")
    fun clearHistory()

    /**
     * Exact match only; a null key matches nothing.
     */
    @Query("DELETE FROM history_info WHERE keyword = :key")
    fun deleteHistoryByKeyword(key: String?)

}
