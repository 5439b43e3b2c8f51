// Stand-in for the OMID measurement SDK's ad session state publisher (the SDK is not rebuilt): it
// holds the session's web view weakly (b, read back through i()) and the session id (a_5) that
// the callers' bridge calls carry. Nothing here starts a measurement session; the state pushes
// (c, onEvent, onFailure) record nothing.
package com.iab.omid.library.xiaomi.publisher;

import android.webkit.WebView;

import java.lang.ref.WeakReference;
import java.util.Date;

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

    /** The last user activity time; the measurement SDK is not rebuilt, so nothing is sent. */
    public void c(Date lastActivity) {
    }

    /** A native view state snapshot taken at timestamp; nothing is sent. */
    public void onEvent(String viewState, long timestamp) {
    }

    /** An empty native view state at timestamp; nothing is sent. */
    public void onFailure(String viewState, long timestamp) {
    }
}
