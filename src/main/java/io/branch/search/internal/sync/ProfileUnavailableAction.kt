/*
 * Logs that a user's profile became unavailable, then has the sync manager disable that profile.
 */
package io.branch.search.internal.sync

import android.os.UserHandle
import io.branch.search.internal.logger.LogCategory
import io.branch.search.internal.logger.api.BranchLogger
import kotlinx.coroutines.CoroutineScope

/**
 * Scoped launch on [SyncManager2], when a profile became unavailable.
 */
internal class ProfileUnavailableAction(
    private val syncManager: SyncManager2,
    private val user: UserHandle
) {

    /**
     * Must be called with a CoroutineScope receiver, which the body itself does not use.
     */
    suspend operator fun CoroutineScope.invoke() {
        BranchLogger.debug(LogCategory.PackageSync) { ProfileUnavailableLog(user)() }
        syncManager.disableProfile(user)
    }
}
