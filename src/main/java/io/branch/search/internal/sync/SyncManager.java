package io.branch.search.internal.sync;

import android.os.UserHandle;

import kotlin.coroutines.Continuation;

/**
 * Syncs launcher apps and their content, and accepts a {@link SyncListener}
 * for package and user changes.
 */
public interface SyncManager {

    /**
     * Receives package and user change events.
     */
    interface SyncListener {
        void onPackageAdded(String packageName, UserHandle user);
        void onPackageRemoved(String packageName, UserHandle user);
        void onPackageChanged(String packageName, UserHandle user);
        /**
         * The plural callbacks report several packages for one user in a single array.
         */
        void onPackagesAdded(String[] packages, UserHandle user);
        void onPackagesRemoved(String[] packages, UserHandle user);
        void onPackagesChanged(String[] packages, UserHandle user, boolean mayChangeComponents);
        void onPackagesUnavailable(String[] packages, UserHandle user, boolean unavailable);
        void onPackageStopped(String packageName, UserHandle user);
        void onUserAdded(UserHandle user);
        void onUserUnlocked(UserHandle user);
        void onUserRemoved(UserHandle user);
        void onUserStopped(UserHandle user);
    }

    /**
     * Syncs all apps.
     */
    Object syncAll(Continuation cont);

    /**
     * Syncs the specified app.
     */
    Object syncPackage(String packageName, UserHandle user, Continuation cont);

    /**
     * Unlike the sync and remove operations, this is a blocking call that takes no Continuation.
     */
    void clearCache();
    /**
     * Removes all apps.
     */
    Object removeAll(Continuation cont);

    /**
     * Removes the specified app.
     */
    Object removePackage(String packageName, UserHandle user, Continuation cont);
    /**
     * Listeners added here receive the package and user events declared by SyncListener.
     */
    void addListener(SyncListener listener);
}
