/*
 * Runnable that turns a server config response into stored settings. It decrypts and parses the
 * body, replaces the FinderUiServerConfig preferences with the search and drawer maps, and tells
 * the listener that the replacement succeeded. A response lacking either map only refreshes the
 * success time and calls no listener. Parsing and other failures call onComplete(false) and report
 * the error.
 */
package com.mi.selletec.ui.config.remote;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mi.selletec.ui.ApiClients.bean.ServerConfigBean;

import java.io.IOException;

import finder.config.SearchConfig;
import androidx.camera.core.impl.utils.CommonUtils;
import app.brs.BrsApi;
import okhttp3.ResponseBody;

public final class ServerConfigResponseTask implements Runnable {
  public final ServerConfigFetcher fetcher;
  public final ResponseBody response;
  public final String dataVersion;
  public final OnCompleteListener listener;
  public final boolean useSandbox;

  public ServerConfigResponseTask(
      ServerConfigFetcher fetcher,
      boolean useSandBox,
      ResponseBody response,
      OnCompleteListener listener,
      String dataVersion
  ) {
    this.fetcher = fetcher;
    this.response = response;
    this.listener = listener;
    this.useSandbox = useSandBox;
    this.dataVersion = dataVersion;
  }

  @Override
  public void run() {
    ResponseBody response1 = this.response;
    String dataVersion = this.dataVersion;
    OnCompleteListener listener = this.listener;
    try {
      String responseString = response1.string();
      boolean needDecode = false;
      // Decryption is requested only when the task was built for sandbox use and the
      // use_sanbox_mode preference is also true.
      if (this.useSandbox) {
        needDecode = ((SharedPreferences) SearchConfig.getPrefs().delegate).getBoolean("use_sanbox_mode", false);
      }
      String resultJson = BrsApi.decryptResponse(responseString, needDecode);
      CommonUtils.logDebug(ServerConfigFetcher.SERVER_CONFIG_TAG, "response: " + resultJson);
      if (TextUtils.isEmpty(resultJson)) {
        throw new IOException("Response can't be null");
      }
      ServerConfigBean jsonResp = new Gson().fromJson(resultJson,
          new TypeToken<ServerConfigBean>() {
          }.getType());
      if (jsonResp == null) {
        throw new IOException("Response parse to ServerConfigBean Exception");
      }

      //保存服务器返回配置
      SharedPreferences.Editor edit = ServerConfigFetcher.getPrefs().edit();
      // Both maps must be non-empty to replace the stored config. If either is missing or empty,
      // the old values stay and only the success time is refreshed, so the daily gate in
      // ServerConfigFetcher waits again.
      if (jsonResp.search == null || jsonResp.drawer == null ||
          jsonResp.search.isEmpty() || jsonResp.drawer.isEmpty()) {
        CommonUtils.logDebug(ServerConfigFetcher.SERVER_CONFIG_TAG, "server result is empty or not changed");
        edit.putLong(ServerConfigFetcher.LAST_FETCH_SUCCESS_KEY, System.currentTimeMillis()).commit();
      } else {
        //清除原有配置
        edit.clear();

        ServerConfigFetcher.putMap(jsonResp.search, edit);
        // Drawer entries go in after search entries, so a key present in both maps ends up with
        // the drawer value.
        ServerConfigFetcher.putMap(jsonResp.drawer, edit);

        edit.putLong(ServerConfigFetcher.LAST_FETCH_CONFIG_KEY, System.currentTimeMillis());
        // commit() writes synchronously, so the new values are saved before the listener runs.
        edit.putLong(ServerConfigFetcher.LAST_FETCH_SUCCESS_KEY, System.currentTimeMillis()).commit();
        CommonUtils.logDebug(ServerConfigFetcher.SERVER_CONFIG_TAG, "onComplete(true)");
        listener.onComplete(true);
        // The data version is stored only after a full replacement, and only when it is non-empty.
        if (!TextUtils.isEmpty(dataVersion)) {
          //记录返回服务器配置的数据版本
          SearchConfig.getPrefs().putString("MI-DATA-VERSION", dataVersion);
        }
      }

    } catch (Exception e) {
      String errorMessage = "onResponse body parser failed: " + e.getMessage();
      listener.onComplete(false);
      CommonUtils.reportErrorWithCause(ServerConfigFetcher.SERVER_CONFIG_TAG, errorMessage, e);
    }
  }
}
