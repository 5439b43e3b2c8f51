/*
 * Keeps the shared UserCache in step with user and profile sync events. Adding or removing a user,
 * adding a profile (both overloads) or removing a profile calls cache.reload(), which reads the
 * current profiles again from UserManager. Package and shortcut events do nothing here.
 */
package io.branch.search.internal.cache

import android.os.UserHandle
import io.branch.search.internal.sync.AppHome
import io.branch.search.internal.sync.ShortcutEntry
import io.branch.search.internal.sync.SyncManager2.SyncAdapter

/**
 * Takes the UserCache it refreshes. reload() is synchronized, so a reload started from these
 * suspend hooks runs under the same lock as the cache's getters.
 */
internal class CacheSyncListener(private val cache: UserCache) : SyncAdapter {
    override suspend fun onInitialSyncCompleted() {}
    override suspend fun onProfileRemoved(serial: Long) { cache.reload() }
    /**
     * Package and shortcut callbacks leave the user set unchanged, so these overrides are empty.
     */
    override suspend fun onPackageRemoved(packageName: String, user: UserHandle) {}
    override suspend fun onUserAdded(user: UserHandle) { cache.reload() }
    override suspend fun onUserRemoved(user: UserHandle) { cache.reload() }
    override suspend fun onPackageAdded(packageName: String,
                                        user: UserHandle,
                                        shortcuts: List<AppHome>) {}
    override suspend fun onPackageChanged(packageName: String,
                                          user: UserHandle,
                                          shortcuts: List<AppHome>) {}
    override suspend fun onShortcutsChanged(packageName: String,
                                            user: UserHandle,
                                            shortcuts: List<ShortcutEntry>) {}
    /**
     * The shortcut lists are ignored because UserCache holds only handles, serials and quiet-mode
     * state per user.
     */
    override suspend fun onProfileAdded(user: UserHandle, shortcuts: List<AppHome>) {
        cache.reload()
    }
    override suspend fun onPackageAdded(packageName: String,
                                        user: UserHandle,
                                        shortcuts: List<AppHome>,
                                        extraShortcuts: List<ShortcutEntry>) {}
    override suspend fun onPackageChanged(packageName: String,
                                          user: UserHandle,
                                          shortcuts: List<AppHome>,
                                          extraShortcuts: List<ShortcutEntry>) {}
    override suspend fun onProfileAdded(user: UserHandle,
                                        shortcuts: List<AppHome>,
                                        extraShortcuts: List<ShortcutEntry>) {
        cache.reload()
    }
}
