/*
 * Turns each row of an app store query into an AppSearchEntity for one VirtualRequest, unless
 * reportReader flags the row, in which case its mapped columns are stored as request-level
 * analytics instead. Each entity gets the request id, a value from virtualRequest.nextValue() and
 * a position from nextIndex, and its analyticsReader columns are attached through setResultExtras.
 * Once all rows are read, postProcess keeps only the entities whose validateLinks check passes for
 * the same request. Because nextIndex lives in the mapper, a reused instance keeps counting from
 * where its last query stopped.
 */
package io.branch.search.internal.rawsqlite.accum

import android.database.Cursor
import io.branch.search.internal.AppSearchEntity
import io.branch.search.internal.BranchSearch
import io.branch.search.internal.analytics.VirtualRequest
import io.branch.search.internal.rawsqlite.ColumnMapper
import io.branch.search.internal.rawsqlite.ResultMapper
import io.branch.search.internal.util.getFloat
import io.branch.search.internal.util.getLong
import io.branch.search.internal.util.getString
import io.branch.search.internal.util.getStringOrNull

internal class AppStoreAppMapper(private val virtualRequest: VirtualRequest) :
    ResultMapper<AppSearchEntity, List<AppSearchEntity>> {

    private val analyticsReader = ColumnMapper("ANA_")
    private val reportReader = ColumnMapper("ANR_")
    /**
     * Position of each entity in read order, starting at 1. Request-level rows do not advance it,
     * so the third entity gets 3 even if a request row came first.
     */
    private var nextIndex = 1

    override fun readRow(cur: Cursor): AppSearchEntity? {
        // a request-level row: record its extras and produce no entity
        if (reportReader.hasOnlyNullExtras(cur)) {
            val requestAnalytics = reportReader.mapRow(cur)
            if (requestAnalytics != null) {
                virtualRequest.putRequestLevelAnalytics(requestAnalytics)
            } else {
                BranchSearch.getInstance()?.analytics?.logMessageWithExtras(
                    "$TAG.create",
                    "requestExtras = null",
                    mapOf("request_id" to virtualRequest.requestId)
                )
            }

            return null
        }

        val id = cur.getString("entity_id")
        val packageName = cur.getString("package_name")
        val name = cur.getString("name")
        // A null app_name or impression_url becomes an empty string, while columns read with
        // getString are expected to be present.
        val appName = cur.getStringOrNull("app_name") ?: ""
        val imageUrl = cur.getString("image_url")
        val description = cur.getString("description")
        val impressionUrl = cur.getStringOrNull("impression_url") ?: ""
        // The fixed placeholder token in the link is replaced with this request's id. A null link
        // becomes an empty string, so the replace changes nothing.
        val clickTrackingLink = (cur.getStringOrNull("click_tracking_link") ?: "")
            .replace("%7B%7Brequest_id%7D%7D", virtualRequest.requestId)

        val adState = cur.getStringOrNull("ad_state")
        val rating = cur.getFloat("average_rating")
        val ratingCount = cur.getLong("ratings_count")
        val downloadsCount = cur.getString("downloads_count")
        val appSize = cur.getString("app_size")
        val linking = cur.getString("linking")
        // When null, these default to "app_store_search" and "app_store".
        val containerType = cur.getStringOrNull("container_type") ?: "app_store_search"
        val contentType = cur.getStringOrNull("content_type") ?: "app_store"

        // The arguments are positional, so their order must match AppSearchEntity's constructor.
        // nextIndex++ hands out the current value before incrementing it, so the first entity gets
        // 1 and the second gets 2.
        val entity = AppSearchEntity(
            id,
            virtualRequest.requestId,
            virtualRequest.nextValue(),
            packageName,
            name,
            appName,
            adState,
            imageUrl,
            description,
            impressionUrl,
            clickTrackingLink,
            containerType,
            contentType,
            rating,
            ratingCount,
            downloadsCount,
            appSize,
            linking,
            nextIndex++,
            "app_store_app"
        )

        // The extras are read after the entity exists so they can be attached to it. A null map is
        // passed on as null.
        val resultExtras = analyticsReader.mapRow(cur)
        virtualRequest.setResultExtras(entity, resultExtras as Map<String, Any>?)
        return entity
    }

    override fun postProcess(queryResults: List<AppSearchEntity>): List<AppSearchEntity> {
        // Entities that fail validateLinks are dropped and the rest keep their order, so positions
        // can have gaps: if entity 2 fails, the result holds positions 1 and 3.
        return queryResults.filter { it.validateLinks(virtualRequest) }.toList()
    }

    companion object {
        /**
         * Used as the prefix of the logged "<TAG>.create" message name.
         */
        private val TAG = AppStoreAppMapper::class.simpleName!!
    }
}
