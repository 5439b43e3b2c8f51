/*
 * Sorts the retry policies by createTime and folds over the records, either scheduling each record
 * at a time or dropping it. The policy that applies to a record is the latest one whose createTime
 * is at or before the record's age, which is now minus the record's createTime.
 */
package io.branch.search.internal.retry

import io.branch.search.internal.retry.model.EventState
import io.branch.search.internal.retry.model.RetryDecision
import io.branch.search.internal.retry.model.RetryPriority
import io.branch.search.internal.retry.model.RetryRecord

// Index of the last policy (sorted by createTime) created at or before [time], or -1 if there is none.
internal fun List<RetryDecision>.findLastIndexAtOrBefore(time: Long): Int {
    // Scans backward, so the list must be sorted ascending. An empty list gives -1, and
    // createTimes [0, 60, 300] with time 100 give 1.
    var index = this.size - 1
    while (index >= 0 && this[index].createTime > time) index -= 1
    return if (index >= 0 && this[index].createTime > time) -1 else index
}


internal fun List<RetryRecord>.schedule(policies: List<RetryDecision>, now: Long): ScheduleResult {
    val sortedPolicies = policies.sortedWith(compareBy { it.createTime })
    return this.fold(ScheduleResult(emptyList(), emptyList())) { accumulator, eventRecord ->
        val policyIdx = sortedPolicies.findLastIndexAtOrBefore(now - eventRecord.createTime)
        when {
            eventRecord.state == EventState.NEW -> {
                accumulator.copy(scheduled = listOf(Schedule(eventRecord, now)) + accumulator.scheduled)
            }
            policyIdx != -1 && sortedPolicies[policyIdx].policyType != RetryPriority.DROP -> {
                val delta =
                    now - eventRecord.createTime - sortedPolicies[policyIdx].createTime
                // With age 250, policy createTime 60 and nextTime 50, delta is 190 and remainder
                // is 40, so the run lands at now + 10.
                val remainder = delta % sortedPolicies[policyIdx].nextTime
                val nextExecutionTime = now + (if (remainder > 0) sortedPolicies[policyIdx].nextTime - remainder else 0)
                accumulator.copy(
                    scheduled = listOf(Schedule(eventRecord, nextExecutionTime)) + accumulator.scheduled
                )
            }
            else -> {
                // Reached when no policy starts by the record's age or the matching policy is
                // DROP. Both lists are built by prepending, so they end up in reverse record
                // order.
                accumulator.copy(drop = listOf(eventRecord) + accumulator.drop)
            }
        }
    }
}
