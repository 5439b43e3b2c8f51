package com.dalrero.instantweb.webview;

import android.webkit.JavascriptInterface;

/**
 * The page's window.InstantWebApi: its scripts report load timings (onPageLoaded, onFcp, onLcp)
 * and read the cache stats through it.
 */
public class InstantWebJsBridgeApi {
    private final Callback mCallback;

    public InstantWebJsBridgeApi(Callback callback) {
        mCallback = callback;
    }

    @JavascriptInterface
    public void onPageLoaded(long perfCostTime) {
        mCallback.onPageLoaded(perfCostTime);
    }

    @JavascriptInterface
    public void onFcp(long perfCostTime) {
        mCallback.onFcp(perfCostTime);
    }

    @JavascriptInterface
    public void onLcp(long perfCostTime) {
        mCallback.onLcp(perfCostTime);
    }

    @JavascriptInterface
    public boolean isHitHtmlCache() {
        return mCallback.isHitHtmlCache();
    }

    @JavascriptInterface
    public boolean isHitWebCache() {
        return mCallback.isHitWebCache();
    }

    @JavascriptInterface
    public String getWebCacheHitRate() {
        return mCallback.getWebCacheHitRate();
    }

    public interface Callback {
        void onPageLoaded(long perfCostTime);

        void onFcp(long perfCostTime);

        void onLcp(long perfCostTime);

        boolean isHitHtmlCache();

        boolean isHitWebCache();

        String getWebCacheHitRate();
    }
}
