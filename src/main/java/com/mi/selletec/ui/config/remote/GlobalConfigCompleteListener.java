/*
 * Receives the result of a remote config fetch. On success it hands the owner to
 * RemoteConfigBase.applyConfig so the registered updaters read the new values. On failure it only
 * writes a warning, and only when local logcat is enabled. The mode chosen at construction sets
 * how each outcome is logged.
 */
package com.mi.selletec.ui.config.remote;

import android.util.Log;

import app.util3.AppUtils;
import app.util4.Logger2;

public final class GlobalConfigCompleteListener implements RemoteConfigFetcher.OnCompleteListener {

    public final int mode;
    public final RemoteConfigBase owner;

    public GlobalConfigCompleteListener(RemoteConfigBase owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onComplete(boolean success) {
        // Both modes apply the fetched config; they differ only in logging.
        switch (mode) {
            // Mode 0 logs success at debug level. Every other value reaches the default branch,
            // which logs at info level and prefixes the failure warning with the current thread
            // name.
            case 0:
                if (success) {
                    Logger2.debug("GlobalRemoteConfig", "fetch server config success");
                    RemoteConfigBase.applyConfig(owner);
                } else if (AppUtils.isLocalLogcatEnabled()) {
                    Log.w("GlobalRemoteConfig", "Fetch server config not success!");
                }
                return;
            default:
                if (success) {
                    Logger2.info("GlobalRemoteConfig", "fetch server config success");
                    RemoteConfigBase.applyConfig(owner);
                } else if (AppUtils.isLocalLogcatEnabled()) {
                    Log.w("GlobalRemoteConfig", Thread.currentThread().getName() + "::Fetch server config not success!");
                }
                return;
        }
    }

}
