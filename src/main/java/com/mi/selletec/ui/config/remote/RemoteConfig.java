/*
 * Base type for configuration sources. Its constructor collects device, locale and app details
 * into a map and hands it to the subclass through setConfigMap, so each source can send them with
 * its request. The static applyConfig routes a fetched source to fixed groups of ConfigUpdater. A
 * flag in the UI config decides whether the primary group follows server-config results or the
 * other sources. Subclasses supply fetching and typed reads with defaults.
 */
package com.mi.selletec.ui.config.remote;

import app.util4.Logger2;

import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;


import app.common3.CommonUtils;
import finder.config.FinderRemoteConfig;
import finder.config.SearchConfig;
import app.delegate.FinderAppDelegate;
import app.support3.AppHelper;
import app.icon2.AdEventAdapter;
import app.search7.GlobalSearchHelper;
import app.config.RemoteConfigStore;
import app.util6.FloatingWindowUtils;

import java.util.HashMap;
import java.util.Locale;

public abstract class RemoteConfig {
    public static final ConfigUpdater[] primaryUpdaters;
    public static final ConfigUpdater[] remoteUpdaters;
    public static final ConfigUpdater[] serverUpdaters;
    public static volatile RemoteConfigStore instance = null;

    static {
        // The updater groups are fixed at class initialization, and array order is call order.
        primaryUpdaters = new ConfigUpdater[]{new FinderConfigUpdater(), new AppHelper(10)};
        remoteUpdaters = new ConfigUpdater[]{new GlobalSearchHelper()};
        serverUpdaters = new ConfigUpdater[]{new app.helper.AppHelper()};
    }

    public RemoteConfig() {
        // setConfigMap runs from this constructor, before any subclass field initializer, so a
        // subclass field with an initializer would overwrite the map.
        HashMap configMap = new HashMap();
        configMap.put("model", Build.MODEL);
        configMap.put("device", Build.DEVICE);
        configMap.put("product", Build.PRODUCT);
        // A null region or language becomes an empty string rather than null; both are sent in
        // upper case.
        configMap.put("miui_region", CommonUtils.getRegion() == null ? "" : CommonUtils.getRegion().toUpperCase());
        String language = Locale.getDefault().getLanguage();
        if (TextUtils.isEmpty(language)) {
            language = "";
        }
        configMap.put("language", language.toUpperCase());
        configMap.put("launcher_pkg", CommonUtils.getLauncherPackage(FinderAppDelegate.application));
        configMap.put("os_version", String.valueOf(Build.VERSION.SDK_INT));
        configMap.put("finder_code", String.valueOf(10022400));
        configMap.put("version", String.valueOf(CommonUtils.getVersionCode(FinderAppDelegate.application)));
        configMap.put("pkg", CommonUtils.getCurrentPackageName(FinderAppDelegate.application));
        configMap.put("finderui", FinderRemoteConfig.getOrCreateAnonymousId());
        configMap.put("finder_config", String.valueOf(FinderRemoteConfig.getRemoteFinderSwitch()));
        configMap.put("finder_switch", String.valueOf(AdEventAdapter.getInstance().getBooleanConfig("setting_finder_query", true, true)));
        SharedPreferences prefs = (SharedPreferences) SearchConfig.getPrefs().delegate;
        // Returns the data version that ServerConfigTask stores after a successful fetch, or an
        // empty string before the first one.
        configMap.put("MI-DATA-VERSION", prefs.getString("MI-DATA-VERSION", ""));
        setConfigMap(configMap);
    }

    /**
     * serverUpdaters always receive ServerConfigFetcher results, and remoteUpdaters always receive
     * the other sources. primaryUpdaters receive ServerConfigFetcher results when
     * remote_branch_force_use_server_config is true, and the other sources when it is false. With
     * the flag false, a server result reaches only serverUpdaters, and any other result reaches
     * primaryUpdaters and then remoteUpdaters.
     */
    public static void applyConfig(RemoteConfig remoteConfig) {
        if (remoteConfig instanceof ServerConfigFetcher) {
            if (((SharedPreferences) FloatingWindowUtils.getUiConfig().delegate).getBoolean("remote_branch_force_use_server_config", false)) {
                Logger2.d("GlobalRemoteConfig", "update remote config via server config");
                for (ConfigUpdater configUpdater : primaryUpdaters) {
                    configUpdater.onConfigUpdated(remoteConfig);
                }
            }
            for (ConfigUpdater configUpdater2 : serverUpdaters) {
                configUpdater2.onConfigUpdated(remoteConfig);
            }
            return;
        }
        if (!((SharedPreferences) FloatingWindowUtils.getUiConfig().delegate).getBoolean("remote_branch_force_use_server_config", false)) {
            Logger2.d("GlobalRemoteConfig", "update remote config via remote config");
            for (ConfigUpdater configUpdater3 : primaryUpdaters) {
                configUpdater3.onConfigUpdated(remoteConfig);
            }
        }
        for (ConfigUpdater configUpdater4 : remoteUpdaters) {
            configUpdater4.onConfigUpdated(remoteConfig);
        }
    }

    public abstract void fetchConfig(RemoteConfigFetcher.OnCompleteListener onCompleteListener, boolean immediately);

    public abstract boolean getBoolean2(String key, boolean z);

    public abstract long getLong2(String key, long j);

    public abstract String getString2(String key, String str);

    public abstract void setConfigMap(HashMap configMap);
}
