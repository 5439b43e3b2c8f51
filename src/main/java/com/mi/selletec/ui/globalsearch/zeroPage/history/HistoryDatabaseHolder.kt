package com.mi.selletec.ui.globalsearch.zeroPage.history

import com.mi.selletec.ui.SelleTecDelegate
import app.database.migration.DatabaseMigration
import org.apache.commons.compress.archivers.sevenz.a_2

/**
 * The database opens on first access to this object and reads SelleTecDelegate.appContext, so
 * that context must already be set.
 */
object HistoryDatabaseHolder {

    val  database: HistoryDataBase

    init {
        // Opens "b1screen.db" and registers the migration from version 2 to 3.
        val migration = DatabaseMigration(2, 3, 1)
        val builder = a_2.h(SelleTecDelegate.appContext, HistoryDataBase::class.java, "b1screen.db")
        builder.a(migration)
        database = builder.b() as HistoryDataBase
    }

}
