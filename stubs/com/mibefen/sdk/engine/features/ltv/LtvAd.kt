// Stand-in for the ad-quality SDK's lifetime-value record of one shown ad (stored in ltv_table, sent by LtvEndpoint).
package com.mibefen.sdk.engine.features.ltv

/** Times are epoch milliseconds; -1 means not happened yet. */
data class LtvAd(
    var session_id: String,
    var imp_id: String = "",
    var creative_id: String? = null,
    var padf: Int? = null,
    var mediation: Int? = null,
    var mediation_ver: String? = null,
    var ad_network: Int? = null,
    var ad_network_ver: String? = null,
    var ad_loaded_ts: Long = -1,
    var ad_display_ts: Long = -1,
    var ad_close_ts: Long = -1,
    var ad_clicks: Int = 0,
    var revenue: Double = 0.0,
    var precision: String? = null,
    var blocked_triggers: MutableSet<Int> = HashSet(),
)
