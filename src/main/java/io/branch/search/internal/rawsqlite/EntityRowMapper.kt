/*
 * Maps each cursor row of an entity query to a ShortcutImportData and drops rows that could not be
 * read. readRow turns any read failure into null, and postProcess filters those nulls out, so one
 * bad row is skipped instead of failing the whole result.
 */
package io.branch.search.internal.rawsqlite

import android.database.Cursor
import app.logging2.ShortcutImportData
import io.branch.search.internal.util.getDouble
import io.branch.search.internal.util.getString
import io.branch.search.internal.util.getStringOrNull

internal object EntityRowMapper : ResultMapper<ShortcutImportData, Collection<ShortcutImportData>> {

    override fun readRow(cur: Cursor): ShortcutImportData? {
        return try {
            // Only description is read as nullable; the label comes from the name column.
            ShortcutImportData(
                entityId = cur.getString("entity_id"),
                packageName = cur.getString("package_name"),
                displayLabel = cur.getString("name"),
                description = cur.getStringOrNull("description"),
                score = cur.getDouble("score"),
                iconUri = cur.getString("image_url"),
                linkingJson = cur.getString("linking")
            )
        } catch (e: Exception) {
            // Any exception while reading this row makes it null.
            null
        }
    }

    override fun postProcess(
        queryResults: List<ShortcutImportData?>
    ): Collection<ShortcutImportData> {
        // Keeps the query's row order, minus skipped rows.
        return queryResults.filterNotNull()
    }
}
