// Stand-in for Unity Ads' WebViewApp: the SDK is never started here, so there is no current app.
package com.unity3d.services.core.webview;

public class WebViewApp {
    private static WebViewApp currentApp;
    private WebView webView;

    public static WebViewApp getCurrentApp() {
        return currentApp;
    }

    public WebView getWebView() {
        return webView;
    }
}
