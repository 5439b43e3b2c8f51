/*
 * Base for the remote config sources. The constructor gathers device, locale, app and setting
 * values into a request parameter map and hands it to the subclass through setParams.
 * dispatchUpdate sends a finished fetch to fixed updater groups. One preference flag decides
 * whether the server source or the other source drives the common updaters. Each source also
 * always feeds its own dedicated updater.
 */
package com.mi.selletec.ui.config.remote;

import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import app.util6.FloatingWindowUtils;
import androidx.work.impl.model.f_2;

import app.common3.CommonUtils;

import config.RemoteConfigProvider;

import app.picker.MultiCallback;

import search.config.SelleTecHelper;
import search.config.GlobalSearchRemoteConfig;

import app.drasatia.AppServiceHelper;

import finder.config.SearchConfig;
import settings.FinderSettings;

import app.util.CommonUtils2;

import app.delegate.FinderAppDelegate;

import java.util.HashMap;
import java.util.Locale;

public abstract class GlobalRemoteConfig {
    public static volatile RemoteConfigProvider instance;

    /**
     * These run for only one source per dispatch, chosen by the
     * "remote_branch_force_use_server_config" flag.
     */
    public static final ConfigUpdater[] commonUpdaters = new ConfigUpdater[]{
            new SelleTecHelper(0),
            new f_2(9)
    };

    public static final ConfigUpdater[] remoteConfigUpdaters = new ConfigUpdater[]{
            new GlobalSearchRemoteConfig(8)
    };

    public static final ConfigUpdater[] serverConfigUpdaters = new ConfigUpdater[]{
            new AppServiceHelper(8)
    };

    /**
     * The flag is read on each call, so changing it takes effect at the next dispatch. With the
     * flag false, a ServerConfigFetcher caller updates only serverConfigUpdaters[0], and any other
     * caller updates commonUpdaters and then remoteConfigUpdaters[0]. With the flag true, the
     * roles swap for the common group.
     */
    public static void dispatchUpdate(GlobalRemoteConfig callerConfig) {
        if (callerConfig instanceof ServerConfigFetcher) {
            boolean forceUseServerConfig = ((SharedPreferences) FloatingWindowUtils.getUiConfig().delegate).getBoolean("remote_branch_force_use_server_config", false);
            if (forceUseServerConfig) {
                CommonUtils.logDebug("GlobalRemoteConfig", "update remote config via server config");
                for (ConfigUpdater configUpdater : commonUpdaters) {
                    configUpdater.update(callerConfig);
                }
            }

            serverConfigUpdaters[0].update(callerConfig);
        } else {
            boolean forceUseServerConfig = ((SharedPreferences) FloatingWindowUtils.getUiConfig().delegate).getBoolean("remote_branch_force_use_server_config", false);
            if (!forceUseServerConfig) {
                CommonUtils.logDebug("GlobalRemoteConfig", "update remote config via remote config");
                for (ConfigUpdater configUpdater : commonUpdaters) {
                    configUpdater.update(callerConfig);
                }
            }

            remoteConfigUpdaters[0].update(callerConfig);
        }
    }

    public abstract void fetchRemoteConfig2(final RemoteConfigFetcher.OnCompleteListener listener, boolean force);

    public abstract void setParams(HashMap params);

    public abstract boolean getBoolean2(final String name, boolean defaultValue);

    public abstract long getLong2(final String name, long defaultValue);

    public abstract String getString2(String name, String defaultValue);

    /**
     * Each value is stored as a string; numbers and booleans go through String.valueOf.
     */
    public GlobalRemoteConfig() {
        HashMap default_params = new HashMap();
        default_params.put("model", Build.MODEL);
        default_params.put("device", Build.DEVICE);
        default_params.put("product", Build.PRODUCT);
        // The region and the language are upper-cased to send one consistent case.
        default_params.put("miui_region", CommonUtils2.getRegion().toUpperCase());

        String language = Locale.getDefault().getLanguage();
        // isEmpty is also true for null, so this guard keeps toUpperCase from being called on
        // null.
        if (TextUtils.isEmpty(language)) {
            language = "";
        }

        default_params.put("language", language.toUpperCase());

        default_params.put("launcher_pkg", CommonUtils2.getLauncherPackage(FinderAppDelegate.application));
        default_params.put("os_version", String.valueOf(Build.VERSION.SDK_INT));
        default_params.put("finder_code", String.valueOf(10021406));

        default_params.put("version", String.valueOf(CommonUtils2.getVersionCode(FinderAppDelegate.application)));
        default_params.put("pkg", CommonUtils2.getCachedPackageName(FinderAppDelegate.application));
        default_params.put("finderui", FinderSettings.getFinderUi());
        default_params.put("finder_config", String.valueOf(FinderSettings.getFinderConfig()));

        boolean isOpenQuery = MultiCallback.getInstance().readSetting("setting_finder_query", true, true);
        // A setting value of true is sent as "true".
        default_params.put("finder_switch", String.valueOf(isOpenQuery));

        // When no data version is stored, an empty string is sent.
        String dataVersion = ((SharedPreferences) SearchConfig.getPrefs().delegate).getString("MI-DATA-VERSION", "");
        default_params.put("MI-DATA-VERSION", dataVersion);

        setParams(default_params);
    }
}
