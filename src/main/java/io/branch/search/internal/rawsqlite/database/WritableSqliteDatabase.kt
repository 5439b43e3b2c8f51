/*
 * Exposes a requery SQLiteDatabase through RawSQLiteDatabase and forwards every call directly. It
 * passes false as the trailing execSQL flag where ReadOnlySqliteDatabase passes true. Transactions
 * use a plain beginTransaction, and inserts really write. Callers that need writes must be given
 * this wrapper, because the other one throws on insert.
 */
package io.branch.search.internal.rawsqlite.database

import android.content.ContentValues
import android.database.Cursor
import androidx.core.os.CancellationSignal
import io.requery.android.database.sqlite.SQLiteDatabase

internal class WritableSqliteDatabase(
    private val database: SQLiteDatabase
) : RawSQLiteDatabase {

    /** @inheritdoc */
    override fun execSQL(query: String) {
        database.execSQL(query, false)
    }

    /** @inheritdoc */
    override fun execSQL(query: String, params: Array<Any>) {
        database.execSQL(query, params, false)
    }

    /** @inheritdoc */
    override fun executeSql(query: String, params: Array<String>) {
        database.execSQL(query, params, false)
    }

    /** @inheritdoc */
    override fun beginTransaction() {
        // Begins a normal transaction, unlike the deferred one in the read-only wrapper. Pair it
        // with setTransactionSuccessful and endTransaction, or the changes are not kept.
        database.beginTransaction()
    }

    /** @inheritdoc */
    override fun setTransactionSuccessful() {
        database.setTransactionSuccessful()
    }

    /** @inheritdoc */
    override fun endTransaction() {
        database.endTransaction()
    }

    /** @inheritdoc */
    override fun rawQuery(query: String, strings: Array<Any>?, cancellationSignal: CancellationSignal?): Cursor {
        return database.rawQuery(query, strings, cancellationSignal)
    }

    /** @inheritdoc */
    override fun rawQuery(query: String, strings: Array<String>?, cancellationSignal: CancellationSignal?): Cursor {
        return database.rawQuery(query, strings, cancellationSignal)
    }

    /** @inheritdoc */
    override fun query(query: String): Cursor {
        return database.query(query)
    }

    /** @inheritdoc */
    override fun insert(table: String, content: ContentValues): Long {
        // CONFLICT_REPLACE means a row that clashes with an existing unique or primary key
        // replaces that row instead of failing. The returned row id comes straight from requery.
        return database.insert(table, SQLiteDatabase.CONFLICT_REPLACE, content)
    }
}
