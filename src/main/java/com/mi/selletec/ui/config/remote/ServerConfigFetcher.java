/*
 * Fetches search and drawer configuration from the server at most about once per day and serves it
 * from the FinderUiServerConfig preferences, where the config values are stored as strings.
 * fetchConfig gates each request on a remote switch, the last success time and the last request
 * time, then enqueues the call. ServerConfigResponseTask writes the results and timestamps back
 * into the same preferences. The typed getters parse those strings on read and fall back to the
 * given default.
 */
package com.mi.selletec.ui.config.remote;

import android.content.Context;
import android.content.SharedPreferences;

import app.delegate.FinderAppDelegate;
import com.mi.selletec.ui.ApiClients.ServerConfigApi;

import java.util.HashMap;
import java.util.Map;

import finder.config.SearchConfig;
import androidx.work.impl.model.e_2;
import androidx.camera.core.impl.utils.CommonUtils;
import okhttp3.Call;

/**
 * 服务器配置，获取到的配置存储在SharedPreferences中
 */
public final class ServerConfigFetcher extends RemoteConfig {

  /**
   * Throttle between request attempts, kept apart from the success interval, so a failed or
   * pending request is not retried within an hour.
   */
  public final long minRequestIntervalMillis = RemoteServerConfigFetcher.ONE_HOUR_MILLIS;
  /**
   * 默认一天获取一次服务器配置
   */
  public final long fetchIntervalMillis = RemoteServerConfigFetcher.ONE_DAY_MILLIS;

  static final String SERVER_CONFIG_TAG = "ServerConfigFetcher";
  static final String LAST_FETCH_CONFIG_KEY = "last_fetch_config_time";
  static final String LAST_FETCH_SUCCESS_KEY = "last_fetch_success_time";

  /**
   * 用于请求服务器的参数的map
   */
  public HashMap<String, String> params;

  /**
   * 正在请求远程配置时，新的请求不会被同时执行。
   */
  public volatile boolean isFetching = false;

  public static SharedPreferences getPrefs() {
    Context context = FinderAppDelegate.application.createDeviceProtectedStorageContext();
    return context.getSharedPreferences("FinderUiServerConfig", Context.MODE_PRIVATE);
  }

  /**
   * Writes each entry as a string without committing, so the caller must commit; a null or empty
   * map is skipped.
   */
  public static void putMap(Map<String, String> map, SharedPreferences.Editor edit) {
    if (map == null || map.isEmpty()) {
      return;
    }
    for (String key : map.keySet()) {
      edit.putString(key, map.get(key));
      CommonUtils.logDebug(SERVER_CONFIG_TAG, "ServerConfig to SP:" + "[name]" + key + "\t" + "[value]" + map.get(key));
    }
  }

  @Override
  public void setConfigMap(HashMap params) {
    this.params = params;
  }

  @Override
  public void fetchConfig(final RemoteConfigFetcher.OnCompleteListener listener, boolean immediately) {
    CommonUtils.logDebugWithThread(SERVER_CONFIG_TAG, "fetchRemoteConfig() immediately: " + immediately);
    if (!((SharedPreferences) SearchConfig.getPrefs().delegate).getBoolean("global_search_server_config_switch", false)) {
      // 配置中心开关是否打开
      CommonUtils.logDebugWithThread(SERVER_CONFIG_TAG, "server config switch is off");
      return;
    }

    // Gate order: a success less than a day ago stops here, and otherwise an attempt less than an
    // hour ago stops below. For example, with the last success 25 h ago and the last attempt 30
    // min ago, the 25 h passes the first gate but 30 min is under 1 h, so no request is made.
    long lastFetchTime = getPrefs().getLong(LAST_FETCH_SUCCESS_KEY, 0L);
    // immediately drops the stored success time so the daily gate passes, but the hourly request
    // gate still applies.
    if (immediately) {
      getPrefs().edit().remove(LAST_FETCH_SUCCESS_KEY).apply();
      lastFetchTime = 0;
    }
    if (System.currentTimeMillis() - lastFetchTime < fetchIntervalMillis) {
      CommonUtils.logDebug(SERVER_CONFIG_TAG, "lastFetchTime: " + lastFetchTime);
      // 超过最大拉取间隔时长才进行配置拉取
      return;
    }

    long lastRequestTime = getPrefs().getLong(LAST_FETCH_CONFIG_KEY, 0L);
    if (System.currentTimeMillis() - lastRequestTime < minRequestIntervalMillis) {
      CommonUtils.logDebug(SERVER_CONFIG_TAG, "request minimum lastFetchTime: " + lastRequestTime);
      // 超过最小请求间隔时长才进行配置拉取
      return;
    }

    final Call call = new ServerConfigApi(params).getCall();
    if (call == null) {
      return;
    }

    if (isFetching) {
      return;
    }
    isFetching = true;

    call.enqueue(new e_2(this, listener, false));
    // The attempt time is recorded as soon as the call is enqueued, whatever the request's
    // outcome.
    getPrefs().edit().putLong(LAST_FETCH_CONFIG_KEY, System.currentTimeMillis()).apply();
  }

  @Override
  public boolean getBoolean2(String key, boolean defValue) {
    try {
      SharedPreferences preferences = getPrefs();
      // A key stored as a long, such as the timestamps, makes getString throw, and the default is
      // returned.
      String value = preferences.getString(key, "");
      if (!value.isEmpty()) {
        // parseBoolean gives true only for "true" in any case; any other non-empty text gives
        // false, not the default.
        return Boolean.parseBoolean(value);
      }
    } catch (Exception e) {
      CommonUtils.reportErrorWithCause(SERVER_CONFIG_TAG, "ServerConfig error: getBoolean of " + key, e);
    }
    return defValue;
  }

  @Override
  public long getLong2(String key, long defValue) {
    try {
      SharedPreferences preferences = getPrefs();
      // A missing or empty value gives defValue; text such as "12x" throws NumberFormatException
      // and also falls back to it.
      String value = preferences.getString(key, "");
      if (!value.isEmpty()) {
        return Long.parseLong(value);
      }
    } catch (ClassCastException | NumberFormatException e) {
      CommonUtils.reportErrorWithCause(SERVER_CONFIG_TAG, "ServerConfig error: getLong of " + key, e);
    }
    return defValue;
  }

  @Override
  public String getString2(String key, String defValue) {
    try {
      SharedPreferences preferences = getPrefs();
      // On a type mismatch the assignment never happens, so the caller's default is returned
      // unchanged.
      defValue = preferences.getString(key, defValue);
    } catch (Exception e) {
      CommonUtils.reportErrorWithCause(SERVER_CONFIG_TAG, "ServerConfig error: getLong of " + key, e);
    }
    return defValue;
  }
}
