/*
 * Holds unlock counts, per-period unlock values, first time and summary figures.
 */
package screentime2

data class UnlockUsageDetails (
    val unlockTimes: Int,
    val unlocks: List<Int>,
    val maxValue: Int,
    val firstTime: Long,
    val avgValue: Int,
    val lastCycle: Int,
    val lastWeekUnlockTimes: Int
)
