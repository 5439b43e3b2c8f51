/*
 * Room queries on the fragment table, mostly scoped by taskId. The SQL compares status against
 * literal strings that match the Status constants.
 */
package com.xiaomi.downloader.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface FragmentDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplaceFragment(fragment: Fragment): Long

    @Query("SELECT * FROM fragment")
    fun getAllFragment(): List<Fragment>

    @Query("SELECT * FROM fragment WHERE taskId = :taskId AND fragmentId = :fragmentId")
    fun getFragmentById(taskId: Long, fragmentId: Long): Fragment?

    @Update
    fun updateFragment(fragment: Fragment)

    /**
     * Returns at most the first two unfinished fragments by startPosition. For example, unfinished
     * ranges starting at 0, 500 and 900 yield the ones at 0 and 500.
     */
    @Query("SELECT * FROM fragment WHERE taskId = :taskId AND STATUS != 'successful' ORDER BY startPosition LIMIT 2")
    fun getUnCompleteFragment(taskId: Long): List<Fragment>

    /**
     * Skips the first unfinished fragment by startPosition and returns the second, or null when
     * fewer than two remain.
     */
    @Query("SELECT * FROM fragment WHERE taskId = :taskId AND STATUS != 'successful' ORDER BY startPosition LIMIT 1 OFFSET 1")
    fun get1st2StartFragment(taskId: Long): Fragment?

    @Query("SELECT * FROM fragment WHERE taskId = :taskId ORDER BY startPosition")
    fun getFragmentList(taskId: Long): List<Fragment>

    /**
     * Applies to all tasks at once.
     */
    @Query("UPDATE fragment SET status = 'waiting' WHERE status = 'downloading'")
    fun amendFragmentDownloading()

    /**
     * Changes rows only while that task's row in the task table has state downloading.
     */
    @Query("UPDATE fragment SET status = 'paused' WHERE taskId IN (SELECT taskId FROM task WHERE state = 'downloading') AND taskId = :taskId")
    fun pauseDownloadingFragment(taskId: Long)

    @Query("DELETE FROM fragment WHERE taskId = :taskId")
    fun delete(taskId: Long)

    @Query("DELETE FROM fragment")
    fun deleteAll()
}
