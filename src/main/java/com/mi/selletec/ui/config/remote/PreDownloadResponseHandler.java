/*
 * Runnable that processes a pre-download config response. It reads the body as text, decrypts it
 * with BrsApi in non-sandbox mode and parses it into a ServerConfigBean with Gson. It then records
 * the success time in device-protected preferences, updates PreDownloadConfig when pre-install
 * data is present, and saves the hint words through HintConfigStore. An empty decrypted result or
 * a null parse throws inside the try, so the later steps are skipped. Every exception is caught
 * and logged, and none is rethrown.
 */
package com.mi.selletec.ui.config.remote;

import android.text.TextUtils;

import app.brs.BrsApi;
import app.util4.Logger2;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import app.delegate.FinderAppDelegate;
import com.mi.selletec.ui.ApiClients.bean.ServerConfigBean;
import com.mi.selletec.ui.globalsearch.control.PreDownloadConfig;

import java.io.IOException;

import okhttp3.ResponseBody;

public final class PreDownloadResponseHandler implements Runnable {

    public final HintConfigStore fetcher;
    public final ResponseBody response;

    public PreDownloadResponseHandler(HintConfigStore fetcher, ResponseBody response) {
        this.fetcher = fetcher;
        this.response = response;
    }

    @Override
    public void run() {
        ResponseBody response = this.response;
        try {
            // OkHttp's string() consumes and closes the body, so it can be read only once.
            String responseStr = response.string();
            Logger2.debug("PreDownloadConfigFetcher", "response body: " + responseStr);
            String response0 = BrsApi.decryptResponse(responseStr, false);
            Logger2.debug("PreDownloadConfigFetcher", "response: " + response0);
            if (TextUtils.isEmpty(response0)) {
                throw new IOException("Response can't be null");
            }
            Gson gson = new Gson();
            ServerConfigBean serverConfigBean = gson.fromJson(response0, new TypeToken<ServerConfigBean>(){}.getType());
            if (serverConfigBean == null) {
                throw new IOException("Response parse to ServerConfigBean Exception");
            }
            // The success time is saved before the pre-install and hint steps, so it is kept even
            // if one of those steps throws.
            FinderAppDelegate.application.createDeviceProtectedStorageContext()
                    .getSharedPreferences("FinderUiPreDownloadConfig",
                            0).edit().putLong("last_fetch_success_time", System.currentTimeMillis()).apply();
            ServerConfigBean.PreInstallAppBean preInstallAppBean = serverConfigBean.pre_install_app;
            // A null pre_install_app skips the update without logging. Non-null but empty data
            // logs and skips. In both cases the hints are still saved.
            if (preInstallAppBean != null) {
                if (TextUtils.isEmpty(preInstallAppBean.data)) {
                    Logger2.debug("PreDownloadConfigFetcher", "preDownload pkg is empty, skip fetch");
                } else {
                    PreDownloadConfig.CONFIG.update(serverConfigBean);
                }
            }
            HintConfigStore.saveHintConfig(serverConfigBean);
        } catch (Exception e) {
            Logger2.error("PreDownloadConfigFetcher", "onResponse body parser failed: " + e.getMessage(), e);
        }
    }

}
