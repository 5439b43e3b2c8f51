package com.mi.selletec.ui.config.remote;

import android.content.SharedPreferences;

import app.util6.FloatingWindowUtils;

/**
 * The first primary updater of RemoteConfig: stores the finder switch and the branch guide limits
 * that the server config request asks for (ServerConfigApi's finder_switch and
 * finder_branch_guide_*) under the ui config keys that FinderRemoteConfig and FinderProvider read.
 */
public final class FinderConfigUpdater implements ConfigUpdater {

    @Override
    public void onConfigUpdated(RemoteConfig remoteConfig) {
        // The defaults are the readers' own, so a missing remote value changes nothing.
        update("remote_finder_switch", remoteConfig.getLong2("finder_switch", 1L), 1L);
        update("remote_branch_guide_count_limit_0x10007", remoteConfig.getLong2("finder_branch_guide_count", 3L), 3L);
        update("remote_branch_guide_time_interval_0x10008", remoteConfig.getLong2("finder_branch_guide_interval", 1L), 1L);
        update("remote_branch_guide_reset_cycle_0x10009", remoteConfig.getLong2("finder_branch_guide_cycle", 7L), 7L);
    }

    // Written only when it differs from the stored value.
    private static void update(String key, long value, long defaultValue) {
        if (((SharedPreferences) FloatingWindowUtils.getUiConfig().delegate).getLong(key, defaultValue) != value) {
            FloatingWindowUtils.getUiConfig().putLong(key, value);
        }
    }
}
