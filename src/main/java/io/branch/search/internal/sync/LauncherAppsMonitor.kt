/*
 * Bridges system notices about packages, shortcuts and managed profiles to one
 * SyncManager.SyncListener, and answers queries for profiles, shortcuts and launcher activities.
 * addListener stores the listener, then registers a broadcast receiver for four managed-profile
 * actions and a LauncherApps callback, both delivered on bgHandler. clearCache unregisters both
 * and drops the listener, so calls must alternate: a second addListener without clearCache throws.
 * Every callback passes through a private notify method that picks the listener method to call.
 * The suspend query methods read from ProfileSource, LauncherApps and UserCache and convert
 * results through LauncherInfoSource.
 */
package io.branch.search.internal.sync

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.LauncherApps
import android.content.pm.ShortcutInfo
import android.os.Build
import android.os.Handler
import android.os.UserHandle
import app.search.ui2.ShaderUtils
import io.branch.search.internal.ProfileProvider
import io.branch.search.internal.cache.UserCache
import kotlinx.coroutines.runBlocking

/**
 * Manages listening for new apps and profiles.
 */
internal class LauncherAppsMonitor internal constructor(
    private val context: Context,
    private val launcherApps: LauncherApps,
    private val adapter: LauncherInfoSource,
    private val profiles: ProfileProvider.ProfileSource,
    private val bgHandler: Handler
) : SyncManager {

    /**
     * Each override forwards its arguments unchanged to the matching notify method; the callback
     * runs on bgHandler because addListener registers it with that handler.
     */
    private val LauncherCallback = object : LauncherApps.Callback() {
        override fun onPackageAdded(packageName: String, user: UserHandle) {
            notifyPackageAdded(packageName, user)
        }

        override fun onPackageRemoved(packageName: String, user: UserHandle) {
            notifyPackageRemoved(packageName, user)
        }

        override fun onPackageChanged(packageName: String, user: UserHandle) {
            notifyPackageChanged(packageName, user)
        }

        override fun onPackagesAvailable(
            packageNames: Array<String>,
            user: UserHandle,
            replacing: Boolean
        ) {
            notifyPackagesAvailable(packageNames, user, replacing)
        }

        override fun onPackagesUnavailable(
            packageNames: Array<String>,
            user: UserHandle,
            replacing: Boolean
        ) {
            notifyPackagesUnavailable(packageNames, user, replacing)
        }

        override fun onPackagesSuspended(packageNames: Array<String>, user: UserHandle) {
            notifyPackagesSuspended(packageNames, user)
        }

        override fun onPackagesUnsuspended(packageNames: Array<String>, user: UserHandle) {
            notifyPackagesUnsuspended(packageNames, user)
        }

        override fun onShortcutsChanged(
            packageName: String,
            shortcuts: MutableList<ShortcutInfo>,
            user: UserHandle
        ) {
            notifyShortcutsChanged(packageName, shortcuts, user)
        }
    }

    /**
     * Intents without an action or without an EXTRA_USER handle are dropped, and actions outside
     * the four registered ones match no branch of the when.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            runBlocking {
                val action = intent.action ?: return@runBlocking
                // From API 33 the user is read through the typed getParcelableExtra; earlier releases use the
                // deprecated getParcelableExtra.
                val user = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    ShaderUtils.getUserExtra(intent) as UserHandle?
                } else {
                    @Suppress("DEPRECATION")
                    intent.getParcelableExtra<UserHandle>(Intent.EXTRA_USER)
                } ?: return@runBlocking
                when (action) {
                    Intent.ACTION_MANAGED_PROFILE_REMOVED -> notifyProfileRemoved(user)
                    Intent.ACTION_MANAGED_PROFILE_ADDED -> notifyProfileAdded(user)
                    Intent.ACTION_MANAGED_PROFILE_AVAILABLE -> notifyProfileAvailable(user)
                    Intent.ACTION_MANAGED_PROFILE_UNAVAILABLE -> notifyProfileUnavailable(user)
                }
            }
        }
    }

    // private volatile var of the SyncListener.
    @Volatile
    private var syncListener: SyncManager.SyncListener? = null

    /**
     * Each notify method calls the listener only when one is set, so callbacks arriving after
     * clearCache are ignored through the null-safe call.
     */
    private fun notifyProfileAdded(user: UserHandle) {
        syncListener?.onUserUnlocked(user)
    }

    /**
     * A profile becoming available is reported as onUserAdded, and becoming unavailable as
     * onUserRemoved.
     */
    private fun notifyProfileAvailable(user: UserHandle) {
        syncListener?.onUserAdded(user)
    }

    private fun notifyProfileUnavailable(user: UserHandle) {
        syncListener?.onUserRemoved(user)
    }

    private fun notifyProfileRemoved(user: UserHandle) {
        syncListener?.onUserStopped(user)
    }

    /**
     * The shortcut list is ignored; only the package name and user reach the listener, through
     * onPackageStopped.
     */
    private fun notifyShortcutsChanged(
        packageName: String,
        @Suppress("UNUSED_PARAMETER")
        shortcuts: List<ShortcutInfo>,
        user: UserHandle
    ) {
        syncListener?.onPackageStopped(packageName, user)
    }

    /**
     * Unsuspension is reported as onPackagesAdded, and suspension below as onPackagesRemoved.
     */
    private fun notifyPackagesUnsuspended(
        packageNames: Array<String>,
        user: UserHandle
    ) {
        syncListener?.onPackagesAdded(packageNames, user)
    }

    private fun notifyPackagesSuspended(
        packageNames: Array<String>,
        user: UserHandle
    ) {
        syncListener?.onPackagesRemoved(packageNames, user)
    }

    private fun notifyPackagesAvailable(
        packageNames: Array<String>,
        user: UserHandle,
        replacing: Boolean
    ) {
        syncListener?.onPackagesChanged(packageNames, user, replacing)
    }

    private fun notifyPackagesUnavailable(
        packageNames: Array<String>,
        user: UserHandle,
        replacing: Boolean
    ) {
        syncListener?.onPackagesUnavailable(packageNames, user, replacing)
    }

    private fun notifyPackageAdded(
        packageName: String,
        user: UserHandle
    ) {
        syncListener?.onPackageAdded(packageName, user)
    }

    private fun notifyPackageChanged(
        packageName: String,
        user: UserHandle
    ) {
        syncListener?.onPackageChanged(packageName, user)
    }

    private fun notifyPackageRemoved(
        packageName: String,
        user: UserHandle
    ) {
        syncListener?.onPackageRemoved(packageName, user)
    }

    override fun clearCache() {
        // Calling this without a prior addListener makes unregisterReceiver throw
        // IllegalArgumentException, because the receiver was never registered.
        launcherApps.unregisterCallback(LauncherCallback)
        context.unregisterReceiver(receiver)
        syncListener = null
    }

    override fun addListener(listener: SyncManager.SyncListener) {
        // The listener is stored before anything is registered, so the first broadcast or callback
        // already finds it.
        if (syncListener != null) throw IllegalStateException()
        syncListener = listener
        // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so other apps cannot
        // send it these broadcasts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val filter = IntentFilter()
            filter.addAction(Intent.ACTION_MANAGED_PROFILE_ADDED)
            filter.addAction(Intent.ACTION_MANAGED_PROFILE_REMOVED)
            filter.addAction(Intent.ACTION_MANAGED_PROFILE_AVAILABLE)
            filter.addAction(Intent.ACTION_MANAGED_PROFILE_UNAVAILABLE)
            context.registerReceiver(
                receiver,
                filter,
                null,
                bgHandler,
                Context.RECEIVER_NOT_EXPORTED
            )
        } else {
            val filter = IntentFilter()
            filter.addAction(Intent.ACTION_MANAGED_PROFILE_ADDED)
            filter.addAction(Intent.ACTION_MANAGED_PROFILE_REMOVED)
            filter.addAction(Intent.ACTION_MANAGED_PROFILE_AVAILABLE)
            filter.addAction(Intent.ACTION_MANAGED_PROFILE_UNAVAILABLE)
            context.registerReceiver(
                receiver,
                filter,
                null,
                bgHandler
            )
        }
        // The LauncherApps callback is registered last and uses the same background handler as the
        // receiver.
        launcherApps.registerCallback(LauncherCallback, bgHandler)
    }

    override suspend fun syncAll(): List<UserHandle> {
        // Returns the profile list from ProfileSource unchanged.
        return profiles.getProfiles()
    }

    /**
     * Returns an empty list when shortcut host permission is missing, when the cached user reports
     * quiet mode, when getShortcuts gives null, or when it throws SecurityException or
     * IllegalStateException. A user missing from the cache counts as not quiet, since only a true
     * value matches. Either way the list goes through adapter.toShortcutItems.
     */
    override suspend fun syncPackage(packageName: String, user: UserHandle): List<ShortcutEntry> {
        @Suppress("RemoveExplicitTypeArguments")
        val shortcuts = if (launcherApps.hasShortcutHostPermission()) {
            val cachedUser = UserCache.from(context).getEntry(user)
            val isUserQuiet = cachedUser?.isQuietModeEnabled
            if (isUserQuiet == true) {
                emptyList<ShortcutInfo>()
            } else try {
                val query = LauncherApps.ShortcutQuery()
                // Dynamic, pinned and manifest shortcuts are all requested, limited to the one
                // package.
                query.setQueryFlags(
                    LauncherApps.ShortcutQuery.FLAG_MATCH_DYNAMIC or
                        LauncherApps.ShortcutQuery.FLAG_MATCH_PINNED or
                        LauncherApps.ShortcutQuery.FLAG_MATCH_MANIFEST
                )
                query.setPackage(packageName)
                launcherApps.getShortcuts(query, user) ?: emptyList()
            } catch (e: SecurityException) {
                emptyList()
            } catch (e: IllegalStateException) {
                emptyList()
            }
        } else emptyList()
        return adapter.toShortcutItems(shortcuts)
    }

    override suspend fun removeAll(): Boolean {
        // Reports only whether shortcut host permission is held; nothing is removed here.
        return launcherApps.hasShortcutHostPermission()
    }

    /**
     * Converts the package's launcher activities for this user into AppHome items.
     */
    override suspend fun removePackage(packageName: String, user: UserHandle): List<AppHome> {
        val apps = launcherApps.getActivityList(packageName, user)
        return adapter.toAppInfos(apps)
    }
}
