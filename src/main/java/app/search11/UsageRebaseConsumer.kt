/*
 * ObjectBox query consumer that trims each usage's search-open and usage-stats times with
 * FuzzyMatch.recentTimes and shiftOffset. It adds the list sizes before and after trimming to the
 * shared counters, refreshes both max times and collects the usage for the caller.
 */
package app.search11

import app.logging2.FuzzyMatch
import io.branch.search.sesame_lite.internal.ShortcutUsage
import io.objectbox.query.QueryConsumer
import kotlin.jvm.internal.Ref

internal class UsageRebaseConsumer(
    val eventsBefore: Ref.IntRef,
    val slotsBefore: Ref.IntRef,
    val shiftOffset: Long,
    val eventsAfter: Ref.IntRef,
    val slotsAfter: Ref.IntRef,
    val usages: MutableList<ShortcutUsage>
) : QueryConsumer<ShortcutUsage> {

    override fun accept(usage: ShortcutUsage) {
        eventsBefore.element += usage.searchOpenTimes.size
        slotsBefore.element += usage.usageStatsTimes.size

        usage.searchOpenTimes = FuzzyMatch.recentTimes(usage.searchOpenTimes, shiftOffset)
        usage.usageStatsTimes = FuzzyMatch.recentTimes(usage.usageStatsTimes, shiftOffset)

        eventsAfter.element += usage.searchOpenTimes.size
        slotsAfter.element += usage.usageStatsTimes.size

        // -1 marks a list left empty by the trimming.
        usage.maxSearchTime = usage.searchOpenTimes.maxOrNull() ?: -1
        usage.maxUsageTime = usage.usageStatsTimes.maxOrNull() ?: -1
        usages.add(usage)
    }
}
