package io.branch.search.internal.sync

import android.os.UserHandle
import io.branch.search.internal.logger.LogCategory
import io.branch.search.internal.logger.api.BranchLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal class SyncManager2 {
    // Runs every adapter for the given user concurrently and waits for all of them.
    internal class SyncAllHandles(private val adapters: Collection<SyncAdapter>, private val handle: UserHandle) {
        suspend operator fun invoke(scope: CoroutineScope): List<Unit> {
            val collection = adapters
            // Sized to the adapter count, since exactly one Deferred is added per adapter.
            val arrayList = ArrayList<Deferred<Unit>>(collection.size)
            for (adapter in collection) {
                // async starts each call without waiting for the previous one, so the adapters run
                // at the same time in the caller's scope.
                arrayList.add(scope.async { adapter.onUserRemoved(handle) })
            }
            // awaitAll rethrows the first failure instead of returning a partial list. On success
            // the list holds one Unit per adapter, and an empty adapter collection yields an empty
            // list.
            return arrayList.awaitAll()
        }
    }

    internal class RefreshAction(private val manager: SyncManager2) {
        suspend operator fun invoke() {
            manager.syncAllUsers()
        }
    }

    /**
     * The log line is written before delegating, so the event is recorded even if the manager call
     * throws.
     */
    internal class PackageAddedSync(
        private val manager: SyncManager2,
        private val packageName: String,
        private val handle: UserHandle
    ) {
        suspend operator fun invoke() {
            BranchLogger.debug(LogCategory.PackageSync) { "onPackageAdded %s %s".format(packageName, handle) }
            // Unlike PackageChangedSync, this goes through debounce rather than syncing the
            // package directly.
            manager.debounce(packageName, handle)
        }
    }

    internal class PackageChangedSync(
        private val manager: SyncManager2,
        private val packageName: String,
        private val handle: UserHandle
    ) {
        suspend operator fun invoke() {
            BranchLogger.debug(LogCategory.PackageSync) { "onPackageChanged %s %s".format(packageName, handle) }
            manager.syncPackage(packageName, handle)
        }
    }

    internal class PackageRemovedSync(
        private val manager: SyncManager2,
        private val packageName: String,
        private val handle: UserHandle
    ) {
        suspend operator fun invoke() {
            BranchLogger.debug(LogCategory.PackageSync) { "onPackageRemoved %s %s".format(packageName, handle) }
            manager.notifyPackageChanged(packageName, handle)
        }
    }

    internal class PackageAvailableSync(
        private val manager: SyncManager2,
        private val packageNames: Array<String>,
        private val handle: UserHandle,
        private val flag: Boolean
    ) {
        suspend operator fun invoke() {
            // Names are space-joined, so ["a", "b"] logs as "a b". An empty array leaves an empty
            // field before the handle.
            BranchLogger.debug(LogCategory.PackageSync) {
                "onPackageAvailable %s %s %s".format(
                    packageNames.joinToString(" ") { it },
                    handle,
                    flag
                )
            }
            manager.syncPackages(packageNames, handle, flag)
        }
    }

    internal class PackagesSuspendedSync(
        private val manager: SyncManager2,
        private val packageNames: Array<String>,
        private val handle: UserHandle
    ) {
        suspend operator fun invoke() {
            BranchLogger.debug(LogCategory.PackageSync) {
                "onPackagesSuspended %s %s".format(
                    packageNames.joinToString(" ") { it },
                    handle
                )
            }
            manager.syncPackagesAll(packageNames, handle)
        }
    }

    internal class PackagesUnavailableSync(
        private val manager: SyncManager2,
        private val packageNames: Array<String>,
        private val handle: UserHandle,
        private val flag: Boolean
    ) {
        suspend operator fun invoke() {
            BranchLogger.debug(LogCategory.PackageSync) {
                "onPackagesUnavailable %s %s %s".format(
                    packageNames.joinToString(" ") { it },
                    handle,
                    flag
                )
            }
            manager.syncPackagesForUser(packageNames, handle, flag)
        }
    }

    /**
     * Implements () -> String so the message can be passed where a string-producing lambda is
     * expected.
     */
    internal class PackagesUnsuspendedLog(private val packageNames: Array<String>, private val handle: UserHandle) :
        () -> String {
        override fun invoke(): String {
            return "onPackagesUnsuspended %s %s".format(
                packageNames.joinToString(" ") { it },
                handle
            )
        }
    }
}
