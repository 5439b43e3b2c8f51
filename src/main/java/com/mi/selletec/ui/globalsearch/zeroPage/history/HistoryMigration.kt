/*
 * Room migration whose SQL is chosen by the step argument, not the version pair; step 0 creates
 * the history_info table.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.history

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class HistoryMigration(startVersion: Int, endVersion: Int, private val step: Int) :
    Migration(startVersion, endVersion) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Any step other than 0 executes no SQL.
        when (step) {
            0 -> {
                database.execSQL("CREATE TABLE history_info (keyword TEXT,_id INTEGER PRIMARY KEY,time INTEGER)")
            }
        }
    }
}
