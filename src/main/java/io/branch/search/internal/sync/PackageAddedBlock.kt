package io.branch.search.internal.sync

import android.os.UserHandle
import io.branch.search.internal.sync.SyncManager2.SyncAdapter

/**
 * Lambda to notify a new package was added into a [SyncAdapter].
 *
 * @param packageName The added package name
 */
internal fun PackageAddedBlock(
    packageName: String,
    user: UserHandle,
    mainActivities: List<AppHome>,
    intentFilterActivities: List<ShortcutEntry>
): suspend SyncAdapter.() -> Unit = {
    onPackageAdded(packageName, user, mainActivities, intentFilterActivities)
}
