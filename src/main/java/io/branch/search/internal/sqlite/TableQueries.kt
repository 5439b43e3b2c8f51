/*
 * Maps each Table entry to the DAO call that reads all of that table's rows, so a caller can fetch
 * any table's content from a SearchDatabase by enum value.
 */
@file:JvmName("TableQueries")

package io.branch.search.internal.sqlite

import io.branch.search.internal.sqlite.Table.*

/**
 * Queries the [Table] with the provided [SearchDatabase].
 */
@Suppress("LongMethod")
internal fun Table.queryTable(sqLiteDB: SearchDatabase): List<ContentRow> = when (this) {
    // As an expression with no else, the when must cover every Table entry, so a new entry needs
    // its own branch here.
    local_packages -> sqLiteDB.getShortcutDao().getAllPackages()
    local_entities -> sqLiteDB.getLocalEntityDao().getAllEntities()
    search_clicks -> sqLiteDB.getAnalyticsDao().getSearchClicks()
    app_clicks -> sqLiteDB.getAnalyticsDao().getAppClicks()
    app_usage_events -> sqLiteDB.getAppUsageDao().getAll()
    app_usage_stats -> sqLiteDB.getAppUsageEntityDao().getAll()
    unified_virtual_requests -> sqLiteDB.getAnalyticsDao().getVirtualRequests()
    unified_impressions -> sqLiteDB.getAnalyticsDao().getImpressions()
    unified_entities -> sqLiteDB.getAnalyticsDao().getEntities()
    tracking_status_history -> sqLiteDB.getAggregatesDao().getAll()
    invalid_links -> sqLiteDB.getClickDao().getAll()
}
