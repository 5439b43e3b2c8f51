/*
 * Declares the manager that fronts preloading for a web view. It is initialised and released,
 * reports whether a url has a cache and which preload type the url belongs to, and serves cached
 * resources for requests. It also starts preloads per PreloadMode and receives page lifecycle and
 * timing events with nullable urls.
 */
package com.dalrero.instantweb.preloader

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import com.dalrero.instantweb.webview.InstantWebView.CacheUsageRate

interface IWebsitePreloadManager {

    fun init()

    fun release()

    fun isExistWebCache(url: String?): Boolean

    fun getPreloadWebSiteType(url: String?): PreloadWebSiteType

    fun obtainWebResourceFromCache(
        url: String?,
        request: WebResourceRequest
    ): WebResourceResponse?

    fun preload(mode: PreloadMode)

    fun onWebPageLoadUrl(url: String?)

    fun onWebPageLoadStart(url: String?, time: Long)

    fun onWebPageLoadFinish(url: String?, time: Long, usage: CacheUsageRate?)

    fun onWebPageVisible(url: String?, time: Long, usage: CacheUsageRate?)

    fun onWebPageError(url: String?, errorCode: Int, time: Long)

    fun onWebViewDestroy(url: String?)

    fun onWebPageLoadTiming(
        pageUrl: String?,
        fcp: String,
        lcp: String,
        cacheRate: CacheUsageRate?
    )
}
