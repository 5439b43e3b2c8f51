/*
 * Pairs PeriodUsage values by key with optional last resume events.
 */
package app.unlock

import com.mi.globalminusscreen.service.screentime.extension.Event

data class UsageStatsSegment(
    val detail: Map<String, PeriodUsage>,
    val lastResumeEvents: List<Event>?
)
