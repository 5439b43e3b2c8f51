/*
 * Prefetches a page's web resources in the background and then serves them from disk to a WebView
 * in place of network requests. preload strips the open-web parameters from the URL, loads the
 * known-site list once, and finds or creates a WebsiteInfo. Under preloadingMutex, preloadWebsite
 * either rejects the request (download already running, or cache still valid) or marks the site as
 * in progress. It then queues a PreloadTask on an actor that runs doPreload for one task at a
 * time. obtainWebResource maps each WebView request to a cached file through a per-page map read
 * from resourceMap.json, and page errors disable the site and drop that map.
 */
package com.dalrero.instantweb.preloader.realtime

import android.net.Uri
import android.text.TextUtils
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import com.dalrero.OpenWebHelper
import com.dalrero.init.MiCTSdk
import com.dalrero.instantweb.preloader.BasePreloader
import com.dalrero.instantweb.preloader.FailReason
import com.dalrero.instantweb.preloader.PreloadResult
import com.dalrero.instantweb.preloader.PreloadWebSiteType
import com.dalrero.instantweb.preloader.been.WebsiteInfo
import com.dalrero.instantweb.webview.InstantWebView
import com.dalrero.utils.FileUtil
import com.dalrero.utils.MiCTLog
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.regex.Pattern
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONObject

object RealtimePreloader : BasePreloader() {
    /**
     * Each mutex guards its own state: this one guards loading and adding to preloadWebsiteList,
     * preloadingMutex guards preloadingWebSiteList, and channelMutex guards creation of the actor.
     */
    private val updatePreloadListMutex = Mutex()
    private val preloadingMutex = Mutex()
    private val channelMutex = Mutex()

    /**
     * A copy-on-write list lets findPreloadWebsite iterate without a lock from WebView callbacks
     * while preload adds entries under updatePreloadListMutex.
     */
    private var preloadWebsiteList: CopyOnWriteArrayList<WebsiteInfo> = CopyOnWriteArrayList()
    /**
     * Keyed by website url, and touched only under preloadingMutex because a plain HashMap is not
     * thread-safe; a non-empty entry means a download for that url is queued or running.
     */
    private val preloadingWebSiteList: HashMap<String, MutableList<WebsiteInfo>> = HashMap()

    /**
     * A plain monitor rather than a Mutex, because getWebResourceMap and clearWebResourceMap are
     * non-suspending and are called from WebView callbacks.
     */
    private val webResourceMapLock = Any()
    // webPage -> (url -> (cacheFile, mimeType))
    private var webResourceMap: MutableMap<String, Map<String, Pair<String, String?>>>? = null
    private var preloadingChannel: SendChannel<PreloadTask>? = null

    /**
     * Double-checked: the unlocked test skips the lock once the list is filled, and the recheck
     * inside ensures only one caller runs cleanBadData and getPreloadList; if the stored list is
     * empty, the next call tries again.
     */
    private suspend fun initPreloadWebsiteListIfNeed() {
        if (preloadWebsiteList.isNotEmpty()) {
            return
        }

        updatePreloadListMutex.withLock {
            if (preloadWebsiteList.isEmpty()) {
                dataLoader.cleanBadData()
                val list =
                    dataLoader.getPreloadList()
                if (!list.isNullOrEmpty()) {
                    preloadWebsiteList.addAll(list)
                }
            }
        }
    }

    /**
     * The actor is created lazily and recreated if its channel has closed; it drains tasks
     * sequentially, so downloads never overlap, and with a buffer of 10 a send suspends once 10
     * tasks are waiting.
     */
    private suspend fun preloadingChannel(): SendChannel<PreloadTask> {
        return channelMutex.withLock {
            if (preloadingChannel == null || preloadingChannel!!.isClosedForSend) {
                preloadingChannel = GlobalScope.actor<PreloadTask>(capacity = 10) {
                    for (task in channel) {
                        doPreload(task)
                    }
                }
            }
            return@withLock preloadingChannel!!
        }
    }

