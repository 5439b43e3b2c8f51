// Stand-in for the OMID measurement SDK's ad session state publisher (the SDK is not rebuilt): it
// holds the session's web view weakly (b, read back through i()) and the session id (a_5) that
// the callers' bridge calls carry. Nothing here starts a measurement session.
package com.iab.omid.library.xiaomi.publisher;

import android.webkit.WebView;

import java.lang.ref.WeakReference;

public class a_2 {
    public final WeakReference<WebView> b;
    public String a_5;

    public a_2(WebView webView, String adSessionId) {
        b = new WeakReference<>(webView);
        a_5 = adSessionId;
    }

    public WebView i() {
        return b.get();
    }
}
