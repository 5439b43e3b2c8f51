/*
 * Room queries over the app_usage table, which holds per-app usage by date, hour_index and
 * package_name. Reads return rows for one date ordered by hour, and writes replace on conflict.
 * Deletes trim rows by date in three ways: inclusive at both ends, outside a half-open window, or
 * strictly before a cutoff.
 */
package com.mi.globalminusscreen.database.dao.screentime

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.unlock.AppUsageEntity

@Dao
interface AppUsageDao {

    @Query("SELECT * FROM app_usage WHERE date = (:date) ORDER BY hour_index ASC")
    fun getAppUsageByDate(date: Long): List<AppUsageEntity>

    /**
     * Returns the first matching row or null; the overload below takes several package names for
     * the same date and hour.
     */
    @Query("SELECT * FROM app_usage WHERE date = (:date) AND hour_index = (:hourIndex) AND package_name = (:packageName) ORDER BY hour_index ASC")
    fun getAppUsageByHourIndex(date: Long, hourIndex: Int, packageName: String): AppUsageEntity?

    @Query("SELECT * FROM app_usage WHERE date = (:date) AND hour_index = (:hourIndex) AND package_name in (:packageNames) ORDER BY hour_index ASC")
    fun getAppUsageByHourIndex(date: Long, hourIndex: Int, packageNames: List<String>): List<AppUsageEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun batchInsertOrReplaceAppUsage(usages: List<AppUsageEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplaceAppUsage(usages: AppUsageEntity)

    @Query("SELECT EXISTS(SELECT 1 FROM app_usage WHERE date = (:date))")
    fun existAppUsage(date: Long): Boolean

    @Query("DELETE FROM app_usage WHERE date >= (:startTime) AND date <= (:endTime)")
    fun deleteAppUsageInPeriod(startTime: Long, endTime: Long)

    /**
     * Keeps only rows with startTime <= date < endTime, unlike deleteAppUsageInPeriod, which also
     * removes rows dated endTime.
     */
    @Query("DELETE FROM app_usage WHERE date < (:startTime) OR date >= (:endTime)")
    fun deleteAppUsageNotIn(startTime: Long, endTime: Long)

    @Query("DELETE FROM app_usage WHERE date < (:date)")
    fun deleteAppUsageOldThan(date: Long)
}
