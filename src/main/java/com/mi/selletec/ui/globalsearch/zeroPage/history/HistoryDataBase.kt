/*
 * Room database for History rows at schema version 3; historyDao() returns their data access
 * object.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.history

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [History::class], version = 3, exportSchema = false)
abstract class HistoryDataBase : RoomDatabase() {
    abstract fun historyDao(): HistoryDao

}
