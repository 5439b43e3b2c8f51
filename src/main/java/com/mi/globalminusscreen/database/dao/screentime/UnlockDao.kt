/*
 * Room queries over the unlock_data table, keyed by date. Rows for one date or an inclusive date
 * range come back ordered by id. Deletes trim rows by inclusive range, outside a half-open window,
 * or before a cutoff.
 */
package com.mi.globalminusscreen.database.dao.screentime

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Upsert
import app.unlock.UnlockDataEntity

@Dao
interface UnlockDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun batchInsertOrReplaceUnlockData(usages: List<UnlockDataEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplaceUnlockData(usages: UnlockDataEntity)

    /**
     * The REPLACE inserts above make SQLite delete a conflicting row and insert anew, whereas
     * Room's upsert updates the existing row when the insert conflicts.
     */
    @Upsert
    fun upsertUnlockData(usages: UnlockDataEntity)

    @Query("SELECT EXISTS(SELECT 1 FROM unlock_data where date = :date)")
    fun existUnlockUsage(date: Long): Boolean

    @Query("SELECT * FROM unlock_data WHERE date = :date ORDER BY id ASC")
    fun getUnlockDataByDate(date: Long): List<UnlockDataEntity>

    @Query("SELECT * FROM unlock_data WHERE date >= :startTime AND date <= :endTime ORDER BY id ASC")
    fun getUnlockDataInPeriod(startTime: Long, endTime: Long): List<UnlockDataEntity>

    @Query("DELETE FROM unlock_data WHERE date >= :startTime AND date <= :endTime")
    fun deleteUnlockDataInPeriod(startTime: Long, endTime: Long)

    /**
     * Keeps startTime <= date < endTime, so a row dated endTime is deleted here but kept by
     * deleteUnlockDataInPeriod.
     */
    @Query("DELETE FROM unlock_data WHERE date < :startTime OR date >= :endTime")
    fun deleteUnlockUsageNotIn(startTime: Long, endTime: Long)

    @Query("DELETE FROM unlock_data WHERE date < :date")
    fun deleteUnlockDataOldThan(date: Long)
}
