/*
 * Room database at schema version 5 holding the task and fragment tables. It exposes three DAOs,
 * and its companion defines one migration for each version step.
 */
package com.mi.globalminusscreen.valvalor.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.mi.selletec.ui.globalsearch.zeroPage.history.HistoryMigration

/**
 * Database for [SuperTask] and [DownloadFragment].
 *
 */
@Database(
    entities = [SuperTask::class, DownloadFragment::class],
    version = 5,
    exportSchema = false
)
abstract class ValvaLorDatabase : RoomDatabase() {

    abstract fun progressDao(): DrasatiaAttestationClient

    abstract fun fragmentDao(): FragmentDao

    abstract fun taskDao(): ExitInfoCollector

    companion object {
        /**
         * One object per step from 1→2 up to 4→5; without a step, Room has no path to upgrade a
         * database from that version.
         */
        @JvmField
        val MIGRATION_1_2 = HistoryMigration(1, 2, 1)

        @JvmField
        val MIGRATION_2_3 = HistoryMigration(2, 3, 2)

        @JvmField
        val MIGRATION_3_4 = HistoryMigration(3, 4, 3)

        @JvmField
        val MIGRATION_4_5 = HistoryMigration(4, 5, 4)
    }

}
