/*
 * Base for remote config sources. Its constructor gathers device, locale, app-version and switch
 * values into a request parameter map, which the subclass receives through fillParams. Subclasses
 * provide fetching and typed lookups. After a fetch, updateRemoteConfig chooses which updaters
 * read the manager. The shared configUpdaters run for a ServerConfigFetcher only when the stored
 * flag remote_branch_force_use_server_config is true, and for any other manager only when it is
 * false, so a given flag value lets only one kind of manager feed them.
 */
package com.mi.selletec.ui.config.remote;

import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import app.util6.FloatingWindowUtils;

import app.search.ai.AiSearchManager;

import com.fasterxml.jackson.annotation.PushAndAttestationHelpers;
import app.delegate.FinderAppDelegate;

import io.sentry.hints.h;

import java.util.HashMap;
import java.util.Locale;

import app.kotlin.reflect.LogShortcuts;

import pcc.PccClientManager;

import remoteconfig.GlobalRemoteConfig;

import finder.config.FinderRemoteConfig;
import finder.config.SearchConfig;

import com.mi.selletec.ui.config.remote.ConfigUpdater;

import settings.FinderUiConfig;

public abstract class RemoteConfigManager {

    /**
     * Volatile so a value written on one thread is seen by readers on other threads without
     * locking.
     */
    public static volatile GlobalRemoteConfig sInstance = null;

    /**
     * Shared by both fetch paths; the force-server flag in updateRemoteConfig decides which path
     * runs them.
     */
    public static final RemoteConfigUpdater[] configUpdaters = new RemoteConfigUpdater[]{
            new h(),
            new AiSearchManager(0)
    };

    /**
     * Runs after every update from a manager that is not a ServerConfigFetcher; only index 0 is
     * used.
     */
    public static final RemoteConfigUpdater[] sRemoteConfigUpdaters = new RemoteConfigUpdater[]{
            new ConfigUpdater()
    };

    /**
     * Runs after every update from a ServerConfigFetcher, whatever the flag says; only index 0 is
     * used.
     */
    public static final RemoteConfigUpdater[] sServerConfigUpdaters = new RemoteConfigUpdater[]{
            new PccClientManager(9)
    };

    /**
     * Every parameter is stored as a string; ints and booleans are converted with String.valueOf.
     */
    public RemoteConfigManager() {
        HashMap params = new HashMap();
        params.put("model", Build.MODEL);
        params.put("device", Build.DEVICE);
        params.put("product", Build.PRODUCT);
        params.put("miui_region", PushAndAttestationHelpers.getRemoteConfigRegion().toUpperCase());
        String language = Locale.getDefault().getLanguage();
        // TextUtils.isEmpty also covers null, so the toUpperCase below cannot throw on a missing
        // language.
        if (TextUtils.isEmpty(language)) {
            language = "";
        }
        params.put("language", language.toUpperCase());
        params.put("launcher_pkg", PushAndAttestationHelpers.p(FinderAppDelegate.application));
        params.put("os_version", String.valueOf(Build.VERSION.SDK_INT));
        params.put("finder_code", String.valueOf(10021309));
        params.put("version", String.valueOf(PushAndAttestationHelpers.getRemoteConfigVersionCode(FinderAppDelegate.application)));
        params.put("pkg", PushAndAttestationHelpers.getPackageName(FinderAppDelegate.application));
        params.put("finderui", FinderRemoteConfig.getOrCreateAnonymousId());
        params.put("finder_config", String.valueOf(FinderRemoteConfig.getRemoteFinderSwitch()));
        params.put("finder_switch", String.valueOf(FinderUiConfig.getInstance().getBoolean("setting_finder_query", true, true)));
        // Sends back the data version that a successful server parse stored, or an empty string if
        // none has been stored yet.
        params.put("MI-DATA-VERSION", ((SharedPreferences) SearchConfig.getPrefs().delegate).getString("MI-DATA-VERSION", ""));
        fillParams(params);
    }

    /**
     * Example: with the flag false, a ServerConfigFetcher runs only sServerConfigUpdaters[0]. Any
     * other manager runs both shared updaters and then sRemoteConfigUpdaters[0].
     */
    public static void updateRemoteConfig(RemoteConfigManager client) {
        if (client instanceof ServerConfigFetcher) {
            // The flag is read on every call, so changing it takes effect at the next completed
            // fetch.
            if (((SharedPreferences) FloatingWindowUtils.getUiConfig().delegate).getBoolean("remote_branch_force_use_server_config", false)) {
                int length = configUpdaters.length;
                LogShortcuts.c("GlobalRemoteConfig", "update remote config via server config");
                for (int i = 0; i < length; i++) {
                    configUpdaters[i].update(client);
                }
            }

            sServerConfigUpdaters[0].update(client);
        } else {
            if (!((SharedPreferences) FloatingWindowUtils.getUiConfig().delegate).getBoolean("remote_branch_force_use_server_config", false)) {
                int length = configUpdaters.length;
                LogShortcuts.c("GlobalRemoteConfig", "update remote config via remote config");
                for (int i = 0; i < length; i++) {
                    configUpdaters[i].update(client);
                }
            }

            sRemoteConfigUpdaters[0].update(client);
        }
    }

    /**
     * Implementations report the outcome through the listener; ConfigFetchCallback, for instance,
     * triggers updateRemoteConfig on success.
     */
    public abstract void fetchConfig(RemoteConfigFetcher.OnCompleteListener onCompleteListener, boolean load);

    /**
     * Called from the base constructor with the filled map, before the subclass constructor body
     * and field initializers run, so an override must not rely on its own fields.
     */
    public abstract void fillParams(HashMap params);

    public abstract boolean getBoolean(String key, boolean defaultValue);

    public abstract long getLong(String key, long defaultValue);

    public abstract String getString(String key, String defaultValue);
}
