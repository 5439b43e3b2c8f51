// Stand-in for Unity Ads' WebView (the web view its ad units run in).
package com.unity3d.services.core.webview;

import android.content.Context;

public class WebView extends android.webkit.WebView {
    public WebView(Context context) {
        super(context);
    }
}
