/*
 * Reads scheduled-query rows and groups them by transaction. readRow copies each row's columns
 * into a ScheduledQuery. postProcess then walks the list once, adding each query to the last group
 * when it carries that group's non-null id, and otherwise opening a new group. The groups
 * therefore follow input order.
 */
package io.branch.search.internal.rawsqlite.accum

import android.database.Cursor
import io.branch.search.internal.rawsqlite.ResultMapper
import io.branch.search.internal.rawsqlite.ScheduledQuery
import io.branch.search.internal.rawsqlite.ScheduledQueryTransactionGroup
import io.branch.search.internal.util.getInt
import io.branch.search.internal.util.getIntOrNull
import io.branch.search.internal.util.getString
import io.branch.search.internal.util.getStringOrNull

internal class ScheduledQueryMapper :
    ResultMapper<ScheduledQuery, List<ScheduledQueryTransactionGroup>> {

    override fun readRow(cur: Cursor): ScheduledQuery {
        return cur.run {
            val queryId = getInt("query_id")
            val shouldExecuteNowQuery = getString("should_execute_now_query")
            val shouldExecuteNowQueryBindings = getStringOrNull("should_execute_now_query_bindings")
            val weight = getInt("weight")
            val transactionGroupId = getIntOrNull("transaction_group_id")
            // Only the value 1 counts as true; 0 or 2 gives false.
            val usesCursor = getInt("uses_cursor") == 1
            ScheduledQuery(
                queryId,
                getString("query"),
                getStringOrNull("bindings"),
                shouldExecuteNowQuery,
                shouldExecuteNowQueryBindings,
                weight,
                transactionGroupId,
                usesCursor
            )
        }
    }

    override fun postProcess(
        scheduledQueries: List<ScheduledQuery>
    ): List<ScheduledQueryTransactionGroup> {
        // this algorithm relies on a list that is already ordered by transactionGroupId
        val results = mutableListOf<ScheduledQueryTransactionGroup>()
        // Trace with ids [1, 1, null, null, 2, 1]: the groups are 1:{q1, q2}, null:{q3},
        // null:{q4}, 2:{q5}, 1:{q6}. A null id always gets its own group, and a repeated id that
        // is not adjacent starts a second group.
        scheduledQueries.forEach { query ->
            if (results.size == 0 ||
                results.last().transactionGroupId != query.transactionGroupId ||
                query.transactionGroupId == null
            ) {
                // The group's list is mutable so that later queries with the same id can be
                // appended below.
                results.add(
                    ScheduledQueryTransactionGroup(
                        query.transactionGroupId,
                        mutableListOf(query)
                    )
                )
            } else {
                results.last().scheduledQueries.add(query)
            }
        }

        // Empty input gives an empty list.
        return results
    }
}
