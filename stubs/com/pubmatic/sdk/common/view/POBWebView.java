// Stand-in for the PubMatic OpenWrap SDK's web view that renders an ad (no ads are served here).
package com.pubmatic.sdk.common.view;

import android.content.Context;
import android.webkit.WebView;

public class POBWebView extends WebView {
    public POBWebView(Context context) {
        super(context);
    }
}
