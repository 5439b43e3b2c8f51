/*
 * Trims old usage times by running a TrimOldTimesTask for the usage tracker and time through
 * BoxTransactions.runWithRetry.
 */
package io.branch.search.sesame_lite.internal

import app.contacts.TrimOldTimesTask
import app.contacts.AppDatabase
import app.contacts.BoxTransactions

internal fun updateUsageStatsAction(state: AppDatabase, time: Long) {
    state.usageTracker.let { ud ->
        BoxTransactions.runWithRetry(ud.db.boxStore, TrimOldTimesTask(ud, time, 0))
    }
}
