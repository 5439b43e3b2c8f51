package unlock

import app.unlock.UnlockDataEntity
import screentime.UnlockUsage
import screentime2.UnlockUsageDetails
import java.util.Calendar

/**
 * One day's unlock rows counted into an [UnlockUsage]: the day's total, the count per hour of the
 * day (24 entries, index = hour, as the day chart reads them) and the earliest unlock time (0 when
 * there is none). lastCycle stays 0: the rows carry no previous-cycle figure.
 */
fun List<UnlockDataEntity>.aggregateUnlockUsage(): UnlockUsage {
    val perHour = LongArray(24)
    val calendar = Calendar.getInstance()
    for (entity in this) {
        calendar.timeInMillis = entity.unlockTimeStamp
        perHour[calendar.get(Calendar.HOUR_OF_DAY)]++
    }
    val firstTime = minOfOrNull { it.unlockTimeStamp } ?: 0L
    return UnlockUsage(size, perHour.toList(), 0, firstTime)
}

/** Several days merged into one: the total, one count per day in order, the earliest unlock. */
fun mergeUnlockUsage(days: List<UnlockUsage>): UnlockUsage {
    val firstTime = days.map { it.firstTime }.filter { it != 0L }.minOrNull() ?: 0L
    return UnlockUsage(days.sumOf { it.unlockTimes }, days.map { it.unlockTimes.toLong() }, 0, firstTime)
}

/**
 * The chart figures of an [UnlockUsage] for a period ("DAY": entries are hours, so the daily
 * average is the day's total; otherwise entries are days). The period start is kept as firstTime;
 * last week's total is left 0 for the caller to fill.
 */
fun toUnlockDetails(usage: UnlockUsage, time: Long, periodName: String): UnlockUsageDetails {
    val unlocks = usage.unlocks.map { it.toInt() }
    val avgValue = if (periodName == "DAY" || unlocks.isEmpty()) usage.unlockTimes else usage.unlockTimes / unlocks.size
    return UnlockUsageDetails(usage.unlockTimes, unlocks, unlocks.maxOrNull() ?: 0, time, avgValue, usage.lastCycle, 0)
}
