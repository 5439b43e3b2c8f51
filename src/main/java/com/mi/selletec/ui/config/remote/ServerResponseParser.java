/*
 * Decrypts and parses a server config response, stores it and reports the outcome. The body is
 * decrypted and parsed with Gson into a ServerConfigBean. When both its search and drawer maps
 * hold entries, the prefs are replaced by them plus a success timestamp, the listener gets true
 * and the data version is saved. A response lacking either map only refreshes the timestamp and
 * does not call the listener. Every path, failures included, ends by calling
 * fetcher.scheduleJob().
 */
package com.mi.selletec.ui.config.remote;

import app.util4.Logger2;
import android.content.SharedPreferences;
import android.text.TextUtils;


import com.google.gson.Gson;
import com.mi.selletec.ui.ApiClients.bean.ServerConfigBean;
import app.brs.BrsApi;

import finder.config.SearchConfig;

import java.io.IOException;

import okhttp3.ResponseBody;

public final class ServerResponseParser implements Runnable {

    public ServerResponseParser(ServerConfigFetcher fetcher, boolean useSandbox, ResponseBody response, RemoteConfigFetcher.OnCompleteListener listener, String dataVersion) {
        this.fetcher = fetcher;
        this.useSandbox = useSandbox;
        this.response = response;
        this.listener = listener;
        this.dataVersion = dataVersion;
    }

    @Override
    public final void run() {
        String str = dataVersion;
        ServerConfigFetcher fetcher = this.fetcher;
        fetcher.getClass();
        RemoteConfigFetcher.OnCompleteListener listener = this.listener;
        boolean useSandbox = this.useSandbox;
        try {
            // Sandbox decryption needs both the constructor flag and the stored use_sanbox_mode
            // preference, which defaults to false.
            boolean z = useSandbox && ((SharedPreferences) SearchConfig.getPrefs().delegate).getBoolean("use_sanbox_mode", false);
            String responseString = BrsApi.decryptResponse(response.string(), z);
            Logger2.d("ServerConfigFetcher", "response: " + responseString);
            // A null or empty decrypted body becomes an exception, so the catch block reports
            // failure.
            if (TextUtils.isEmpty(responseString)) {
                throw new IOException("Response can't be null");
            }
            ServerConfigBean bean = new Gson().fromJson(responseString, new ServerConfigFetcher$2().getType());
            if (bean == null) {
                throw new IOException("Response parse to ServerConfigBean Exception");
            }
            SharedPreferences.Editor edit = ServerConfigFetcher.getPrefs().edit();
            // Prefs are cleared only when both maps are present and non-empty, so a partial
            // response never wipes the previously stored config.
            if (bean.search != null && bean.drawer != null && !bean.search.isEmpty() && !bean.drawer.isEmpty()) {
                edit.clear();
                ServerConfigFetcher.putMap(bean.search, edit);
                ServerConfigFetcher.putMap(bean.drawer, edit);
                edit.putLong("last_fetch_success_time", System.currentTimeMillis());
                edit.commit();
                Logger2.d("ServerConfigFetcher", "onComplete(true)");
                listener.onComplete(true);
                if (!TextUtils.isEmpty(str)) {
                    SearchConfig.getPrefs().putString("MI-DATA-VERSION", str);
                }
                fetcher.scheduleJob();
            } else {
                Logger2.d("ServerConfigFetcher", "server result is empty or not changed");
                // Previous entries stay; only the fetch time moves forward.
                edit.putLong("last_fetch_success_time", System.currentTimeMillis()).commit();
                fetcher.scheduleJob();
            }
        } catch (Exception e) {
            // Exceptions from the success branch land here too, including one thrown by the
            // listener itself, so a listener may be told true and then false.
            listener.onComplete(false);
            fetcher.scheduleJob();
            Logger2.e("ServerConfigFetcher", "onResponse body parser failed: " + e.getMessage(), e);
        }
    }

    // region Instance Fields
    public final ServerConfigFetcher fetcher;
    public final ResponseBody response;
    public final boolean useSandbox;
    public final RemoteConfigFetcher.OnCompleteListener listener;
    public final String dataVersion;
    // endregion
}
