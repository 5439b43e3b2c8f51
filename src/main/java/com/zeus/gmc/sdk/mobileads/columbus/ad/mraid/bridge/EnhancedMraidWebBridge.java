/*
 * Exposes two methods to a WebView's JavaScript that forward hide and show close-button requests
 * to a CloseButtonListener. setListener can replace or clear the listener at any time. While it is
 * null, both calls only log.
 */
package com.zeus.gmc.sdk.mobileads.columbus.ad.mraid.bridge;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.zeus.gmc.sdk.mobileads.columbus.internal.mraidcontrol.EnhancedMraidController.CloseButtonListener;
import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;

public class EnhancedMraidWebBridge {
    public static final String TAG = "EnhancedMraidWebBridge";

    private Context context;
    private CloseButtonListener listener;

    public EnhancedMraidWebBridge(Context context, CloseButtonListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setListener(CloseButtonListener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void mic_hideCloseButton() {
        if (MLog.isDebugOn()) {
            MLog.d(TAG, "mic_hideCloseButton called");
        }
        // The listener is checked on every call because setListener may have cleared it to null.
        if (listener != null) {
            listener.hideCloseButton();
        }
    }

    @JavascriptInterface
    public void mic_showCloseButton() {
        if (MLog.isDebugOn()) {
            MLog.d(TAG, "mic_showCloseButton called ");
        }
        if (listener != null) {
            listener.showCloseButton();
        }
    }
}