    private var dataLoader: RealtimeDataLoader = RealtimeDataLoader()

    /**
     * An expireTime of 0 or below means the cache never expires; with expireTime 5000, a call at
     * 5000 ms or later counts as expired.
     */
    private fun checkCacheExpires(website: WebsiteInfo): Boolean {
        return website.expireTime > 0 && System.currentTimeMillis() >= website.expireTime
    }

    /**
     * Checks for an exact redirectUrl match first, then a regex that must match the whole pageUrl;
     * a malformed pattern is logged and treated as no match.
     */
    private fun isMatchRedirectUrl(pageUrl: String, website: WebsiteInfo): Boolean {
        if (website.redirectUrl == pageUrl) {
            return true
        }
        val regexUrl = website.regexUrl
        if (!regexUrl.isNullOrEmpty()) {
            try {
                // url正则匹配
                if (Pattern.matches(regexUrl, pageUrl)) {
                    return true
                }
            } catch (t: Throwable) {
                MiCTLog.e(TAG, "Pattern.matches error, ${t.message}")
            }
        }

        return false
    }

    /**
     * Returns null when the cached file is missing, so the WebView falls back to the network;
     * otherwise the open stream is handed to the response for the WebView to read.
     */
    private fun makeWebResourceResponse(
        pageUrl: String,
        requestUrl: String,
        fileName: String,
        mimeType: String?,
    ): WebResourceResponse? {
        var fis: FileInputStream? = null
        try {
            val resFile = File(fileName)
            if (resFile.exists() && resFile.isFile) {
                fis = FileInputStream(resFile)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        if (fis != null) {
            var actualMimeType = mimeType
            if (mimeType.isNullOrEmpty()) {
                actualMimeType = getMimeType(requestUrl)
            }
            val headers = HashMap<String, String>()
            headers["Access-Control-Allow-Origin"] = "https://${Uri.parse(pageUrl).host}"
            return WebResourceResponse(actualMimeType, null, 200, "OK", headers, fis)
        }

        return null
    }

    // webPage -> (url -> (cacheFile, mimeType))
    private fun getWebResourceMap(website: WebsiteInfo, isForMainFrame: Boolean): Map<String, Pair<String, String?>>? {
        val pageUrl = website.url
        if (pageUrl.isNullOrEmpty()) {
            return null
        }

        synchronized(webResourceMapLock) {
            if (webResourceMap == null) {
                webResourceMap = LinkedHashMap()
            }

            var resourceMap: Map<String, Pair<String, String?>>? = webResourceMap!![pageUrl]
            if (resourceMap == null) {
                if (!isForMainFrame && website.redirectUrl.isNullOrEmpty()) {
                    return null
                }

                // Trailing slashes are dropped from cacheDir, so /data/site/ becomes
                // /data/site/resourceMap.json.
                val resourceMapFileName = "${website.cacheDir?.trimEnd('/')}/resourceMap.json"
                if (resourceMapFileName.isEmpty()) {
                    return null
                }

                val data = FileUtil.readData(resourceMapFileName)
                if (data.isNullOrEmpty()) {
                    return null
                }

                // Expected JSON shape is url -> {file, mimeType}; entries with an empty file are
                // skipped, and a missing mimeType becomes an empty string, which later falls back
                // to getMimeType.
                val map = mutableMapOf<String, Pair<String, String?>>()
                try {
                    val jsonObj = JSONObject(data)
                    val keys = jsonObj.keys()
                    while (keys.hasNext()) {
                        val url = keys.next()
                        val urlInfo = jsonObj.optJSONObject(url)
                        urlInfo?.let {
                            val file = it.optString("file")
                            val mimeType = it.optString("mimeType")
                            if (file.isNotEmpty()) {
                                map[url] = Pair(file, mimeType)
                            }
                        }
                    }
                    // Stored only after a full parse; if parsing throws, the partial map is still
                    // returned for this call but not cached, so the next call reads the file
                    // again.
                    webResourceMap!![pageUrl] = map
                } catch (throwable: Throwable) {
                    throwable.printStackTrace()
                }

                resourceMap = map
            }

            return resourceMap
        }
    }

    /**
     * Dropping the entry forces the next getWebResourceMap call to reread resourceMap.json from
     * disk.
     */
    private fun clearWebResourceMap(website: WebsiteInfo) {
        val pageUrl = website.url
        if (pageUrl.isNullOrEmpty()) {
            return
        }

        synchronized(webResourceMapLock) {
            webResourceMap?.remove(pageUrl)
        }
    }

    /**
     * Returns the live list, so callers see later additions.
     */
    override fun getPreloadWebsiteList(): List<WebsiteInfo>? {
        return preloadWebsiteList
    }

    override fun findPreloadWebsite(id: Int): WebsiteInfo? {
        for (e in preloadWebsiteList) {
            if (e.id == id) {
                return e
            }
        }

        return null
    }

    /**
     * Each entry is tested against url, then redirectUrl, then its regex; the first entry matching
     * any of these wins, so list order decides between overlapping sites.
     */
    override fun findPreloadWebsite(url: String): WebsiteInfo? {
        for (e in preloadWebsiteList) {
            if (e.url == url) {
                return e
            }

            if (e.redirectUrl == url) {
                return e
            }

            val regexUrl = e.regexUrl
            if (!regexUrl.isNullOrEmpty()) {
                try {
                    // url正则匹配
                    if (Pattern.matches(regexUrl, url)) {
                        return e
                    }
                } catch (t: Throwable) {
                    MiCTLog.e(TAG, "Pattern.matches error, ${t.message}")
                }
            }
        }

        return null
    }

    private fun makePreloadingWebSiteKey(website: WebsiteInfo): String? {
        return website.url
    }

    /**
     * Answers DOWNLOADING while an entry exists for the key and EXIST while the cache directory
     * exists, is not disabled and has not expired, so disabled or expired sites get downloaded
     * again.
     */
    private fun isNeedPreload(website: WebsiteInfo): PreloadResult {
        val key: String? = makePreloadingWebSiteKey(website)
        val downloadingList = preloadingWebSiteList[key]
        if (downloadingList?.isNotEmpty() == true) {
            if (!downloadingList.any { it.url == website.url }) {
                downloadingList.add(website)
            }
            return PreloadResult.FAIL(FailReason.DOWNLOADING)
        }

        if (!TextUtils.isEmpty(website.cacheDir) && File(website.cacheDir!!).exists()
            && website.disabled != 1 && !checkCacheExpires(website)) {
            return PreloadResult.FAIL(FailReason.EXIST)
        }

        return PreloadResult.SUCCESS
    }

    private fun reportPreloadStart(refer: String?, callerPkg: String?) {
        val report = mutableMapOf<String, String?>(
            "refer" to refer,
            "caller_pkg" to callerPkg,
            "open_type" to "webview"
        )

        MiCTSdk.report("openweb_preload_task", report as Map<String, String>?)
    }

    private fun reportPreloadResult(result: PreloadResult, refer: String?, callerPkg: String?) {
        val report = mutableMapOf<String, String?>(
            "refer" to refer,
            "caller_pkg" to callerPkg,
            "open_type" to "webview"
        )

        // Result 1 is success; 0 is failure, with the numeric reason value attached.
        when (result) {
            is PreloadResult.SUCCESS -> report["result"] = "1"
            is PreloadResult.FAIL -> {
                report["result"] = "0"
                report["reason"] = result.reason.value.toString()
            }
        }

        MiCTSdk.report("openweb_preload_result", report as Map<String, String>?)
    }

    /**
     * Runs inside the actor. On a download exception the in-progress entry is removed so a later
     * preload can retry; the callback is skipped, so no result is reported, and cancellation is
     * rethrown so the actor can stop.
     */
    private suspend fun doPreload(task: PreloadTask) {
        val website = task.website
        val result = try {
            dataLoader.downloadWebResource(website, MiCTSdk.appContext!!)
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            MiCTLog.e(TAG, "downloadWebResource error, ${e.message}")
            preloadingMutex.withLock {
                preloadingWebSiteList.remove(makePreloadingWebSiteKey(website))
            }
            return
        }

        task.callback(website, result)
    }

    override suspend fun preload(pageUrl: String?, extra: String?) {
        if (pageUrl.isNullOrEmpty() || MiCTSdk.appContext == null) {
            return
        }

        var originUrl = pageUrl
        val refer = OpenWebHelper.getOpenWebReferrer(pageUrl)
        val caller = OpenWebHelper.getOpenWebCaller(pageUrl)
        // Removing the open-web parameters makes the same page opened with a different referrer or
        // caller resolve to one entry.
        val realUrl = OpenWebHelper.removeOpenWebParams(pageUrl)
        if (realUrl != null) {
            originUrl = realUrl
        }

        initPreloadWebsiteListIfNeed()

        // Find-or-create runs under the list mutex so two concurrent preloads of a new url add
        // only one WebsiteInfo.
        val website =  updatePreloadListMutex.withLock {
            var wInfo: WebsiteInfo? = findPreloadWebsite(originUrl)
            if (wInfo == null) {
                wInfo = WebsiteInfo.CREATOR.create(originUrl, 1, websiteType = PreloadWebSiteType.REALTIME.value)
                preloadWebsiteList.add(wInfo)
            }

            wInfo
        }

        reportPreloadStart(refer, caller)

        // Every result, including EXIST and DOWNLOADING, is reported, but only a successful
        // download is persisted through dataLoader.
        preloadWebsite(website) { website, result ->
            if (result is PreloadResult.SUCCESS) {
                dataLoader.updateOrInsertPreloadList(website)
            }

            reportPreloadResult(result, refer, caller)
        }
    }

    /**
     * The check and the in-progress mark happen under one lock, so two callers cannot both queue
     * the same url; on rejection the callback runs while preloadingMutex is held, and because that
     * Mutex is not reentrant the callback must not take it.
     */
    private suspend fun preloadWebsite(website: WebsiteInfo, callback: suspend (WebsiteInfo, PreloadResult) -> Unit = { _, _ -> }) {
        preloadingMutex.withLock {
            val isNeedPreload = isNeedPreload(website)
            if (isNeedPreload is PreloadResult.FAIL) {
                callback(website, isNeedPreload)
                return
            }

            preloadingWebSiteList[makePreloadingWebSiteKey(website)!!] = mutableListOf(website)
        }

        // On completion the in-progress entry is removed, and on success every waiting WebsiteInfo
        // receives the downloaded cacheDir; the outer callback runs after the lock is released.
        val task = PreloadTask(website) { loadedWebsite, result ->
            preloadingMutex.withLock {
                val list = preloadingWebSiteList.remove(makePreloadingWebSiteKey(website))
                if (result is PreloadResult.SUCCESS && list != null) {
                    list.forEach { item ->
                        if (item.cacheDir != loadedWebsite.cacheDir) {
                            item.cacheDir = loadedWebsite.cacheDir
                        }
                    }
                }
            }

            callback(loadedWebsite, result)
        }

        // May suspend while the actor's buffer is full.
        preloadingChannel().send(task)
    }

    /**
     * Serves a cached file only when the site is found, has a cacheDir, is not disabled, has not
     * expired, and passes the redirect check; every other path returns null, so the WebView loads
     * from the network.
     */
    override fun obtainWebResource(pageUrl: String, request: WebResourceRequest): WebResourceResponse? {
        if (!OpenWebHelper.isOpenWebPreloadEnabled) {
            return null
        }

        val resourceUrl = request.url?.toString() ?: return null
        if (resourceUrl.isEmpty()) {
            return null
        }

        val website = findPreloadWebsite(pageUrl)

        if (website != null && !website.cacheDir.isNullOrEmpty() && website.disabled != 1
            && !checkCacheExpires(website)) {
            val redirectUrl = website.redirectUrl
            // A site without redirectUrl accepts any pageUrl that found it; one with redirectUrl
            // requires pageUrl to match it exactly or through its regex.
            val isMatchRedirectUrl = (redirectUrl.isNullOrEmpty()) || isMatchRedirectUrl(pageUrl, website)
            if (isMatchRedirectUrl) {
                val resourceMap = getWebResourceMap(website, request.isForMainFrame)
                var fileName: String? = null
                var mimeType: String? = null
                if (resourceMap != null) {
                    // Subresources are always looked up, while the main HTML document is served
                    // only when isAllowHtmlCache permits it.
                    if (!request.isForMainFrame || (request.isForMainFrame && isAllowHtmlCache(website))) {
                        val url = if (request.isForMainFrame) {
                            "${request.url.scheme?.plus("://") ?: ""}${request.url.host ?: ""}${request.url.path?.trimEnd('/') ?: ""}"
                        } else {
                            resourceUrl
                        }

                        val info = resourceMap[url]
                        if (info != null) {
                            // File names in the map are relative to cacheDir.
                            fileName = "${website.cacheDir}/${info.first}"
                            mimeType = info.second
                        }
                    }
                }

                if (fileName.isNullOrEmpty()) {
                    return null
                }

                return makeWebResourceResponse(pageUrl, resourceUrl, fileName, mimeType)
            }
        }

        // Logs why a found site was not served, recomputing the same conditions for diagnostics
        // only.
        website?.let { w ->
            val disabled = w.disabled == 1
            val isExpired = w.cacheDir.isNullOrEmpty() || checkCacheExpires(w)
            val redirectUrl = w.redirectUrl
            val isMatchRedirectUrl = !w.cacheDir.isNullOrEmpty() && !disabled && !checkCacheExpires(w)
                && !redirectUrl.isNullOrEmpty() && isMatchRedirectUrl(pageUrl, w)
            MiCTLog.dd(TAG, { "WebResourceRequest fail:[pageUrl=${pageUrl}, resourceUrl=${resourceUrl}], cacheDir=${w.cacheDir}, preloadType=${w.websiteType}, disabled=${disabled}, isExpires=${isExpired}, isMatchRedirectUrl=${isMatchRedirectUrl}" })
        }

        return null
    }

    override fun onWebPageLoadStart(pageUrl: String, startTime: Long) {
    }

    override fun onWebPageLoadFinish(pageUrl: String, endTime: Long, rate: InstantWebView.CacheUsageRate?) {
    }

    /**
     * Runs on the IO dispatcher. Setting disabled stops obtainWebResource from serving this cache
     * and lets isNeedPreload download it again.
     */
    override fun onWebPageError(pageUrl: String, errorCode: Int, failingUrl: Long) {
        MiCTSdk.mictCoroutineScope.launch(Dispatchers.IO) {
            val website = findPreloadWebsite(pageUrl)
            if (website != null) {
                // 标记为禁用
                website.disabled = 1

                // 缓存无效
                val url = website.cacheDownloadUrl
                if (url != null) {
                    dataLoader.reportWebResourceBad(url)
                }

                // 下次重新加载
                clearWebResourceMap(website)
            }
        }
    }

    override fun onWebPageLoadUrl(pageUrl: String) {
    }

    override fun onWebPageVisible(pageUrl: String, visibleTime: Long, rate: InstantWebView.CacheUsageRate?) {
    }

    /**
     * Dropping the map on destroy means a reopened page rereads resourceMap.json and picks up a
     * newer download.
     */
    override fun onWebViewDestroy(pageUrl: String) {
        super.onWebViewDestroy(pageUrl)
        findPreloadWebsite(pageUrl)?.let {
            clearWebResourceMap(it)
        }
    }

    /**
     * Loads the site list ahead of the first preload or lookup.
     */
    suspend fun init() {
        initPreloadWebsiteListIfNeed()
    }

    const val TAG = "MiCT-WebsitePreload-Realtime"
}
