/*
 * Logs a profile removal, then removes that profile from the sync manager by the user's serial
 * number.
 */
package io.branch.search.internal.sync

import android.os.UserHandle
import io.branch.search.internal.logger.LogCategory
import io.branch.search.internal.logger.api.BranchLogger
import kotlinx.coroutines.CoroutineScope

/**
 * Scoped launch on [SyncManager2], when a profile was removed.
 */
internal class ProfileRemovedAction(
    private val syncManager: SyncManager2,
    private val user: UserHandle
) {

    suspend operator fun CoroutineScope.invoke() {
        BranchLogger.debug(LogCategory.PackageSync) { ProfileRemovedLog(user)() }
        // removeProfile is keyed by serial number, so the handle is first mapped through the
        // manager's UserManager.
        val serialNumber = syncManager.userManager.getSerialNumberForUser(user)
        syncManager.removeProfile(serialNumber)
    }
}
