/*
 * Logs that a user's profile became available, then has the sync manager enable that profile.
 */
package io.branch.search.internal.sync

import android.os.UserHandle
import io.branch.search.internal.logger.LogCategory
import io.branch.search.internal.logger.api.BranchLogger
import kotlinx.coroutines.CoroutineScope

/**
 * Scoped launch on [SyncManager2], when a profile became available.
 */
internal class ProfileAvailableAction(
    private val syncManager: SyncManager2,
    private val user: UserHandle
) {

    suspend operator fun CoroutineScope.invoke() {
        // The message object is created only if the logger runs this lambda.
        BranchLogger.debug(LogCategory.PackageSync) { ProfileAvailableLog(user)() }
        syncManager.enableProfile(user)
    }
}
