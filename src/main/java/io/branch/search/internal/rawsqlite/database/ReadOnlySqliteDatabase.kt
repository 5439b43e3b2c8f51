/*
 * Wraps a requery SQLiteDatabase behind RawSQLiteDatabase and forwards each call to it, passing
 * true as the trailing flag on the execSQL paths where WritableSqliteDatabase passes false.
 * Transactions start in deferred mode, and insert is refused outright. Query calls go through
 * unchanged, so reads behave the same in both wrappers.
 */
package io.branch.search.internal.rawsqlite.database

import android.content.ContentValues
import android.database.Cursor
import androidx.core.os.CancellationSignal
import io.requery.android.database.sqlite.SQLiteDatabase
import java.io.IOException

internal class ReadOnlySqliteDatabase(
    private val database: SQLiteDatabase
) : RawSQLiteDatabase {

    /** @inheritdoc */
    override fun execSQL(query: String) {
        // All three execSQL variants pass the same true flag, so statements behave alike whichever
        // overload the caller picks.
        database.execSQL(query, true)
    }

    /** @inheritdoc */
    override fun execSQL(query: String, params: Array<Any>) {
        database.execSQL(query, params, true)
    }

    /** @inheritdoc */
    override fun executeSql(query: String, params: Array<String>) {
        database.execSQL(query, params, true)
    }

    /** @inheritdoc */
    override fun beginTransaction() {
        // Uses beginTransactionDeferred(true) instead of a plain beginTransaction. Callers must
        // still call setTransactionSuccessful and then endTransaction, or the work is not
        // committed.
        database.beginTransactionDeferred(true)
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
        // This overload differs from the one above only in taking String arguments instead of Any,
        // so Kotlin picks it from the array type the caller passes.
        return database.rawQuery(query, strings, cancellationSignal)
    }

    /** @inheritdoc */
    override fun query(query: String): Cursor {
        return database.query(query)
    }

    /** @inheritdoc */
    override fun insert(table: String, content: ContentValues): Long {
        // Kotlin has no checked exceptions, so callers get no compile-time warning and must catch
        // IOException themselves.
        throw IOException("Can't insert into read only db")
    }
}
