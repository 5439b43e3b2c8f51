package io.branch.search.internal.sync

import android.os.UserHandle
import io.branch.search.internal.logger.LogCategory
import io.branch.search.internal.logger.api.BranchLogger
import kotlinx.coroutines.CoroutineScope

/**
 * Scoped launch on [SyncManager2] for a set of packages of a user.
 */
internal class PackagesChangedAction(
    private val syncManager: SyncManager2,
    private val packages: Array<String>,
    private val user: UserHandle
) {

    /**
     * Logs before syncing, so the event is recorded even when syncPackages throws or suspends for
     * a long time.
     */
    suspend operator fun CoroutineScope.invoke() {
        BranchLogger.debug(LogCategory.PackageSync) { PackagesUnsuspendedLog(packages, user)() }
        syncManager.syncPackages(packages, user)
    }
}
