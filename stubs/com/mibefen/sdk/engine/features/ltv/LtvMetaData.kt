// Stand-in for the ad-quality SDK's session data sent with the lifetime-value records.
package com.mibefen.sdk.engine.features.ltv

data class LtvMetaData(
    val duration: Int,
    val start_session: Long,
    val end_session: Long,
    val threshold_time: Long,
)
