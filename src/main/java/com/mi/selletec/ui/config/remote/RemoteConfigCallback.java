/*
 * Reacts to a finished remote config fetch: on success it logs and hands the held config to
 * RemoteConfig.applyConfig, and on failure it only logs a warning, and only when warn logging is
 * enabled.
 */
package com.mi.selletec.ui.config.remote;

import app.util4.Logger2;
import android.util.Log;

public final class RemoteConfigCallback implements RemoteConfigFetcher.OnCompleteListener {
    public final int mode;
    public final RemoteConfig config;

    public RemoteConfigCallback(RemoteConfig config, int mode) {
        this.mode = mode;
        this.config = config;
    }

    @Override
    public final void onComplete(boolean success) {
        // Mode 0 logs success at debug level; any other mode logs success at info level and puts
        // the current thread name before the failure warning.
        switch (mode) {
            case 0:
                if (success) {
                    Logger2.d("GlobalRemoteConfig", "fetch server config success");
                    RemoteConfig.applyConfig(config);
                } else if (Logger2.isWarnEnabled()) {
                    Log.w("GlobalRemoteConfig", "Fetch server config not success!");
                }
                return;
            default:
                if (success) {
                    Logger2.i("GlobalRemoteConfig", "fetch server config success");
                    RemoteConfig.applyConfig(config);
                } else if (Logger2.isWarnEnabled()) {
                    Log.w("GlobalRemoteConfig", Thread.currentThread().getName() + "::Fetch server config not success!");
                }
        }
    }
}
