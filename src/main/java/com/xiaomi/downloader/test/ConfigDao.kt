/*
 * Room queries on the config table, used by Config.get and Config.save.
 */
package com.xiaomi.downloader.test

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface ConfigDao {
    @Query("select * from config")
    fun getConfig(): List<Config>

    /**
     * REPLACE overwrites any row with the same id; returns the row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplaceConfig(config: Config): Long

    @Update
    fun updateConfig(config: Config)
}
