/*
 * Defines how WebView navigation and window events are handed off: whether a URL load is handled,
 * and how windows are created, closed and focused. The companion holds the URL prefixes that
 * implementations let the WebView load itself.
 */
package com.dalrero.instantweb.webview

import android.os.Message
import android.webkit.WebView
import kotlin.jvm.internal.Ref

interface IUrlHandler {
    /**
     * Returns true when the handler dealt with the URL; whether the WebView should then override
     * the load is written separately into the BooleanRef.
     */
    fun shouldOverrideUrlLoading(
        webView: WebView,
        url: String,
        hasGesture: Boolean,
        isMainFrame: Boolean,
        shouldOverrideUrlLoading: Ref.BooleanRef
    ): Boolean

    fun onCreateWindow(
        view: WebView,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message?,
    ): Boolean

    fun onCloseWindow(window: WebView)
    fun onRequestFocus(view: WebView)

    companion object {
        // Exposed as a static field for Java callers; each entry keeps its trailing colon so a raw
        // URL can be prefix-matched directly.
        @JvmField
        val CHROMIUM_SCHEMA_FILTER = arrayOf(
            "http:",
            "https:",
            "ftp:",
            "about:",
            "file:",
            "javascript:",
            "inline:",
            "data:",
            "blob:"
        )
    }


}
