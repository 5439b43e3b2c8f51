/*
 * Applies a server config response to the store behind ServerConfigStore. When both the search and
 * drawer maps have entries, it replaces all stored values with them plus fresh fetch times and
 * commits. It then reports true to the listener and saves the response's data version. When either
 * map is missing or empty, it only refreshes the success time and returns without calling the
 * listener. Any failure reports false.
 */
package com.mi.selletec.ui.config.remote;

import app.util4.Logger2;

import android.content.SharedPreferences;
import android.text.TextUtils;


import app.brs.BrsApi;
import finder.config.SearchConfig;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mi.selletec.ui.ApiClients.bean.ServerConfigBean;

import java.io.IOException;
import java.util.Map;

import okhttp3.ResponseBody;

public final class ServerConfigTask implements Runnable {

    public final boolean decryptEnabled;
    public final ServerConfigStore fetcher;
    public final RemoteConfigFetcher.OnCompleteListener listener;
    public final ResponseBody response;
    public final String dataVersion;


    public ServerConfigTask(ServerConfigStore serverConfigStore,
                            boolean decryptEnabled,
                            ResponseBody response,
                            RemoteConfigFetcher.OnCompleteListener onCompleteListener,
                            String dataVersion) {
        this.fetcher = serverConfigStore;
        this.decryptEnabled = decryptEnabled;
        this.response = response;
        this.listener = onCompleteListener;
        this.dataVersion = dataVersion;
    }

    @Override
    public final void run() {
        boolean isSearch;
        ResponseBody response = this.response;
        String dataVersion = this.dataVersion;

        // Throws NullPointerException here, outside the try, if no store was supplied.
        this.fetcher.getClass();
        RemoteConfigFetcher.OnCompleteListener onCompleteListener = this.listener;
        try {
            String body = response.string();

            // Sandbox decryption is used only when decryption is enabled and sandbox mode is on.
            if (this.decryptEnabled && SearchConfig.isSanboxMode()) {
                isSearch = true;
            } else {
                isSearch = false;
            }

            String decryptResponse = BrsApi.decryptResponse(body, isSearch);
            Logger2.d("ServerConfigFetcher", "response: " + decryptResponse);
            if (TextUtils.isEmpty(decryptResponse)) {
                throw new IOException("Response can't be null");
            }

            ServerConfigBean config = (ServerConfigBean) new Gson().fromJson(decryptResponse, new TypeToken<ServerConfigBean>() {
            }.getType());
            if (config == null) {
                throw new IOException("Response parse to ServerConfigBean Exception");
            }

            SharedPreferences.Editor edit = ServerConfigStore.getPrefs().edit();
            Map<String, String> search = config.search;
            // In this case the old values are kept, but the new success time still holds off the
            // next fetch for a day.
            if (search == null
                    || config.drawer == null
                    || search.isEmpty()
                    || config.drawer.isEmpty()) {
                Logger2.d("ServerConfigFetcher", "server result is empty or not changed");
                edit.putLong("last_fetch_success_time", System.currentTimeMillis()).commit();
                return;
            }
            // 清空之前的全部配置
            edit = edit.clear();
            ServerConfigStore.writeToPrefs(config.search, edit);
            // Drawer entries are written after search entries, so a key present in both keeps the
            // drawer value.
            ServerConfigStore.writeToPrefs(config.drawer, edit);
            // Both fetch times are put back after the clear. On commit an editor's clear is
            // applied before its puts, so these and the written entries survive.
            edit.putLong("last_fetch_config_time", System.currentTimeMillis());
            edit.putLong("last_fetch_success_time", System.currentTimeMillis());
            // commit writes synchronously, so the listener sees the new values. A failure before
            // this line leaves the stored values untouched, because uncommitted edits are
            // discarded.
            edit.commit();
            Logger2.d("ServerConfigFetcher", "onComplete(true)");
            onCompleteListener.onComplete(true);
            // The version is read back by the RemoteConfig constructor for the next request; an
            // empty version keeps the stored one.
            if (!TextUtils.isEmpty(dataVersion)) {
                SearchConfig.getPrefs().putString("MI-DATA-VERSION", dataVersion);
            }
        } catch (Exception e) {
            onCompleteListener.onComplete(false);
            Logger2.e("ServerConfigFetcher", "onResponse body parser failed: " + e.getMessage(), e);
        }
    }
}
