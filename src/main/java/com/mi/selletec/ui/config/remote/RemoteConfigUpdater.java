/*
 * Receives a manager after a fetch so the implementation can read its values.
 */
package com.mi.selletec.ui.config.remote;

public interface RemoteConfigUpdater {
    void update(RemoteConfigManager remoteConfigManager);
}
