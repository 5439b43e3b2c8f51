/*
 * Turns launcher change callbacks into calls on a set of SyncAdapter objects. Each
 * SyncManager.SyncListener callback wraps a small action object in a block and submits it through
 * runExclusive of one TaskSequencer built on the injected scope, and the action calls back into an
 * internal sync method here. Those methods read activities and shortcuts from syncManager or
 * LauncherApps, then reach every adapter inside coroutineScope, which returns only after all child
 * coroutines started there finish. Imported profiles are tracked by user serial number in
 * userSyncStore, and the last seen shortcut permission in shortcutPermissionStore, which
 * syncAllUsers compares to decide whether to import all profiles again.
 */
package io.branch.search.internal.sync

import android.content.Context
import android.content.pm.LauncherApps
import android.os.Process
import android.os.UserHandle
import android.os.UserManager
import io.branch.search.internal.logger.LogCategory
import io.branch.search.internal.logger.api.BranchLogger
import io.branch.search.internal.util.BranchSharedPrefs
import io.branch.search.internal.util.TaskSequencer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking

/**
 * Keeps the [SyncAdapter]s in step with the launcher: listens to [syncManager] and hands each
 * package, shortcut and profile change on, one at a time. A profile is imported whole once and
 * remembered in [userSyncStore]; it is imported again when the shortcut permission changes.
 */
