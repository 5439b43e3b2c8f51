/*
 * Wraps UsageEvents as a simple pull iterator.
 */
package io.branch.search.internal.local.appUsage

import android.app.usage.UsageEvents

class UsageEventsWrapper(private val usageEvents: UsageEvents) {
    fun nextEvent(): UsageEvents.Event =
        UsageEvents.Event().apply {
            // Each call fills a new Event, so events kept in a list stay distinct.
            usageEvents.getNextEvent(this)
        }

    fun hasNextEvent(): Boolean =
        usageEvents.hasNextEvent()
}
