/*
 * Suspends while the summary cache collects a changed permission for one package and user on the
 * main dispatcher.
 */
package io.branch.search.sesame_lite.internal

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SuspendCacheLoader(
    private val listener: UsageStatsOpListener,
    private val packageName: String,
    private val userId: String
) {
    suspend fun load() {
        val sesameLite = listener.sesameLite
        // load resumes only after this main-thread call finishes.
        withContext(Dispatchers.Main) {
            sesameLite.summaryCache.collectOpChangedPermission(packageName, userId)
        }
    }
}
