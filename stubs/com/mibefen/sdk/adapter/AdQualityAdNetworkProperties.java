// Stand-in for the ad-quality SDK's description of an ad that a custom ad network hands in for checking.
package com.mibefen.sdk.adapter;

import android.webkit.WebView;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdDataType;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class AdQualityAdNetworkProperties {
    private final AdSdk adNetwork;
    private final String mediationAdUnitId;
    private final String adNetworkUnitId;
    private final String creativeId;
    private final String content;
    private final AdDataType contentType;
    private final WeakReference<WebView> webViewRef;
    private final AdFormat adFormat;

    public AdQualityAdNetworkProperties(AdSdk adNetwork, String mediationAdUnitId, String adNetworkUnitId, String creativeId,
                                        String content, AdDataType contentType, WebView webView, AdFormat adFormat) {
        this.adNetwork = adNetwork;
        this.mediationAdUnitId = mediationAdUnitId;
        this.adNetworkUnitId = adNetworkUnitId;
        this.creativeId = creativeId;
        this.content = content;
        this.contentType = contentType;
        this.webViewRef = webView != null ? new WeakReference<>(webView) : null;
        this.adFormat = adFormat;
    }

    public AdSdk getAdNetwork() {
        return adNetwork;
    }

    public String getMediationAdUnitId() {
        return mediationAdUnitId;
    }

    public String getAdNetworkUnitId() {
        return adNetworkUnitId;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public String getContent() {
        return content;
    }

    public AdDataType getContentType() {
        return contentType;
    }

    public WeakReference<WebView> getWebViewRef() {
        return webViewRef;
    }

    /** The format the winning ad was bid for. */
    public AdFormat getAdFormat() {
        return adFormat;
    }
}
