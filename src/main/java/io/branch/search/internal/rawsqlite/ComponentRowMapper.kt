/*
 * Maps each cursor row of a search-alias query to a SearchAliasImportData and drops rows that
 * could not be read. readRow turns any read failure into null, and postProcess filters those nulls
 * out, so one bad row is skipped instead of failing the whole result.
 */
package io.branch.search.internal.rawsqlite

import android.database.Cursor
import app.logging2.SearchAliasImportData
import io.branch.search.internal.util.getLong
import io.branch.search.internal.util.getString
import io.branch.search.internal.util.getStringOrNull

internal object ComponentRowMapper : ResultMapper<SearchAliasImportData, Collection<SearchAliasImportData>> {

    override fun readRow(cur: Cursor): SearchAliasImportData? {
        return try {
            // component and display_override are read as nullable; the other three columns use
            // non-null getters.
            SearchAliasImportData(
                packageName = cur.getString("package_name"),
                component = cur.getStringOrNull("component"),
                matchAlias = cur.getString("match_alias"),
                displayOverride = cur.getStringOrNull("display_override"),
                sourcePriority = cur.getLong("source_priority")
            )
        } catch (e: Exception) {
            // Any exception while reading this row makes it null.
            null
        }
    }

    override fun postProcess(
        queryResults: List<SearchAliasImportData?>
    ): Collection<SearchAliasImportData> {
        // Keeps the query's row order, minus skipped rows.
        return queryResults.filterNotNull()
    }
}
