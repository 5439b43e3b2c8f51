/*
 * Sets the host activity's title whenever the WebView reports a page title, and hides the loading
 * progress bar. A non-empty title the activity already holds takes priority, so the page title
 * serves only as a fallback.
 */
package com.mi.ai.search.business.answers;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.mi.selletec.ui.globalsearch.utils.CommercialWebViewActivity;

/**
 * Shared WebChromeClient for two activities: type 0 for AlteFenWebViewActivity, any other type
 * for CommercialWebViewActivity. host must match the type.
 */
public final class TitleChromeClient extends WebChromeClient {
    public final int actionType;
    public final Activity host;

    public TitleChromeClient(Activity activity, int i) {
        this.actionType = i;
        this.host = activity;
    }

    @Override // android.webkit.WebChromeClient
    public final void onReceivedTitle(WebView webView, String str) {
        switch (this.actionType) {
            case 0:
                // Example: with pageTitle null and a page title X, the title becomes X; with
                // pageTitle Help, the title stays Help whatever the page reports. The bar hides in
                // both cases, on every title received.
                AlteFenWebViewActivity alteFenWebViewActivity = (AlteFenWebViewActivity) this.host;
                if (TextUtils.isEmpty(alteFenWebViewActivity.pageTitle)) {
                    alteFenWebViewActivity.setTitle(str);
                } else {
                    alteFenWebViewActivity.setTitle(alteFenWebViewActivity.pageTitle);
                }
                alteFenWebViewActivity.progressBar.setVisibility(View.GONE);
                return;
            default:
                // Same rule for CommercialWebViewActivity, through its title and progressBar
                // fields.
                CommercialWebViewActivity commercialWebViewActivity = (CommercialWebViewActivity) this.host;
                if (TextUtils.isEmpty(commercialWebViewActivity.title)) {
                    commercialWebViewActivity.setTitle(str);
                } else {
                    commercialWebViewActivity.setTitle(commercialWebViewActivity.title);
                }
                commercialWebViewActivity.progressBar.setVisibility(View.GONE);
                return;
        }
    }
}
