package com.dalrero.instantweb.webview

import android.view.View
import android.webkit.DownloadListener
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * The enhanced web view the SDK hands out: a WebView with its settings, navigation and the page's
 * instant-web cache statistics.
 */
interface EHWebView {

    /** Page events of the web view; each does nothing unless overridden. */
    abstract class WebNavigationClient {
        open fun onPageLoaded(loadTimeInMs: Long) {}

        open fun onFcp(fcp: Long) {}

        open fun onLcp(lcp: Long) {}

        open fun onVisitedHistoryChange(view: WebView, url: String, isReload: Boolean) {}

        /** The page asks for its tab to be closed. */
        open fun closeTab() {}
    }

    val instantWebCacheUsageRate: InstantWebView.CacheUsageRate?
    val eHSettings: EHWebViewSettings
    val originalUrl: String
    val progress: Int
    val url: String
    val settings: WebSettings
    val title: String
    val webView: WebView
    val isAppliedInstantWeb: Boolean

    fun addJavascriptInterface(`object`: Any, name: String)
    fun canGoBack(): Boolean
    fun canGoBackOrForward(steps: Int): Boolean
    fun canGoForward(): Boolean
    fun clearHistory()
    fun getView(): View
    fun goBack()
    fun goBackOrForward(steps: Int)
    fun goForward()
    fun isPaused(): Boolean
    fun loadUrl(url: String, additionalHttpHeaders: Map<String, String>)
    fun loadUrl(url: String)
    fun onPause()
    fun onResume()
    fun reload()
    fun removeJavascriptInterface(name: String)
    fun setDownloadListener(downloadListener: DownloadListener?)
    fun setInstantWebEnabled(enabled: Boolean)
    fun setWebChromeClient(client: WebChromeClient?)
    fun setWebNavigationClient(webNavigationClient: WebNavigationClient?)
    fun setWebViewClient(client: WebViewClient?)
    fun stopLoading()
    fun destroy()
}
