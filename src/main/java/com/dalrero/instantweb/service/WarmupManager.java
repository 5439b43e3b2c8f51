package com.dalrero.instantweb.service;

import android.text.TextUtils;

import com.dalrero.instantweb.webview.EHWebView;
import com.dalrero.repository.net.OkHttpClientInstance;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Warms up ahead of a custom tab launch: opens connections to the urls it is told of.
 */
public class WarmupManager {
    private static final WarmupManager INSTANCE = new WarmupManager();

    public static WarmupManager getInstance() {
        return INSTANCE;
    }

    /**
     * The web view a warmup made ahead; none is (CustomTabsConnection.createSpareWebContents makes
     * none), so a tab always makes its own.
     */
    public EHWebView takeSpareWebContents() {
        return null;
    }

    /**
     * Opens a connection to the url's server in the shared client, so the launch can reuse it.
     */
    public void maybePreconnectUrlAndSubResources(String url) {
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            return;
        }
        Request request = new Request.Builder().url(url).head().build();
        OkHttpClientInstance.get().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }
}
