/*
 * Reads a boolean result: a row's first column counts as true only when it equals 1, and the
 * result is the first row's value.
 */
package io.branch.search.internal.rawsqlite.accum

import android.database.Cursor
import io.branch.search.internal.rawsqlite.ResultMapper

/**
 * A reader for a sql boolean result.
 */
internal val BOOLEAN_READER = object : ResultMapper<Boolean, Boolean> {
    override fun readRow(cur: Cursor): Boolean {
        return cur.getInt(0) == 1
    }

    override fun postProcess(queryResults: List<Boolean>): Boolean {
        // An empty result throws IndexOutOfBoundsException.
        return queryResults[0]
    }
}
