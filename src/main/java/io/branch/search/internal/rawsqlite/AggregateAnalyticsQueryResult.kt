package io.branch.search.internal.rawsqlite

/**
 * This type represents the result of an aggregate analytics query.
 */
data class AggregateAnalyticsQueryResult(
    val params: String,
    val query_id: Int,
    val timestamp: Long,

    val min_wait_time: Long,
    val max_wait_time: Long,

    val initial_backoff_millis: Long?, // can be null
    val back_off_type: Int?, // can be null

    val only_on_wifi: Boolean?, // can be null

    val must_not_have_low_battery: Boolean?, // can be null

    val requires_connectivity: Boolean?, // can be null
    val requires_charging: Boolean?, // can be null
    val requires_storage_not_low: Boolean?, // can be null
    val requires_idle_device: Boolean? // can be null
)
