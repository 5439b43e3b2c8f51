/*
 * Holds a single Room database, built from the application context when the object is first
 * accessed, with one migration registered before building.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.history

import app.delegate.FinderAppDelegate

import androidx.room.Room

object HistoryDatabaseProvider {
    private val historyMigration =
            HistoryMigration(
                2,
                3,
                0
            )
    val database: HistoryDataBase = Room.databaseBuilder(
        FinderAppDelegate.application, HistoryDataBase::class.java,
        "b1screen.db"
    ).apply {
        addMigrations(historyMigration)
    }.build()
}
