/*
 * Logs a profile-added event at debug level, then asks the sync manager to add that user's
 * profile.
 */
package io.branch.search.internal.sync

import android.os.UserHandle
import io.branch.search.internal.logger.LogCategory
import io.branch.search.internal.logger.api.BranchLogger
import kotlinx.coroutines.CoroutineScope

/**
 * Scoped launch on [SyncManager2], when a profile was added.
 */
internal class ProfileAddedAction(
    private val syncManager: SyncManager2,
    private val user: UserHandle
) {

    /**
     * Can only be called with a CoroutineScope receiver, though the body never uses that scope.
     */
    suspend operator fun CoroutineScope.invoke() {
        BranchLogger.debug(LogCategory.PackageSync) { ProfileAddedLog(user)() }
        syncManager.addProfile(user)
    }
}
