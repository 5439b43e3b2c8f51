/*
 * Completion callback for a remote configuration fetch. On success it passes its owning
 * RemoteConfig to RemoteConfig.applyConfig, which runs the matching updaters. On failure it only
 * logs a warning, and only when warn logging is enabled.
 */
package com.mi.selletec.ui.config.remote;

import app.util4.Logger2;

import android.util.Log;


public final class GlobalConfigListener implements RemoteConfigFetcher.OnCompleteListener {

    /**
     * Affects logging only. A value of 0 logs success at debug level; any other value logs at info
     * level and prefixes the failure warning with the current thread name.
     */
    public final int type;
    public final RemoteConfig owner;

    public GlobalConfigListener(RemoteConfig remoteConfig, int i) {
        this.type = i;
        this.owner = remoteConfig;
    }

    @Override
    public final void onComplete(boolean z) {
        switch (this.type) {
            case 0:
                if (z) {
                    Logger2.d("GlobalRemoteConfig", "fetch server config success");
                    RemoteConfig.applyConfig(this.owner);
                    return;
                } else {
                    if (Logger2.isWarnEnabled()) {
                        Log.w("GlobalRemoteConfig", "Fetch server config not success!");
                        return;
                    }
                    return;
                }
            default:
                if (z) {
                    Logger2.i("GlobalRemoteConfig", "fetch server config success");
                    RemoteConfig.applyConfig(this.owner);
                    return;
                } else {
                    if (Logger2.isWarnEnabled()) {
                        Log.w("GlobalRemoteConfig", Thread.currentThread().getName() + "::Fetch server config not success!");
                        return;
                    }
                    return;
                }
        }
    }
}
