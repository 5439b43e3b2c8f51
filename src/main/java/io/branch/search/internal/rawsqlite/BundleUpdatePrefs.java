/*
 * Keeps bundle update state in one SharedPreferences file: a lock flag, a remote-bundle flag and
 * the last stored SDK version. The wrapper is a lazily created singleton, and the static helpers
 * all reach it through getInstance.
 */
package io.branch.search.internal.rawsqlite;

import android.content.Context;
import android.content.SharedPreferences;

import io.branch.search.internal.shared.BranchAndroidDependentUtilsKt;
import io.branch.search.internal.util.BranchSharedPrefs;

public class BundleUpdatePrefs {

    public static BundleUpdatePrefs instance = null;
    public final SharedPreferences preferences;

    public BundleUpdatePrefs(Context context) {
        preferences = BranchSharedPrefs.getSharedPreferences(context, BranchSharedPrefs.PrefsName.bundle_update_lock);
    }

    /**
     * The context is used only on the first call; every later call returns the same instance,
     * whatever context it is given.
     */
    public static synchronized BundleUpdatePrefs getInstance(Context context) {
        if (instance == null) {
            instance = new BundleUpdatePrefs(context);
        }
        return instance;
    }

    public synchronized boolean isUpdateLocked() {
        return preferences.getBoolean("KEY_LOCK_BUNDLE_UPDATE", false);
    }

    public synchronized boolean isRemoteBundle() {
        return preferences.getBoolean("KEY_REMOTE_BUNDLE", false);
    }

    public synchronized void markRemoteBundle() {
        // apply writes to disk asynchronously, but reads through this same preferences object see
        // the new value at once.
        preferences.edit().putBoolean("KEY_REMOTE_BUNDLE", true).apply();
    }

    public static synchronized void storeSdkVersion(Context context, String sdkVersion) {
        getInstance(context).preferences.edit().putString("CURR_SDK_VERSION", sdkVersion).apply();
    }

    public static synchronized boolean hasSdkVersionChanged(Context context) {
        return isSdkVersionDifferent(context, BranchAndroidDependentUtilsKt.getSDKVersion());
    }

    public static synchronized boolean isSdkVersionDifferent(Context context, String sdkVersion) {
        BundleUpdatePrefs sharedInstance = getInstance(context);
        String storedSdkVersion = sharedInstance.preferences.getString("CURR_SDK_VERSION", "");
        // The versions are compared by exact string equality, so any difference at all, including
        // letter case, counts as a change.
        return !storedSdkVersion.equals(sdkVersion);
    }

    public void clearPreferences() {
        // Unlike the other writers, this one uses commit, which writes synchronously; the
        // singleton instance stays in place.
        preferences.edit().clear().commit();
    }
}
