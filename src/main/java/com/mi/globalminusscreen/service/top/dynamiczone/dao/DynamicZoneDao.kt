/*
 * A Room DAO with suspend functions for the click-record table: insert, lookup by card id, reading
 * all or recent rows, and deleting all or expired rows. The time-based queries take a cutoff in
 * epoch milliseconds.
 */
package com.mi.globalminusscreen.service.top.dynamiczone.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface DynamicZoneDao {

    @Insert
    suspend fun insertOrUpdateClickRecord(record: CardClickRecord)

    @Query("SELECT * FROM CardClickRecord WHERE cardId = :cardId LIMIT 1")
    suspend fun getClickRecord(cardId: String): CardClickRecord?

    @Query("SELECT * FROM CardClickRecord WHERE lastClickTime > :sevenDaysAgo")
    suspend fun getRecentClickRecords(sevenDaysAgo: Long): List<CardClickRecord>

    @Query("SELECT * FROM CardClickRecord")
    suspend fun getAllClickRecords(): List<CardClickRecord>

    @Query("DELETE FROM CardClickRecord")
    suspend fun deleteAllClickRecords()

    /**
     * Uses strict less-than, while getRecentClickRecords uses strict greater-than. A row exactly
     * at the cutoff is neither returned as recent nor deleted.
     */
    @Query("DELETE FROM CardClickRecord WHERE lastClickTime < :sevenDaysAgo")
    suspend fun deleteExpiredRecords(sevenDaysAgo: Long)
}
