/*
 * Decrypts and parses a server config response, then stores it in the fetcher's preferences. Gson
 * turns the decrypted text into a ServerConfigBean. If its search or drawer map is null or empty,
 * the stored config is kept and only the success time is updated, and the listener is not called.
 * A full response replaces all stored keys, is committed, reports success, and then saves the data
 * version. Any exception, including decryption and read errors, reports failure.
 */
package com.mi.selletec.ui.config.remote;

import android.content.SharedPreferences;
import android.text.TextUtils;

import app.brs.BrsApi;

import finder.config.SearchConfig;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mi.selletec.ui.ApiClients.bean.ServerConfigBean;

import java.io.IOException;
import java.util.Map;

import app.kotlin.reflect.LogShortcuts;

import okhttp3.ResponseBody;

public final class ServerConfigParseTask implements Runnable {

    public final ServerConfigFetcher fetcher;
    public final boolean sandboxAllowed;
    public final ResponseBody response;
    public final RemoteConfigFetcher.OnCompleteListener listener;
    public final String dataVersion;

    public ServerConfigParseTask(ServerConfigFetcher serverConfigFetcher, boolean sandboxAllowed, ResponseBody response, RemoteConfigFetcher.OnCompleteListener listener, String dataVersion) {
        this.fetcher = serverConfigFetcher;
        this.sandboxAllowed = sandboxAllowed;
        this.response = response;
        this.listener = listener;
        this.dataVersion = dataVersion;
    }

    @Override
    public final void run() {
        ResponseBody body = this.response;
        String dataVersion = this.dataVersion;
        RemoteConfigFetcher.OnCompleteListener onCompleteListener = this.listener;
        boolean sandboxAllowed = this.sandboxAllowed;
        try {
            // Sandbox decryption needs both the constructor flag and the use_sanbox_mode
            // preference; if either is false, normal mode is used.
            boolean useSandbox = sandboxAllowed && ((SharedPreferences) SearchConfig.getPrefs().delegate).getBoolean("use_sanbox_mode", false);
            String it = BrsApi.decryptResponse(body.string(), useSandbox);
            String str = "ServerConfigFetcher";
            LogShortcuts.c(str, "response: " + it);
            // An empty result becomes an IOException so that it reaches the catch and reports
            // failure.
            if (TextUtils.isEmpty(it)) {
                throw new IOException("Response can't be null");
            }
            // The anonymous TypeToken subclass supplies the target type; a body of literal null
            // parses to null, which is handled next.
            ServerConfigBean ServerConfigBean = new Gson().fromJson(it, new TypeToken<ServerConfigBean>() {
            }.getType());
            if (ServerConfigBean == null) {
                throw new IOException("Response parse to ServerConfigBean Exception");
            }
            SharedPreferences.Editor sharedPreferences = ServerConfigFetcher.getPrefs().edit();
            Map map = ServerConfigBean.search;
            // Both maps must be non-empty for a replace. For example, a search map with 3 entries
            // and an empty drawer map is treated as unchanged.
            if (map == null || ServerConfigBean.drawer == null || map.isEmpty() || ServerConfigBean.drawer.isEmpty()) {
                LogShortcuts.c(str, "server result is empty or not changed");
                // Only the success time is written here, so last_fetch_config_time keeps its
                // earlier value.
                sharedPreferences.putLong("last_fetch_success_time", System.currentTimeMillis()).commit();
                return;
            }
            // Clearing drops keys absent from the new response; the editor applies clear before
            // the puts when it commits.
            sharedPreferences.clear();
            ServerConfigFetcher.putMap(ServerConfigBean.search, sharedPreferences);
            ServerConfigFetcher.putMap(ServerConfigBean.drawer, sharedPreferences);
            sharedPreferences.putLong("last_fetch_config_time", System.currentTimeMillis());
            sharedPreferences.putLong("last_fetch_success_time", System.currentTimeMillis());
            // commit writes synchronously, so the new values are stored before the listener is
            // notified.
            sharedPreferences.commit();
            LogShortcuts.c(str, "onComplete(true)");
            onCompleteListener.onComplete(true);
            // Stored only after a full replace, and only when non-empty; the manager's constructor
            // sends it back as MI-DATA-VERSION.
            if (!TextUtils.isEmpty(dataVersion)) {
                SearchConfig.getPrefs().putString("MI-DATA-VERSION", dataVersion);
                return;
            }
        } catch (Exception e) {
            // An exception thrown by the listener during onComplete(true) also lands here, so the
            // listener can be told false after true.
            onCompleteListener.onComplete(false);
            LogShortcuts.k("ServerConfigFetcher", "onResponse body parser failed: " + e.getMessage(), e);
            return;
        }
    }
}
