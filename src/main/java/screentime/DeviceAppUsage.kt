package screentime

/**
 * Defaults give zero durations and an empty list. A null appDetail is not equal to an empty map.
 * dayUsageTimes holds the chart's entries: one day's 24 hourly durations, or one total per day once
 * days are merged.
 */
class DeviceAppUsage(
    val totalDuration: Long = 0,
    val detail: List<AppUsage> = emptyList(),
    val appDetail: Map<String, AppUsage>? = null,
    val lastCycle: Long = 0,
    val dayUsageTimes: List<Long> = emptyList()
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeviceAppUsage) return false

        if (totalDuration != other.totalDuration) return false
        if (detail != other.detail) return false
        if (appDetail != other.appDetail) return false
        if (lastCycle != other.lastCycle) return false

        return true
    }

    /**
     * The hash folds all four fields with factor 31. A null appDetail counts as 0.
     */
    override fun hashCode(): Int {
        val code = totalDuration.hashCode()
        return ((code * 31 + detail.hashCode()) * 31 + (appDetail?.hashCode() ?: 0)) * 31 +
                lastCycle.hashCode()
    }

    override fun toString(): String {
        return "DeviceAppUsage(totalDuration=$totalDuration, detail=$detail, appDetail=$appDetail, lastCycle=$lastCycle)"
    }
}
