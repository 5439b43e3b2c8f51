/*
 * Receives a RemoteConfig whenever RemoteConfig.applyConfig dispatches fetched configuration.
 */
package com.mi.selletec.ui.config.remote;

public interface ConfigUpdater {
    void onConfigUpdated(RemoteConfig remoteConfig);
}
