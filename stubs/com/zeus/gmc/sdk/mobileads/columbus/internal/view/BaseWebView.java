// Stand-in for the Columbus ad SDK's base web view, the web view its HTML ads are shown in.
package com.zeus.gmc.sdk.mobileads.columbus.internal.view;

import android.content.Context;
import android.webkit.WebView;

public class BaseWebView extends WebView {
    public BaseWebView(Context context) {
        super(context);
    }
}