class SyncManager2 internal constructor(
    private val context: Context,
    private val scope: CoroutineScope,
    private val syncManager: SyncManager,
    private val adapters: Collection<SyncAdapter>,
    internal val userManager: UserManager,
    private val userSyncStore: UserSyncStore,
    private val shortcutPermissionStore: ShortcutPermissionStore
) : SyncManager.SyncListener {
    /**
     * Every listener callback, the first refresh and updateSyncState go through this single
     * sequencer; the non-null assertion holds because a named class always has a simple name.
     */
    private val sequencer = TaskSequencer(SyncManager2::class.simpleName!!, scope)

    init {
        // Registration and the first refresh both happen during construction, so syncManager holds
        // this object before init has finished.
        syncManager.addListener(this)
        submit { RefreshAction(this@SyncManager2)() }
    }

    /**
     * The block gets a CoroutineScope receiver that the actions never use; they reach the manager
     * through this@SyncManager2 instead.
     */
    private fun submit(block: suspend CoroutineScope.() -> Unit) {
        sequencer.runExclusive(LaunchBlock(block))
    }

    /**
     * The arguments are captured in the action object when the callback fires, not when the block
     * later runs.
     */
    override fun onPackageAdded(packageName: String, user: UserHandle) = submit { PackageAddedSync(this@SyncManager2, packageName, user)() }
    override fun onPackageRemoved(packageName: String, user: UserHandle) = submit { PackageRemovedSync(this@SyncManager2, packageName, user)() }
    override fun onPackageChanged(packageName: String, user: UserHandle) = submit { PackageChangedSync(this@SyncManager2, packageName, user)() }
    /**
     * with(action) { invoke() } calls the action's own invoke operator with the action as
     * receiver, the same call the other lines make with ().
     */
    override fun onPackagesAdded(packages: Array<String>, user: UserHandle) = submit { with(PackagesChangedAction(this@SyncManager2, packages, user)) { invoke() } }
    override fun onPackagesRemoved(packages: Array<String>, user: UserHandle) = submit { PackagesSuspendedSync(this@SyncManager2, packages, user)() }
    override fun onPackagesChanged(packages: Array<String>, user: UserHandle, mayChangeComponents: Boolean) =
        submit { PackageAvailableSync(this@SyncManager2, packages, user, mayChangeComponents)() }
    override fun onPackagesUnavailable(packages: Array<String>, user: UserHandle, unavailable: Boolean) =
        submit { PackagesUnavailableSync(this@SyncManager2, packages, user, unavailable)() }
    /**
     * A stopped package is handed to ShortcutsChangedAction rather than to a package sync.
     */
    override fun onPackageStopped(packageName: String, user: UserHandle) = submit { with(ShortcutsChangedAction(this@SyncManager2, packageName, user)) { invoke() } }
    /**
     * Each user callback maps to a profile action: added to ProfileAvailableAction, unlocked to
     * ProfileAddedAction, removed to ProfileUnavailableAction, stopped to ProfileRemovedAction.
     */
    override fun onUserAdded(user: UserHandle) = submit { with(ProfileAvailableAction(this@SyncManager2, user)) { invoke() } }
    override fun onUserUnlocked(user: UserHandle) = submit { with(ProfileAddedAction(this@SyncManager2, user)) { invoke() } }
    override fun onUserRemoved(user: UserHandle) = submit { with(ProfileUnavailableAction(this@SyncManager2, user)) { invoke() } }
    override fun onUserStopped(user: UserHandle) = submit { with(ProfileRemovedAction(this@SyncManager2, user)) { invoke() } }

    /** Imports the profiles not imported yet (all of them after a shortcut permission change) and drops the gone ones. */
    internal suspend fun syncAllUsers() {
        // The Boolean from syncManager.removeAll() is taken as the current shortcut permission;
        // the cast throws ClassCastException if anything else comes back.
        val hasPermission = syncManager.removeAll() as Boolean
        // Example: stored false and now true gives reimport true, so every current profile goes
        // through addProfile even when its serial is already in synced.
        val reimport = hasPermission != shortcutPermissionStore.hadShortcutPermission
        val synced = userSyncStore.getUsers()
        val profiles = syncManager.syncAll() as List<*>
        // Each element must be a UserHandle; serials is built in the same order, so serials[i]
        // belongs to profiles[i].
        val serials = profiles.map { userManager.getSerialNumberForUser(it as UserHandle) }
        // Example: synced holds 0 and 10, profiles give serials 0 and 11, reimport false: only
        // serial 11 is added, and the next line removes 10.
        profiles.forEachIndexed { i, user -> if (reimport || serials[i] !in synced) addProfile(user as UserHandle) }
        synced.filter { it !in serials }.forEach { removeProfile(it) }
        // Stored only after the adds and removals finish, so if one of them throws, the next run
        // still sees the change and imports everything again.
        shortcutPermissionStore.hadShortcutPermission = hasPermission
        // Adapters receive onInitialSyncCompleted after the profile work, even when nothing was
        // added or removed.
        coroutineScope { ApplyBlocksAsync(adapters) { onInitialSyncCompleted() }(this) }
    }

    /** A package was added: it is synced at once. */
    internal suspend fun debounce(packageName: String, user: UserHandle) = syncPackage(packageName, user)

    /** Hands on the package's launcher activities and shortcuts; a package without activities is removed. */
    internal suspend fun syncPackage(packageName: String, user: UserHandle) {
        // The activities come from syncManager.removePackage; because of erasure the cast checks
        // only that a List came back, not each element.
        @Suppress("UNCHECKED_CAST")
        val activities = syncManager.removePackage(packageName, user) as List<AppHome>
        // Returning early means shortcuts are never fetched for a package with no activities for
        // this user.
        if (activities.isEmpty()) return notifyPackageChanged(packageName, user)
        @Suppress("UNCHECKED_CAST")
        val shortcuts = syncManager.syncPackage(packageName, user) as List<ShortcutEntry>
        // One block is built and shared by all adapters, so each receives the same activity and
        // shortcut lists.
        val block = PackageChangedWithLists(packageName, user, activities, shortcuts)
        // If an adapter's coroutine fails, coroutineScope cancels the rest and rethrows, and
        // syncPackage ends with that exception.
        coroutineScope { ApplyBlocksAsync(adapters) { block(this) }(this) }
    }

    /** A package was removed. */
    internal suspend fun notifyPackageChanged(packageName: String, user: UserHandle) {
        // Removal needs no lookup through syncManager; only the name and user are handed on.
        coroutineScope { RemovePackagesAsync(adapters, packageName, user)(this) }
    }

    /**
     * Names are synced one after another, each waiting for the last; a name without activities
     * becomes a removal inside syncPackage.
     */
    internal suspend fun syncPackages(packageNames: Array<String>, user: UserHandle, replacing: Boolean = false) {
        packageNames.forEach { syncPackage(it, user) }
    }

    /** Suspended packages are removed until they are unsuspended. */
    internal suspend fun syncPackagesAll(packageNames: Array<String>, user: UserHandle) {
        // Each name goes to notifyPackageChanged in turn; an empty array does nothing.
        packageNames.forEach { notifyPackageChanged(it, user) }
    }

    /** Unavailable packages are removed, unless they are being replaced. */
    internal suspend fun syncPackagesForUser(packageNames: Array<String>, user: UserHandle, replacing: Boolean) {
        // Example: replacing true leaves the adapters untouched; false removes every listed
        // package.
        if (!replacing) syncPackagesAll(packageNames, user)
    }

    /**
     * Only shortcuts are read here; activities are neither looked up nor handed on.
     */
    internal suspend fun syncShortcuts(packageName: String, user: UserHandle) {
        @Suppress("UNCHECKED_CAST")
        val shortcuts = syncManager.syncPackage(packageName, user) as List<ShortcutEntry>
        coroutineScope { ApplyBlocksAsync(adapters) { onShortcutsChanged(packageName, user, shortcuts) }(this) }
    }

    /** Imports all launcher activities and shortcuts of the profile. */
    internal suspend fun addProfile(user: UserHandle) {
        val launcherApps = context.getSystemService(LauncherApps::class.java)
        // A null package name makes getActivityList return the launcher activities of every
        // package for the user; each becomes an AppHome with its label.
        val activities = launcherApps.getActivityList(null, user).map { AppHome(it, it.label) }
        val shortcuts = ArrayList<ShortcutEntry>()
        // distinct keeps one shortcut lookup per package even when a package has several launcher
        // activities, e.g. activities from a, a and b give two lookups.
        for (packageName in activities.map { it.packageName }.distinct()) {
            @Suppress("UNCHECKED_CAST")
            shortcuts += syncManager.syncPackage(packageName, user) as List<ShortcutEntry>
        }
        val block = ProfileAddedWithLists(user, activities, shortcuts)
        coroutineScope { ApplyBlocksAsync(adapters) { block(this) }(this) }
        // The serial is recorded only after every adapter returns, so a failure leaves the profile
        // unrecorded and the next syncAllUsers imports it again.
        userSyncStore.addUser(userManager.getSerialNumberForUser(user))
    }

    /** A profile came back (quiet mode off): the adapters take the user again and its apps are synced. */
    internal suspend fun enableProfile(user: UserHandle) {
        // SyncUsersAsync finishes before the full import starts, and the import also records the
        // profile's serial.
        coroutineScope { SyncUsersAsync(adapters, user)(this) }
        addProfile(user)
    }

    internal suspend fun disableProfile(user: UserHandle) {
        // SyncAllHandles calls onUserRemoved on every adapter for this user; the stored serials
        // stay as they are.
        coroutineScope { SyncAllHandles(adapters, user)(this) }
    }

    internal suspend fun removeProfile(serial: Long) {
        // Adapters are told first and the serial leaves userSyncStore afterwards, so a failure
        // keeps the serial and syncAllUsers removes it again on its next run.
        coroutineScope { RemoveProfilesAsync(adapters, serial)(this) }
        userSyncStore.removeUser(serial)
    }

    /** Looks again for profiles to import, e.g. after the shortcut permission was granted. */
    fun updateSyncState() = submit { RefreshAction(this@SyncManager2)() }

    /** Stops listening to the launcher. */
    fun shutdown() = syncManager.clearCache()

    companion object {
        /**
         * True once this process's profile has been imported: [addProfile] stores its serial in the
         * [UserSyncStore] of the package_source_loader preferences, which the search builds this from.
         */
        @JvmStatic
        fun isSyncComplete(context: Context): Boolean {
            val prefs = BranchSharedPrefs.getSharedPreferences(context, BranchSharedPrefs.PrefsName.package_source_loader)
            // Process.myUserHandle gives the profile this process runs in; its serial comes from
            // the same UserManager call that addProfile uses when recording.
            val serial = context.getSystemService(UserManager::class.java).getSerialNumberForUser(Process.myUserHandle())
            // getUsers suspends, so runBlocking waits on the calling thread until the read
            // finishes.
            return serial in runBlocking { UserSyncStore(prefs).getUsers() }
        }
    }

    /**
     * Receives the launcher's package, shortcut and profile changes; the two-list forms also carry
     * the package's shortcuts.
     */
    interface SyncAdapter {
        /**
         * SyncAllHandles calls these on all adapters from concurrent coroutines, so one adapter's
         * method may run at the same time as another adapter's.
         */
        suspend fun onInitialSyncCompleted()
        suspend fun onProfileRemoved(serial: Long)
        suspend fun onPackageRemoved(packageName: String, user: UserHandle)
        suspend fun onUserAdded(user: UserHandle)
        suspend fun onUserRemoved(user: UserHandle)
        suspend fun onPackageAdded(packageName: String, user: UserHandle, activities: List<AppHome>)
        suspend fun onPackageChanged(packageName: String, user: UserHandle, activities: List<AppHome>)
        suspend fun onShortcutsChanged(packageName: String, user: UserHandle, shortcuts: List<ShortcutEntry>)
        suspend fun onProfileAdded(user: UserHandle, activities: List<AppHome>)
        suspend fun onPackageAdded(packageName: String, user: UserHandle, activities: List<AppHome>, shortcuts: List<ShortcutEntry>)
        suspend fun onPackageChanged(packageName: String, user: UserHandle, activities: List<AppHome>, shortcuts: List<ShortcutEntry>)
        suspend fun onProfileAdded(user: UserHandle, activities: List<AppHome>, shortcuts: List<ShortcutEntry>)
    }

    /** The same changes for a listener that takes them on the calling thread (SQLiteManager). */
    interface SyncListener {
        /**
         * Unlike SyncAdapter these do not suspend; SyncListenerAdapter calls them from inside a
         * coroutine, so they run on whatever thread that coroutine uses.
         */
        fun onInitialSyncCompleted2()
        fun onProfileRemoved2(profileSerialNo: Long)
        fun onPackageRemoved2(packageName: String, userHandle: UserHandle)
        fun onUserAdded(u: UserHandle)
        fun onUserRemoved(u: UserHandle)
        fun onPackageAdded2(packageName: String, userHandle: UserHandle, info: List<AppHome>)
        fun onPackageChanged2(packageName: String, userHandle: UserHandle, info: List<AppHome>)
        fun onShortcutsChanged(packageName: String, user: UserHandle, shortcuts: List<ShortcutEntry>)
        fun onProfileAdded2(userHandle: UserHandle, infos: List<AppHome>)
        fun onPackageAddedWithShortcuts(packageName: String, user: UserHandle, infos: List<AppHome>, shortcuts: List<ShortcutEntry>)
        fun onPackageChangedWithShortcuts(packageName: String, user: UserHandle, info: List<AppHome>, shortcuts: List<ShortcutEntry>)
        fun onProfileAddedWithShortcuts(user: UserHandle, infos: List<AppHome>, shortcuts: List<ShortcutEntry>)
    }

    /** Hands each change on to [listener]. */
    class SyncListenerAdapter(private val listener: SyncListener) : SyncAdapter {
        /**
         * Each override forwards its arguments unchanged; the 2 suffix marks the one-list forms
         * and WithShortcuts the two-list forms.
         */
        override suspend fun onInitialSyncCompleted() = listener.onInitialSyncCompleted2()
        override suspend fun onProfileRemoved(serial: Long) = listener.onProfileRemoved2(serial)
        override suspend fun onPackageRemoved(packageName: String, user: UserHandle) = listener.onPackageRemoved2(packageName, user)
        override suspend fun onUserAdded(user: UserHandle) = listener.onUserAdded(user)
        override suspend fun onUserRemoved(user: UserHandle) = listener.onUserRemoved(user)
        override suspend fun onPackageAdded(packageName: String, user: UserHandle, activities: List<AppHome>) =
            listener.onPackageAdded2(packageName, user, activities)
        override suspend fun onPackageChanged(packageName: String, user: UserHandle, activities: List<AppHome>) =
            listener.onPackageChanged2(packageName, user, activities)
        override suspend fun onShortcutsChanged(packageName: String, user: UserHandle, shortcuts: List<ShortcutEntry>) =
            listener.onShortcutsChanged(packageName, user, shortcuts)
        override suspend fun onProfileAdded(user: UserHandle, activities: List<AppHome>) = listener.onProfileAdded2(user, activities)
        override suspend fun onPackageAdded(packageName: String, user: UserHandle, activities: List<AppHome>, shortcuts: List<ShortcutEntry>) =
            listener.onPackageAddedWithShortcuts(packageName, user, activities, shortcuts)
        override suspend fun onPackageChanged(packageName: String, user: UserHandle, activities: List<AppHome>, shortcuts: List<ShortcutEntry>) =
            listener.onPackageChangedWithShortcuts(packageName, user, activities, shortcuts)
        override suspend fun onProfileAdded(user: UserHandle, activities: List<AppHome>, shortcuts: List<ShortcutEntry>) =
            listener.onProfileAddedWithShortcuts(user, activities, shortcuts)
    }

    // Runs every adapter for the given user concurrently and waits for all of them.
    internal class SyncAllHandles(private val adapters: Collection<SyncAdapter>, private val handle: UserHandle) {
        suspend operator fun invoke(scope: CoroutineScope): List<Unit> {
            val collection = adapters
            // Sized to the adapter count, as exactly one Deferred is made per adapter.
            val arrayList = ArrayList<Deferred<Unit>>(collection.size)
            for (adapter in collection) {
                // async starts each call as a child of the given scope, so a failing call cancels
                // its siblings when that scope comes from coroutineScope.
                arrayList.add(scope.async { adapter.onUserRemoved(handle) })
            }
            // awaitAll returns one Unit per adapter in adapter order, or throws the first failure.
            return arrayList.awaitAll()
        }
    }

    /**
     * Queued by the constructor and by updateSyncState; it only forwards to syncAllUsers.
     */
    internal class RefreshAction(private val manager: SyncManager2) {
        suspend operator fun invoke() {
            manager.syncAllUsers()
        }
    }

    internal class PackageAddedSync(
        private val manager: SyncManager2,
        private val packageName: String,
        private val handle: UserHandle
    ) {
        suspend operator fun invoke() {
            // The message is built inside a lambda passed to BranchLogger.debug rather than before
            // the call.
            BranchLogger.debug(LogCategory.PackageSync) { "onPackageAdded %s %s".format(packageName, handle) }
            // debounce passes straight to syncPackage, so an added package is handled the same way
            // as a changed one.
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
            // No lookup is made for a removed package; the adapters only get its name and user.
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
            BranchLogger.debug(LogCategory.PackageSync) {
                "onPackageAvailable %s %s %s".format(
                    packageNames.joinToString(" ") { it },
                    handle,
                    flag
                )
            }
            // flag arrives from onPackagesChanged as mayChangeComponents and is passed on as
            // replacing.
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
            // Reached from onPackagesRemoved; every listed package is removed from the adapters.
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
            // flag is the unavailable argument of onPackagesUnavailable and arrives as replacing:
            // when true, nothing is removed.
            manager.syncPackagesForUser(packageNames, handle, flag)
        }
    }

    /**
     * Implements () -> String, so an instance can stand where a message lambda goes; it joins the
     * names with spaces and appends the handle.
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
