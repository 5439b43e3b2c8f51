/*
 * Sets the shared contract for a website preloader. Subclasses supply the preload website list,
 * lookups by url or id, cached resource serving and the preload itself. The page lifecycle hooks
 * do nothing by default. The two cleanup callbacks reset a matching WebsiteInfo's cacheDir to
 * empty and updateHtmlTime to 0.
 */
package com.dalrero.instantweb.preloader

import android.webkit.MimeTypeMap
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import com.dalrero.instantweb.preloader.been.WebsiteInfo
import com.dalrero.instantweb.webview.InstantWebView.CacheUsageRate

abstract class BasePreloader {

    open suspend fun cleanupCache(action: CleanupCacheAction = CleanupCacheAction.CLEAR_LUR) {
    }

    abstract fun getPreloadWebsiteList(): List<WebsiteInfo>?

    abstract fun obtainWebResource(url: String, request: WebResourceRequest): WebResourceResponse?

    fun getMimeType(url: String): String? = MimeTypeMap.getFileExtensionFromUrl(url)?.let {
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(it)
    }

    abstract suspend fun preload(url: String? = null, resDownloadUrl: String? = null)

    open fun onWebPageLoadUrl(pageUrl: String) {
    }

    open fun onWebPageLoadStart(pageUrl: String, time: Long) {

    }

    open fun onWebPageLoadFinish(pageUrl: String, time: Long, cacheRate: CacheUsageRate?) {
    }


    open fun onWebPageVisible(pageUrl: String, time: Long, cacheRate: CacheUsageRate?) {
    }

    open fun onWebPageError(url: String, errorCode: Int, time: Long) {

    }

    open fun onWebViewDestroy(pageUrl: String) {
    }

    open fun onWebPageLoadTiming(
        pageUrl: String,
        fcp: String, lcp: String, cacheRate: CacheUsageRate?
    ) {
    }

    /**
     * Only a loadHtml of exactly 1 allows HTML caching; null or any other number gives false.
     */
    open fun isAllowHtmlCache(websiteInfo: WebsiteInfo) = websiteInfo.loadHtml.let { it != null && it == 1 }

    open fun onCleanupCacheByWebsite(website: WebsiteInfo) {
        findPreloadWebsite(website.id)?.apply {
            cacheDir = ""
            updateHtmlTime = 0L
        }
    }

    open fun onCleanupCacheByCacheDir(cacheDir: String) {
        getPreloadWebsiteList()?.apply {
            forEach {
                // Entries with a null or empty cacheDir are skipped, so an empty argument never
                // matches and resets nothing.
                if (!it.cacheDir.isNullOrEmpty() && cacheDir == it.cacheDir) {
                    it.cacheDir = ""
                    it.updateHtmlTime = 0L
                }
            }
        }
    }

    abstract fun findPreloadWebsite(url: String): WebsiteInfo?

    abstract fun findPreloadWebsite(id: Int): WebsiteInfo?

    data class PreloadTask(
        val website: WebsiteInfo,
        val forcedUpdate: Boolean = false,
        val callback: suspend (WebsiteInfo, PreloadResult) -> Unit = { _, _ -> }
    )

    companion object {
        const val DEFAULT_REFRESH_INTERVAL = 1
    }
}
