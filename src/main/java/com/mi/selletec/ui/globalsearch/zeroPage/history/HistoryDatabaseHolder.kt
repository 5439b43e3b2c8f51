package com.mi.selletec.ui.globalsearch.zeroPage.history

import androidx.room.Room
import app.delegate.FinderAppDelegate

/**
 * The database opens on first access to this object and reads FinderAppDelegate.application, so
 * that context must already be set.
 */
object HistoryDatabaseHolder {

    val  database: HistoryDataBase

    init {
        // Opens "b1screen.db" and registers the migration from version 2 to 3.
        val migration = HistoryMigration(2, 3, 0)
        val builder = Room.databaseBuilder(FinderAppDelegate.application, HistoryDataBase::class.java, "b1screen.db")
        builder.addMigrations(migration)
        database = builder.build() as HistoryDataBase
    }

}
