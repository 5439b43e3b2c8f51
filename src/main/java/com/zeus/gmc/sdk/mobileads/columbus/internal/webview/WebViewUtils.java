package com.zeus.gmc.sdk.mobileads.columbus.internal.webview;

import android.webkit.WebView;

import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;

public class WebViewUtils {
    // Calls the named global JavaScript function in the WebView if it is defined, logging the outcome to the console.
    public static void callJsFunction(WebView webView, String str) {
        if (webView == null || str == null) {
            MLog.e("WebViewUtils", "WebView is null, cannot execute command: " + str);
            return;
        }
        // The typeof guard logs a missing function instead of throwing, and errors thrown by the
        // call stay in the page console; the result is discarded.
        webView.evaluateJavascript("try {   if (typeof " + str + " === 'function') {     " + str + "();     console.log('MRAID: " + str + " \u6267\u884c\u4e86');   } else {     console.log('MRAID: " + str + " not defined');   } } catch(e) {   console.error('MRAID: Error in " + str + ":', e); }", null);
    }
}
