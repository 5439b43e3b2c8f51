/*
 * Logs a shortcut change for one package of one user, then has the sync manager resync that
 * package's shortcuts for that user.
 */
package io.branch.search.internal.sync

import android.os.UserHandle
import io.branch.search.internal.logger.LogCategory
import io.branch.search.internal.logger.api.BranchLogger
import kotlinx.coroutines.CoroutineScope

/**
 * Scoped launch on [SyncManager2], when the shortcuts of a package were changed.
 */
internal class ShortcutsChangedAction(
    private val syncManager: SyncManager2,
    private val packageName: String,
    private val user: UserHandle
) {

    suspend operator fun CoroutineScope.invoke() {
        // The log text is built only if the logger invokes this lambda.
        BranchLogger.debug(LogCategory.PackageSync) { ShortcutsChangedLog(packageName, user)() }
        syncManager.syncShortcuts(packageName, user)
    }
}
