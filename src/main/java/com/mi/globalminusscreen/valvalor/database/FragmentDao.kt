/*
 * Room data access for fragment rows. insertOrReplace overwrites rows with the same key,
 * updateFragment returns the count of changed rows, and deleteByTaskId removes every fragment of
 * one task.
 */
package com.mi.globalminusscreen.valvalor.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

/**
 * Dao for [DownloadFragment]
 *
 */
@Dao
abstract class FragmentDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertOrReplace(downloadFragment: DownloadFragment): Long

    @Update(onConflict = OnConflictStrategy.IGNORE)
    abstract fun updateFragment(downloadFragment: DownloadFragment): Int

    @Query("delete from Fragment where taskId = ?")
    abstract fun deleteByTaskId(taskId: Long)

}
