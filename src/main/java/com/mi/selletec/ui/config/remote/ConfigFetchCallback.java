/*
 * Completion listener for a remote config fetch. On success it logs and passes its manager to
 * RemoteConfigManager.updateRemoteConfig, which runs the registered updaters. On failure it only
 * logs a warning, and only when warnings are enabled. The variants differ only in the logging call
 * used on success and in whether the failure message is prefixed with the current thread name.
 */
package com.mi.selletec.ui.config.remote;

import android.util.Log;

import app.util4.Logger2;

import app.kotlin.reflect.LogShortcuts;

public final class ConfigFetchCallback implements RemoteConfigFetcher.OnCompleteListener {

    // Selects which logging variant is used on completion
    public final int variant;
    public final RemoteConfigManager manager;

    public ConfigFetchCallback(RemoteConfigManager manager, int variant) {
        this.variant = variant;
        this.manager = manager;
    }

    @Override
    public final void onComplete(boolean success) {
        // Every value other than 0 takes the default branch, so any non-zero variant behaves the
        // same way.
        switch (variant) {
            case 0:
                if (!success) {
                    if (Logger2.isWarnEnabled()) {
                        Log.w("GlobalRemoteConfig", "Fetch server config not success!");
                    }
                } else {
                    LogShortcuts.c("GlobalRemoteConfig", "fetch server config success");
                    // Updaters run only after a successful fetch, so a failed fetch leaves every
                    // consumer untouched.
                    RemoteConfigManager.updateRemoteConfig(this.manager);
                }
                return;
            default:
                if (!success) {
                    if (Logger2.isWarnEnabled()) {
                        Log.w("GlobalRemoteConfig", Thread.currentThread().getName() + "::Fetch server config not success!");
                    }
                } else {
                    LogShortcuts.g("GlobalRemoteConfig", "fetch server config success");
                    RemoteConfigManager.updateRemoteConfig(this.manager);
                }
                return;
        }
    }
}
