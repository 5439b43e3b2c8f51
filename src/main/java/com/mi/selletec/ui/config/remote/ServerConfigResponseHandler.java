/*
 * Runnable that handles a server config response by reading, decrypting and parsing it into a
 * ServerConfigBean. When the search and drawer maps are both non-empty, it replaces the whole
 * ServerConfigFetcher preference store with their entries plus two timestamps. It then reports
 * success and saves the data version header. A null or empty map only refreshes the success time,
 * and the listener is not called. Any exception, including an empty decrypted body or a null
 * parse, reports failure.
 */
package com.mi.selletec.ui.config.remote;

import android.content.SharedPreferences;
import android.text.TextUtils;

import app.brs.BrsApi;
import finder.config.SearchConfig;
import app.util4.Logger2;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mi.selletec.ui.ApiClients.bean.ServerConfigBean;

import java.io.IOException;

import okhttp3.ResponseBody;

public final class ServerConfigResponseHandler implements Runnable {

    public final ServerConfigFetcher owner;
    public final boolean sandboxEnabled;
    public final ResponseBody response;
    public final RemoteConfigFetcher.OnCompleteListener onCompleteListener;
    public final String mnDataVersion;

    public ServerConfigResponseHandler(ServerConfigFetcher owner, boolean sandboxEnabled, ResponseBody response, RemoteConfigFetcher.OnCompleteListener onCompleteListener, String mnDataVersion) {
        this.owner = owner;
        this.sandboxEnabled = sandboxEnabled;
        this.response = response;
        this.onCompleteListener = onCompleteListener;
        this.mnDataVersion = mnDataVersion;
    }

    @Override
    public void run() {
        String mnDataVersion = this.mnDataVersion;
        String responseStr;
        try {
            responseStr = response.string();
            // Sandbox decryption needs both the constructor flag and the use_sanbox_mode
            // preference. If either is false, normal mode is used.
            boolean useSandboxMode = sandboxEnabled &&
                    ((SharedPreferences) SearchConfig.getPrefs().delegate).getBoolean("use_sanbox_mode", false);
            responseStr = BrsApi.decryptResponse(responseStr, useSandboxMode);
            Logger2.debug("ServerConfigFetcher", "response: " + responseStr);
            if (TextUtils.isEmpty(responseStr)) {
                throw new IOException("Response can't be null");
            }
            Gson gson = new Gson();
            ServerConfigBean serverConfigBean = gson.fromJson(responseStr,
                    new TypeToken<ServerConfigBean>(){}.getType());
            if (serverConfigBean == null) {
                throw new IOException("Response parse to ServerConfigBean Exception");
            }
            SharedPreferences.Editor editor = ServerConfigFetcher.getPrefs().edit();
            if (serverConfigBean.search == null || serverConfigBean.drawer == null) {
                // ignore the changes
                Logger2.debug("ServerConfigFetcher", "server result is empty or not changed");
                // Only the success time changes here; the stored config and last_fetch_config_time
                // keep their earlier values.
                editor.putLong("last_fetch_success_time", System.currentTimeMillis()).commit();
            } else if (serverConfigBean.search.isEmpty() || serverConfigBean.drawer.isEmpty()) {
                // ignore the changes
                Logger2.debug("ServerConfigFetcher", "server result is empty or not changed");
                editor.putLong("last_fetch_success_time", System.currentTimeMillis()).commit();
            } else {
                // clear() drops every existing key, including old timestamps. On commit, Android
                // applies the clear before the puts made on this editor, so the new entries
                // survive.
                editor.clear();
                ServerConfigFetcher.putMap(serverConfigBean.search, editor);
                ServerConfigFetcher.putMap(serverConfigBean.drawer, editor);

                editor.putLong("last_fetch_config_time", System.currentTimeMillis());
                editor.putLong("last_fetch_success_time", System.currentTimeMillis());
                editor.commit();
                Logger2.debug("ServerConfigFetcher", "onComplete(true)");
                // The listener runs after commit, so applyConfig reads the new values. If the
                // listener throws, the catch also reports onComplete(false), and the data version
                // below is not saved.
                onCompleteListener.onComplete(true);
                // A null or empty version keeps the previous one, which RemoteConfigBase sends
                // back as MI-DATA-VERSION.
                if (!TextUtils.isEmpty(mnDataVersion)) {
                    SearchConfig.getPrefs().putString(
                            "MI-DATA-VERSION", mnDataVersion);
                }
            }
        } catch (Exception e) {
            // This also runs when the success callback above threw, so a listener can see true and
            // then false.
            onCompleteListener.onComplete(false);
            Logger2.error("ServerConfigFetcher",
                    "onResponse body parser failed: " + e.getMessage(), e);
        }
    }

}
