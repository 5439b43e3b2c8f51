/*
 * Room access to stored request headers, by task or all at once.
 */
package com.xiaomi.downloader.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface HeaderDao {
    /**
     * Saving a taskId and header name pair that already exists overwrites its value.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplaceHeader(header: Header): Long

    @Query("SELECT * FROM header WHERE taskId = :taskId")
    fun getHeaders(taskId: Long): List<Header>?

    @Query("DELETE FROM header WHERE taskId = :taskId")
    fun delete(taskId: Long)

    @Query("DELETE FROM header")
    fun deleteAll()
}
