/*
 * Holds device usage durations, per-period values and summary figures.
 */
package screentime2

data class DeviceUsageDetails (
    val totalDuration: Long,
    val details: List<Long>,
    val maxValue: Long,
    val avgValue: Long,
    val lastCycle: Long,
    val lastWeekTotalDuration: Long
)
