package io.branch.search.internal.rawsqlite

import androidx.core.os.CancellationSignal
import io.requery.android.database.sqlite.SQLiteDatabase

/**
 * Runs [query] with the arguments that [binder] resolves from [rawBindings], reads every row
 * with [accum] and returns the result of [ResultMapper.postProcess] over the non-null rows.
 */
internal fun <R : Any, T> SQLiteDatabase.queryList(
    query: String,
    rawBindings: String?,
    binder: BindingResolver,
    accum: ResultMapper<R, T>,
    cancellationSignal: CancellationSignal? = null
): T {
    val list = mutableListOf<R>()

    // use closes the cursor even if readRow throws; with a null signal the query cannot be
    // cancelled.
    rawQuery(query, binder.resolveAll(rawBindings), cancellationSignal).use {
        while (it.moveToNext()) {
            // Rows mapped to null are dropped, so postProcess may receive an empty list.
            accum.readRow(it)?.let { list.add(it) }
        }
    }
    return accum.postProcess(list)
}
