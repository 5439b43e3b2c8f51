/*
 * Runnable that reads a server config response body, decrypts it and parses it into a
 * ServerConfigBean. It then records the success time, forwards pre-download data and saves hint
 * words. Any failure, including an empty body or unparsable JSON, is only reported through
 * CommonUtils, because this task has no listener to notify.
 */
package com.mi.selletec.ui.config.remote;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import app.delegate.FinderAppDelegate;
import com.mi.selletec.ui.ApiClients.bean.ServerConfigBean;
import app.search10.PreDownloadState;

import java.io.IOException;

import androidx.camera.core.impl.utils.CommonUtils;
import app.brs.BrsApi;
import okhttp3.ResponseBody;

public final class RemoteServerConfigResponseTask implements Runnable {
  public final RemoteServerConfigFetcher fetcher;
  public final ResponseBody response;


  public RemoteServerConfigResponseTask(RemoteServerConfigFetcher fetcher, ResponseBody response) {
    this.fetcher = fetcher;
    this.response = response;
  }

  @Override
  public void run() {
    ResponseBody response1 = this.response;
    try {
      // string() consumes the body, so each response can be read by this task only once.
      String responseString = response1.string();
      CommonUtils.logDebug("RemoteServerConfigFetcher", "response body: " + responseString);
      boolean needDecode = false;
      // Decryption is always called with needDecode false here, unlike ServerConfigResponseTask,
      // which may turn it on in sandbox mode.
      String resultJson = BrsApi.decryptResponse(responseString, needDecode);
      CommonUtils.logDebug("RemoteServerConfigFetcher", "response: " + resultJson);
      if (TextUtils.isEmpty(resultJson)) {
        throw new IOException("Response can't be null");
      }
      ServerConfigBean jsonResp = new Gson().fromJson(resultJson, new TypeToken<ServerConfigBean>() {
      }.getType());
      if (jsonResp == null) {
        throw new IOException("Response parse to ServerConfigBean Exception");
      }
      // The success time goes to the FinderUiPreDownloadConfig file under the same key name that
      // ServerConfigFetcher reads from FinderUiServerConfig, so it does not feed that fetcher's
      // daily check. It is written before the pre-download and hint steps, so it is recorded even
      // if those later throw.
      SharedPreferences preferences = FinderAppDelegate.application.createDeviceProtectedStorageContext().getSharedPreferences("FinderUiPreDownloadConfig", Context.MODE_PRIVATE);
      preferences.edit().putLong(ServerConfigFetcher.LAST_FETCH_SUCCESS_KEY, System.currentTimeMillis()).apply();

      ServerConfigBean.PreInstallAppBean pre_install_app = jsonResp.pre_install_app;
      if (pre_install_app != null) {
        // A null pre_install_app skips pre-download without a log; an empty data string is logged
        // and skipped.
        if (TextUtils.isEmpty(pre_install_app.data)) {
          CommonUtils.logDebug("RemoteServerConfigFetcher", "preDownload pkg is empty, skip fetch");
        } else {
          PreDownloadState.preDownloadState.applyServerConfig(jsonResp);
        }
      }

      // 更新提示词
      RemoteServerConfigFetcher.saveHintConfig(jsonResp);

    } catch (Exception e) {
      String errorMessage = "onResponse body parser failed: " + e.getMessage();
      CommonUtils.reportErrorWithCause("RemoteServerConfigFetcher", errorMessage, e);
    }
  }
}
