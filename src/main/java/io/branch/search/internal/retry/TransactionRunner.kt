/*
 * Runs a block in a transaction that commits only when the block returns normally.
 */
package io.branch.search.internal.retry

import io.branch.search.internal.rawsqlite.database.RawSQLiteDatabase

internal object TransactionRunner {

    fun <T> runInTransaction(db: RawSQLiteDatabase, func: (RawSQLiteDatabase) -> T): T {
        return try {
            db.beginTransaction()
            val result = func(db)
            db.setTransactionSuccessful()
            result
        } catch (t: Throwable) {
            t.printStackTrace()
            throw t
        } finally {
            db.endTransaction()
        }
    }
}
