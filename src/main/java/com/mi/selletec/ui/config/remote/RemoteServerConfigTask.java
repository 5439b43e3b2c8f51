/*
 * Handles a server config response off the caller's thread. It reads and decrypts the body, parses
 * it into a ServerConfigBean, and records the success time in the pre-download preferences. It
 * then forwards the pre-install and icon sections when they carry data, and finally saves the hint
 * words. Every failure is logged and swallowed, and no listener is told the outcome.
 */
package com.mi.selletec.ui.config.remote;

import android.content.Context;
import app.util4.Logger2;

import android.text.TextUtils;


import app.brs.BrsApi;
import app.delegate.FinderAppDelegate;
import app.search10.PreDownloadState;
import app.search10.PreInstallIconManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mi.selletec.ui.ApiClients.bean.ServerConfigBean;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

public final class RemoteServerConfigTask implements Runnable {

    public final HintConfigSaver fetcher;
    public final ResponseBody response;

    public RemoteServerConfigTask(HintConfigSaver hintConfigSaver, ResponseBody response) {
        this.fetcher = hintConfigSaver;
        this.response = response;
    }

    @Override
    public final void run() {
        ResponseBody response = this.response;

        // Throws NullPointerException here, outside the try, if no saver was supplied.
        this.fetcher.getClass();
        try {
            // An OkHttp body can be consumed only once, so each response needs its own task run.
            String body = response.string();
            Logger2.d("RemoteServerConfigFetcher", "response body: " + body);
            String decryptResponse = BrsApi.decryptResponse(body, false);
            Logger2.d("RemoteServerConfigFetcher", "response: " + decryptResponse);
            if (TextUtils.isEmpty(decryptResponse)) {
                // An empty decrypted result is thrown as an IOException and caught below, so
                // nothing is saved.
                throw new IOException("Response can't be null");
            }
            ServerConfigBean serverConfigBean = (ServerConfigBean) new Gson().fromJson(decryptResponse, new TypeToken<ServerConfigBean>() {
            }.getType());
            if (serverConfigBean == null) {
                throw new IOException("Response parse to ServerConfigBean Exception");
            }
            // The time is written before the sections are applied, so a later failure still counts
            // as a successful fetch.
            FinderAppDelegate.application.createDeviceProtectedStorageContext().getSharedPreferences("FinderUiPreDownloadConfig", Context.MODE_PRIVATE).edit().putLong("last_fetch_success_time", System.currentTimeMillis()).apply();
            ServerConfigBean.PreInstallAppBean preInstallAppBean = serverConfigBean.pre_install_app;
            // A null pre_install_app is skipped silently; one with empty data is logged and
            // skipped.
            if (preInstallAppBean != null) {
                if (TextUtils.isEmpty(preInstallAppBean.data)) {
                    Logger2.d("RemoteServerConfigFetcher", "preDownload pkg is empty, skip fetch");
                } else {
                    PreDownloadState.preDownloadState.applyServerConfig(serverConfigBean);
                }
            }
            ServerConfigBean.IconConfigBean iconConfigBean = serverConfigBean.icon_config;
            if (iconConfigBean != null) {
                List<ServerConfigBean.IconItem> list = iconConfigBean.items;
                if (list != null && !list.isEmpty()) {
                    // 读取静态字段以确保 PreInstallIconManager 已初始化
                    kotlin.Lazy defaultLazy = PreInstallIconManager.defaultLazy;
                    // Runs only when the icon item list is non-empty.
                    androidx.camera.core.impl.utils.executor.i.getStoreInstance().updateFromServer(serverConfigBean);
                }
            }
            // Hints are saved whether or not the two sections above were present, but not if an
            // earlier step threw.
            HintConfigSaver.saveHintConfig(serverConfigBean);
        } catch (Exception e) {
            Logger2.e("RemoteServerConfigFetcher", "onResponse body parser failed: " + e.getMessage(), e);
        }
    }
}
