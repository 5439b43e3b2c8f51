/*
 * Runnable with two jobs chosen by kind. Kind 0 starts ads SDK initialization with a fixed
 * application id string and an AdapterInitListener; any other kind registers the activity's
 * WebView with the SDK and reloads it. The activity posts kind 0 to the CPU executor, and the
 * listener posts kind 1 to the UI thread because that job touches the WebView.
 */
package com.mi.selletec.ui.globalsearch.utils;

import com.google.android.libraries.ads.mobile.sdk.MobileAds;
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationConfig;

public final class WebViewAdsTask implements Runnable {
    public final int kind;
    public final CommercialWebViewActivity activity;

    public WebViewAdsTask(CommercialWebViewActivity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        CommercialWebViewActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                int i = CommercialWebViewActivity.DEFAULT_CODE;
                MobileAds.initialize(activity, new InitializationConfig.Builder("webview_api_for_ads_application_id").build(), new AdapterInitListener(activity));
                break;
            default:
                MobileAds.registerWebView(activity.webView);
                activity.webView.reload();
                break;
        }
    }
}
