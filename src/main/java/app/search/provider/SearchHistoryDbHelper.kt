/*
 * Opens the SQLite database named and versioned by the HistoryDataProvider, with write-ahead
 * logging turned on at construction.
 */
package app.search.provider

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.mi.selletec.ui.globalsearch.migration.HistoryDataProvider

class SearchHistoryDbHelper(val provider: HistoryDataProvider, context: Context?) :
    SQLiteOpenHelper(context, provider.databaseName, null, provider.databaseVersion) {

    override fun onCreate(db: SQLiteDatabase) {
        provider.createTable(db)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Upgrades from a version below 3 run the provider's createTable again; any other upgrade
        // leaves the schema unchanged.
        if (oldVersion < 3) {
            provider.createTable(db)
        }
    }

    init {
        setWriteAheadLoggingEnabled(true)
    }
}
