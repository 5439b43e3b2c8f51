/*
 * A RemoteConfig backed by device-protected preferences, which hold server values as strings.
 * fetchConfig enqueues a request only when the server config switch is on and neither the daily
 * success gate nor the hourly attempt gate blocks it. The typed getters parse the stored strings
 * and fall back to the caller's default.
 */
package com.mi.selletec.ui.config.remote;

import android.content.Context;
import app.util4.Logger2;

import android.content.SharedPreferences;


import com.mi.selletec.ui.ApiClients.ServerConfigApi;

import finder.config.SearchConfig;
import app.delegate.FinderAppDelegate;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public final class ServerConfigStore extends RemoteConfig {
    /**
     * 24 hours: after a successful fetch, no request is made for a day unless immediately is set.
     */
    public final long successIntervalMillis = 86400000;
    /**
     * One hour between attempts, applied even when immediately is set.
     */
    public final long configIntervalMillis = 3600000;
    /**
     * Blocks a second enqueue while set; it is set just before enqueueing.
     */
    public volatile boolean requesting = false;
    public HashMap configMap;

    /**
     * Device-protected storage keeps these values readable before the user unlocks the device.
     */
    public static SharedPreferences getPrefs() {
        return FinderAppDelegate.application.createDeviceProtectedStorageContext().getSharedPreferences("FinderUiServerConfig", Context.MODE_PRIVATE);
    }

    /**
     * Each key and value must be a String, or a ClassCastException is thrown. A null or empty map
     * writes nothing, and the caller must commit the editor.
     */
    public static void writeToPrefs(Map map, SharedPreferences.Editor editor) {
        if (map != null && !map.isEmpty()) {
            for (Object obj : map.keySet()) {
                String str = (String) obj;
                editor.putString(str, (String) map.get(str));
                Logger2.d("ServerConfigFetcher", "ServerConfig to SP:[name]" + str + "\t[value]" + ((String) map.get(str)));
            }
        }
    }

    @Override
    public final void setConfigMap(HashMap configMap) {
        // Called from the RemoteConfig constructor. This field has no initializer, so the map is
        // kept.
        this.configMap = configMap;
    }

    @Override
    public final void fetchConfig(RemoteConfigFetcher.OnCompleteListener onCompleteListener, boolean immediately) {
        Logger2.i("ServerConfigFetcher", "fetchRemoteConfig() immediately: " + immediately);
        // When the switch is off, this returns without calling the listener.
        if (!((SharedPreferences) SearchConfig.getPrefs().delegate).getBoolean("global_search_server_config_switch", false)) {
            Logger2.i("ServerConfigFetcher", "server config switch is off");
            return;
        }
        long lastFetchSuccessTime = getPrefs().getLong("last_fetch_success_time", 0L);
        // Clearing the success time passes only the daily gate. For example, with a success at
        // 10:00 and an attempt at 19:30, a call at 20:00 is blocked by the day gate (10h < 24h).
        // With immediately set it passes that gate, but the hour gate still blocks it (30min <
        // 1h).
        if (immediately) {
            getPrefs().edit().remove("last_fetch_success_time").apply();
            lastFetchSuccessTime = 0L;
        }
        // If the clock moves backwards the difference is negative, so requests stay blocked until
        // the clock passes the stored time.
        if (System.currentTimeMillis() - lastFetchSuccessTime < this.successIntervalMillis) {
            Logger2.d("ServerConfigFetcher", "lastFetchTime: " + lastFetchSuccessTime);
            return;
        }
        long j = getPrefs().getLong("last_fetch_config_time", 0L);
        if (System.currentTimeMillis() - j < this.configIntervalMillis) {
            Logger2.d("ServerConfigFetcher", "request minimum lastFetchTime: " + j);
            return;
        }
        Call call = new ServerConfigApi(configMap).getCall();
        if (call == null || this.requesting) {
            return;
        }
        this.requesting = true;
        call.enqueue(new androidx.work.impl.model.e_2(this, onCompleteListener, false));
        // The attempt time is written right after enqueueing, whatever the outcome, which starts
        // the one-hour window.
        getPrefs().edit().putLong("last_fetch_config_time", System.currentTimeMillis()).apply();
    }

    @Override
    public final boolean getBoolean2(String str, boolean z) {
        try {
            String string = getPrefs().getString(str, "");
            // A missing or empty value gives the default. Otherwise only "true" in any case gives
            // true, so "yes" gives false.
            return !string.isEmpty() ? Boolean.parseBoolean(string) : z;
        } catch (Exception e) {
            Logger2.e("ServerConfigFetcher", "ServerConfig error: getBoolean of ".concat(str), e);
            return z;
        }
    }

    @Override
    public final long getLong2(String str, long j) {
        try {
            String string = getPrefs().getString(str, "");
            // "42" gives 42; "4.2" or a non-string value is caught and gives the default.
            return !string.isEmpty() ? Long.parseLong(string) : j;
        } catch (ClassCastException | NumberFormatException e) {
            Logger2.e("ServerConfigFetcher", "ServerConfig error: getLong of ".concat(str), e);
            return j;
        }
    }

    @Override
    public final String getString2(String str, String s) {
        try {
            // Unlike the other getters, a stored empty string is returned as is rather than
            // replaced by the default.
            return getPrefs().getString(str, s);
        } catch (Exception e) {
            Logger2.e("ServerConfigFetcher", "ServerConfig error: getLong of ".concat(str), e);
            return s;
        }
    }

}
