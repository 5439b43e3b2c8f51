package io.branch.search.internal.sync

import android.os.UserHandle
import io.branch.search.internal.sync.SyncManager2.SyncAdapter

/**
 * Lambda to notify a new package was added into a [SyncAdapter].
 *
 * @param packageName The added package name
 */
internal fun PackageAddedSimpleBlock(
    packageName: String,
    user: UserHandle,
    shortcuts: List<AppHome>
): suspend SyncAdapter.() -> Unit = {
    onPackageAdded(packageName, user, shortcuts)
}
