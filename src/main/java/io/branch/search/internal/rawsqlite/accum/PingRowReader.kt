/*
 * Builds one AggregateAnalyticsQueryResult per cursor row of a ping query and tags each with the
 * type given to the constructor. Only params is required. Missing timing columns fall back to the
 * current time or fixed wait bounds, and the other optional columns stay null. postProcess returns
 * the rows unchanged, in their original order.
 */
package io.branch.search.internal.rawsqlite.accum

import android.database.Cursor
import io.branch.search.internal.rawsqlite.AggregateAnalyticsQueryResult
import io.branch.search.internal.rawsqlite.ResultMapper
import io.branch.search.internal.util.getBooleanOrNull
import io.branch.search.internal.util.getIntOrNull
import io.branch.search.internal.util.getLongOrNull
import io.branch.search.internal.util.getString

/** The rows a ping query reads: what postProcess receives and hands back. */
internal typealias PingResults = List<AggregateAnalyticsQueryResult>

/**
 * type comes from the caller and is copied into every row, not read from the cursor.
 */
internal class PingRowReader(private val type: Int) :
    ResultMapper<AggregateAnalyticsQueryResult, PingResults> {

    override fun readRow(cur: Cursor): AggregateAnalyticsQueryResult? {
        // a cursor without a params column yields no row
        cur.getColumnIndex("params").let {
            // Cursor.getColumnIndex returns -1 for an absent column, so a result set without
            // params maps every row to null.
            if (it == -1) {
                return null
            }
        }

        with(cur) {
            return AggregateAnalyticsQueryResult(
                getString("params"),
                type,
                getLongOrNull("timestamp") ?: System.currentTimeMillis(),
                // one minute
                getLongOrNull("min_wait_time") ?: 60000L,
                // one day
                getLongOrNull("max_wait_time") ?: 86400000L,
                getIntOrNull("initial_backoff_millis")?.toLong(),
                getIntOrNull("back_off_type"),
                getBooleanOrNull("only_on_wifi"),
                getBooleanOrNull("must_not_have_low_battery"),
                getBooleanOrNull("requires_connectivity"),
                getBooleanOrNull("requires_charging"),
                getBooleanOrNull("requires_storage_not_low"),
                getBooleanOrNull("requires_idle_device")
            )
        }
    }

    override fun postProcess(pings: PingResults): PingResults {
        // toList returns a new list with the same elements in the same order.
        return pings.toList()
    }
}
