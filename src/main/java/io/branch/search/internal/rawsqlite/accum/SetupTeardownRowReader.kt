package io.branch.search.internal.rawsqlite.accum

import android.database.Cursor
import io.branch.search.internal.rawsqlite.ResultMapper
import io.branch.search.internal.util.getInt
import io.branch.search.internal.util.getString

/**
 * The setup rows and the teardown rows, each in order.
 */
internal typealias SetupTeardownRows = Pair<List<SetupTeardownRow>, List<SetupTeardownRow>>

/**
 * Reads [SetupTeardownRow] sets from cursor.
 * The process is:
 *
 * 1. map every row into a [SetupTeardownRow].
 * 2. order them by their order field.
 * 3. return a pair of setup and teardown lists.
 */
internal class SetupTeardownRowReader : ResultMapper<SetupTeardownRow, SetupTeardownRows> {

    override fun readRow(cur: Cursor): SetupTeardownRow {
        val phase = cur.getString("phase")
        // The order value comes from the position column.
        val order = cur.getInt("position")
        val query = cur.getString("query")
        val binds = cur.getString("binds")
        // Only exactly 1 enables repeated binds; any other value means false.
        val repeatBinds = cur.getInt("repeat_binds") == 1

        // An unknown phase throws, which fails the whole read.
        return SetupTeardownRow(
            QueryPhase.parse(phase), order, query, binds, repeatBinds
        )
    }

    override fun postProcess(results: List<SetupTeardownRow>): SetupTeardownRows {
        // First holds setup rows, second teardown rows. The sort is stable, so equal positions
        // keep cursor order.
        return Pair(
            results
                .filter { it.phase == QueryPhase.SETUP }
                .sortedWith(Comparator { a, b -> compareValues(a.order, b.order) }),
            results
                .filter { it.phase == QueryPhase.TEARDOWN }
                .sortedWith(Comparator { a, b -> compareValues(a.order, b.order) })
        )
    }
}
