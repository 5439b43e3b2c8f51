package com.dalrero.instantweb.webview;

import android.content.Context;

/**
 * Makes the web view a custom tab shows.
 */
public class EHWebViewFactory {
    public static EHWebView create(Context context) {
        return new EHWebViewImpl(context);
    }
}
