/*
 * Base for remote config sources. The constructor gathers device, locale, app and switch values
 * into a parameter map and hands it to the subclass through setParams. applyConfig pushes a
 * fetched config into static groups of ConfigUpdater. Subclasses supply the fetch and the typed
 * getters. The UI preference remote_branch_force_use_server_config decides which source drives the
 * primary updaters: the server fetcher when it is true, any other source when it is false. Each
 * source always runs its own dedicated updater.
 */
package com.mi.selletec.ui.config.remote;

import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import app.util6.FloatingWindowUtils;

import com.fasterxml.jackson.annotation.PushAndAttestationHelpers;

import finder.config.FinderRemoteConfig;
import finder.config.SearchConfig;
import app.config.RemoteConfigStore;
import app.delegate.TypedDelegate;
import app.home.MiuiHomeManager;
import app.util4.Logger2;
import app.media.ImageHelper;
import app.widget2.SearchConfigManager;

import app.delegate.FinderAppDelegate;

import java.util.HashMap;
import java.util.Locale;

public abstract class RemoteConfigBase {

    public static volatile RemoteConfigStore instance;

    /**
     * Updaters shared by both sources; applyConfig runs them from only one source, as the force
     * flag selects.
     */
    public static final ConfigUpdater[] primaryUpdaters = {
            new io.sentry.hints.h(),
            new MiuiHomeManager()
    };

    public static final ConfigUpdater[] remoteUpdaters = {
            new SearchConfigManager()
    };

    public static final ConfigUpdater[] serverUpdaters = {
            new ImageHelper()
    };

    /**
     * setParams is abstract and called from this constructor. The subclass override therefore runs
     * before that subclass's field initializers and constructor body, and must not rely on them.
     */
    public RemoteConfigBase() {
        HashMap<String, String> params = new HashMap<>();
        params.put("model", Build.MODEL);
        params.put("device", Build.DEVICE);
        params.put("product", Build.PRODUCT);
        params.put("miui_region", PushAndAttestationHelpers.o().toUpperCase());
        String language = Locale.getDefault().getLanguage();
        if (TextUtils.isEmpty(language)) {
            language = "";
        }
        params.put("language", language.toUpperCase());
        String launcherPackage = PushAndAttestationHelpers.getLauncherPackage(FinderAppDelegate.application);
        params.put("launcher_pkg", launcherPackage);
        params.put("os_version", String.valueOf(Build.VERSION.SDK_INT));
        params.put("finder_code", String.valueOf(10021600));
        int ver = PushAndAttestationHelpers.f(FinderAppDelegate.application);
        params.put("version", String.valueOf(ver));
        String pkg = PushAndAttestationHelpers.p(FinderAppDelegate.application);
        params.put("pkg", pkg);
        params.put("finderui", FinderRemoteConfig.getOrCreateAnonymousId());
        params.put("finder_config", String.valueOf(FinderRemoteConfig.getRemoteFinderSwitch()));
        params.put("finder_switch", String.valueOf(TypedDelegate.getFallbackInstance().getSettingFlag(
                "setting_finder_query", true, true)));
        // The value read here is the data version saved by ServerConfigResponseHandler after a
        // successful config response. It is empty until one has been stored.
        String dataVersion = ((SharedPreferences) SearchConfig.getPrefs().delegate).getString(
                "MI-DATA-VERSION", "");
        params.put("MI-DATA-VERSION", dataVersion);
        this.setParams(params);
    }

    /**
     * For example, with the flag true, a ServerConfigFetcher runs both primary updaters and then
     * ImageHelper, while any other source runs only SearchConfigManager. With the flag false, only
     * non-server sources run the primary updaters.
     */
    public static void applyConfig(RemoteConfigBase remoteConfig) {
        if (remoteConfig instanceof ServerConfigFetcher) {
            boolean forceUpdateViaServerConfig = ((SharedPreferences) FloatingWindowUtils.getUiConfig().delegate)
                    .getBoolean("remote_branch_force_use_server_config", false);
            if (forceUpdateViaServerConfig) {
                Logger2.debug("GlobalRemoteConfig", "update remote config via server config");
                for (int i = 0; i < primaryUpdaters.length; i++) {
                    primaryUpdaters[i].apply(remoteConfig);
                }
            }
            // Only index 0 is applied, so an updater added later in this array would not run; the
            // same holds for remoteUpdaters below.
            serverUpdaters[0].apply(remoteConfig);
        } else {
            boolean forceUpdateViaServerConfig = ((SharedPreferences) FloatingWindowUtils.getUiConfig().delegate)
                    .getBoolean("remote_branch_force_use_server_config", false);

            if (!forceUpdateViaServerConfig) {
                Logger2.debug("GlobalRemoteConfig", "update remote config via remote config");
                for (int i = 0; i < primaryUpdaters.length; i++) {
                    primaryUpdaters[i].apply(remoteConfig);
                }
            }
            remoteUpdaters[0].apply(remoteConfig);
        }
    }

    public abstract void setParams(HashMap<String, String> params);
    public abstract void fetchRemoteConfig2(RemoteConfigFetcher.OnCompleteListener onCompleteListener, boolean forceUpdate);
    public abstract boolean getBoolean2(String key, boolean defValue);
    public abstract long getLong2(String key, long defValue);
    public abstract String getString2(String key, String defValue);

}
