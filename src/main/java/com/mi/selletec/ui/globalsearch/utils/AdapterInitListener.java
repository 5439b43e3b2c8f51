/*
 * Completion callback that WebViewAdsTask kind 0 passes to the ads SDK's initialization. When the
 * SDK reports its adapters, it scans their states and, if no adapter reports a state other than
 * COMPLETE, posts WebViewAdsTask kind 1 to the activity's UI thread. That task registers the
 * WebView with the SDK and reloads it.
 */
package com.mi.selletec.ui.globalsearch.utils;

import com.google.android.libraries.ads.mobile.sdk.initialization.AdapterStatus;
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationStatus;
import com.google.android.libraries.ads.mobile.sdk.initialization.OnAdapterInitializationCompleteListener;

import java.util.Map;

public final class AdapterInitListener implements OnAdapterInitializationCompleteListener {
    public final CommercialWebViewActivity activity;

    public AdapterInitListener(CommercialWebViewActivity activity) {
        this.activity = activity;
    }

    // Registers and reloads the web view once every adapter has finished initializing
    @Override
    public final void onAdapterInitializationComplete(InitializationStatus initializationStatus) {
        int i = CommercialWebViewActivity.DEFAULT_CODE;
        CommercialWebViewActivity activity = this.activity;
        Map<String, AdapterStatus> adapterStatusMap = initializationStatus.getAdapterStatusMap();
        // An empty adapter map does nothing, so no registration or reload is triggered from here.
        if (!adapterStatusMap.isEmpty()) {
            boolean allComplete = true;
            for (String key : adapterStatusMap.keySet()) {
                AdapterStatus adapterStatus = adapterStatusMap.get(key);
                // Null statuses are skipped and count as done. A single adapter in any other state
                // is enough to block the reload.
                if (adapterStatus == null || adapterStatus.getInitializationState() == AdapterStatus.InitializationState.COMPLETE) {
                    continue;
                }
                allComplete = false;
            }
            // The webView check covers an activity whose view is not yet assigned. Kind 1 goes to
            // the UI thread because it touches the WebView.
            if (allComplete && activity.webView != null) {
                activity.runOnUiThread(new WebViewAdsTask(activity, 1));
            }
        }
    }
}
