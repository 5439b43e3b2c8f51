/*
 * Hands a UsageTask, built from the front end's usage updater, cutoffTime and 0, to
 * StoreRetry.execute on the updater's box store.
 */
package io.branch.search.sesame_lite.internal

import app.shortcuts.SsmlFrontEnd
import app.shortcuts.StoreRetry
import app.shortcuts.UsageTask

internal class RemoveUsageLambda(
    private val context: SsmlFrontEnd,
    private val cutoffTime: Long
) {
    suspend operator fun invoke() {
        val usageUpdater = context.usageUpdater
        StoreRetry.execute(usageUpdater.database.boxStore, UsageTask(usageUpdater, cutoffTime, 0))
    }
}
