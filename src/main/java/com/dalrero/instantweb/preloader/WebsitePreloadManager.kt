/*
 * Manages website preloading as one shared instance, gated by the SDK preload flag and a one-time
 * asynchronous init. init() runs on an IO coroutine under a mutex: it cleans expired and oversized
 * cache, initializes RealtimePreloader, marks the manager initialized, then replays preload
 * requests that were queued before that point. Page lifecycle callbacks and cache lookups pass
 * isSupported, then go to the preloader that recognizes the URL; here that is only
 * RealtimePreloader. While cleanup runs, isClearingCache makes obtainWebResourceFromCache return
 * null. pendingPreloadList and the isInited check in preload are guarded together by
 * synchronized(this).
 */
package com.dalrero.instantweb.preloader

import android.content.Context
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import com.dalrero.init.MiCTSdk
import com.dalrero.instantweb.preloader.been.WebsiteInfo
import com.dalrero.instantweb.preloader.db.PreloadWebsiteDatabase
import com.dalrero.instantweb.preloader.realtime.RealtimePreloader
import com.dalrero.instantweb.webview.InstantWebView
import com.dalrero.utils.FileUtil
import com.dalrero.utils.MiCTLog
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class WebsitePreloadManager private constructor() : IWebsitePreloadManager {
    companion object {
        const val TAG = "MiCT-WebsitePreload"

        @JvmStatic
        fun getInstance(): IWebsitePreloadManager {
            // Holder.instance is created once, when Holder is first used, so every call returns
            // the same manager.
            return Holder.instance
        }
    }

    object Holder {
        val instance = WebsitePreloadManager()
    }

    /********************************** 初始化 **/
    private val initMutex: Mutex = Mutex()

    /**
     * Serializes cleanupCacheIfNeeded, so two cleanups never walk or delete the cache directories
     * at the same time.
     */
    private val cleanupCacheMutex: Mutex = Mutex()

    /**
     * True only while a cleanup is running; obtainWebResourceFromCache refuses to serve cached
     * files while it is set.
     */
    private var isClearingCache: AtomicBoolean = AtomicBoolean(false)

    /**
     * Becomes true only after cleanup and RealtimePreloader.init() finish; isSupported and preload
     * read it to decide whether work can start.
     */
    private var isInited: AtomicBoolean = AtomicBoolean(false)

    /**
     * 延迟预加载列表。<br/>
     * 尚未初始化完成时的预加载列表，在初始化完成后自动进行预载任务。<br/>
     * 初始化完成后置null。<br/>
     */
    private var pendingPreloadList: ArrayList<PreloadMode>? = ArrayList()

    override fun init() {
        // 未开启预加载，直接退出
        if (!MiCTSdk.isPreloadEnable) {
            MiCTLog.i(TAG, "init() isPreloadEnable = ${MiCTSdk.isPreloadEnable} 没有预加载任何网站，直接退出")
            return
        }
        // This is only a fast check. Two calls made before init completes can both get past it, so
        // the real guard is the re-check inside initMutex.
        if (isInited.get()) {
            MiCTLog.i(TAG, "init() 已经初始化完成，直接退出")
            return
        }

        MiCTLog.i(TAG, "init()")
        MiCTSdk.mictCoroutineScope.launch(Dispatchers.IO) {
            initMutex.withLock {
                if (!isInited.get()) {
                    cleanupCacheIfNeeded()

                    RealtimePreloader.init()

                    // Must be set before handlePendingPreload. Otherwise each replayed preload()
                    // would see the manager as uninitialized and add to the list being iterated,
                    // causing a ConcurrentModificationException.
                    isInited.set(true)
                    // 初始化完成，处理延迟预加载列表
                    handlePendingPreload()
                }

                MiCTLog.i(TAG, "init() 初始化完成")
            }
        }
    }

    /**
     * Takes the same monitor as preload's isInited check. A concurrent preload call therefore
     * either lands in the list before it is drained, or sees isInited true and runs directly.
     */
    private fun handlePendingPreload() {
        synchronized(this) {
            pendingPreloadList?.let { list ->
                MiCTLog.i(TAG, "handlePendingPreload() pendingPreloadList size : ${list.size}")

                for (preloadMode in list) {
                    preload(preloadMode)
                }

                list.clear()
                // After this, later calls do nothing, because the list is null.
                pendingPreloadList = null
            }
        }
    }

    /********************************** cache **/
    private suspend fun cleanupCacheIfNeeded() {
        // Returns before the mutex and flag are touched, so without a context no cleanup happens
        // and lookups stay enabled.
        if (MiCTSdk.appContext == null) return

        cleanupCacheMutex.withLock {
            isClearingCache.compareAndSet(false, true)

            try {
                // 1.清理有过期时间的网页缓存
                cleanupExpiresCache()

                // 2.检查非预加载目录大小，超出SDK控制的缓存空间大小，清理超出时间7天的网页（非预加载目录）
                val appContext = MiCTSdk.appContext!!
                val nonPreloadRootPath = CacheUtil.getCacheRootPath(PreloadWebSiteType.NON_PRELOAD, appContext)
                val nonPreloadRootDir = File(nonPreloadRootPath)
                if (nonPreloadRootDir.exists()) {
                    // Example: with cacheSpaceLimit 100 MB and a 120 MB folder, junk cleanup runs
                    // first, then LRU cleanup down to 50 MB. At 90 MB neither runs.
                    if (FileUtil.getFolderSize(nonPreloadRootDir) > MiCTSdk.cacheSpaceLimit) {
                        // 清理垃圾目录
                        cleanupJunkCache(nonPreloadRootDir, MiCTSdk.appContext!!)
                        // 清理缓存直至低于SDK缓存空间大小50%
                        cleanupLruCache(nonPreloadRootDir)
                    }
                }
            } catch (e: Throwable) {
                // Any failure is swallowed so init still continues to RealtimePreloader.init().
                // The finally block clears isClearingCache so lookups resume even after an error.
                e.printStackTrace()
            } finally {
                isClearingCache.compareAndSet(true, false)
            }
        }
    }

    private suspend fun cleanupExpiresCache() {
        // One timestamp is used for both the query and the delete, so both calls use the same
        // cut-off.
        val currentTimeMillis: Long = System.currentTimeMillis()
        val preloadWebsiteDao = PreloadWebsiteDatabase.getDataBase().preloadWebsiteDao()

        val expiresList: List<WebsiteInfo>? = preloadWebsiteDao.queryExpiresCache(currentTimeMillis)
        // With no expired records, both the file removal and the database delete are skipped.
        if (expiresList.isNullOrEmpty()) return
        for (expiresWebsite in expiresList) {
            expiresWebsite.cacheDir?.let { cacheDir ->
                if (CacheUtil.removeCacheFile(cacheDir)) {
                    MiCTLog.i(TAG, "移除本地过期预加载缓存 ${expiresWebsite.url}")
                }
            }
        }
        // 删除数据库中对应的过期记录
        preloadWebsiteDao.deleteExpiresCache(currentTimeMillis)
    }

    /**
     * Scans the children of the directory. The three isolated type roots are descended into rather
     * than judged. Any other entry unmodified for over 7 days is deleted, and its database record
     * is blanked.
     */
    private suspend fun cleanupJunkCache(file: File, context: Context) {
        val files = file.listFiles() ?: return

        for (pathFile in files.asList()) {
            val path = pathFile.path

            // 父目录为三种隔离目录之一，启动递归，子目录不为垃圾目录
            if (
                path == CacheUtil.getCacheRootPath(PreloadWebSiteType.MI_CDN, context) ||
                path == CacheUtil.getCacheRootPath(PreloadWebSiteType.REALTIME, context) ||
                path == CacheUtil.getCacheRootPath(PreloadWebSiteType.BYO, context)
            ) {
                // The continue keeps the isolated root directory itself from ever being aged out
                // and deleted.
                cleanupJunkCache(pathFile, context)
                continue
            }

            // 7天没有修改/创建
            val unitDate: Long = 1000 * 60 * 60 * 24 * 7
            if (System.currentTimeMillis() - pathFile.lastModified() > unitDate) {
                MiCTLog.w(TAG, "cleanupJunkData() 非预加载目录异常文件，移除它们 ${path}")
                val preloadWebsiteDao = PreloadWebsiteDatabase.getDataBase().preloadWebsiteDao()
                // Passes an empty cache dir and 0, the same reset cleanupLruCache applies to
                // cacheDir and updateHtmlTime. This keeps records from pointing at a deleted path.
                preloadWebsiteDao.updateCacheByCacheDir(path, "", 0)
                CacheUtil.removeCacheFile(path)
            }
        }
    }

    /**
     * 超出SDK控制的缓存空间大小，清理缓存到SDK缓存空间大小的50%
     */
    private suspend fun cleanupLruCache(file: File) {
        // Size is measured again on each recursive round, so the files removed in the last round
        // are taken into account.
        val currentSize: Long = FileUtil.getFolderSize(file)
        val expectFolderSize: Long = MiCTSdk.cacheSpaceLimit / 2
        if (currentSize <= expectFolderSize) return

        val preloadWebsiteDao = PreloadWebsiteDatabase.getDataBase().preloadWebsiteDao()
        val nonEmptyCacheCount = preloadWebsiteDao.countNonEmptyCache()
        if (nonEmptyCacheCount <= 0) return

        // Estimates how many entries to drop by assuming entries are roughly the same size.
        // Example: size 200 MB, target 50 MB, 40 entries gives 150/200*40 = 30.
        val loadCount = ((currentSize - expectFolderSize).toFloat() / currentSize.toFloat() * nonEmptyCacheCount).toInt()
        // Each round asks for at least 10 entries, so small overshoots still make progress.
        val preloadLoadCount = if (loadCount <= 10) 10 else loadCount

        // 按访问进行排列，队列的URL，直至要求文件大小低于SDK指定预加载大小50%为止
        val preloadList: List<WebsiteInfo> =
            PreloadWebsiteDatabase.getDataBase().preloadWebsiteDao().queryNonEmptyCacheASC(preloadLoadCount)

        var clearCount = 0
        for (preloadCache in preloadList) {
            preloadCache.cacheDir?.let { cacheDir ->
                if (CacheUtil.removeCacheFile(cacheDir) || !File(cacheDir).exists()) {
                    // 当前URL未被删除，只用来更新Database中的缓存
                    preloadCache.cacheDir = ""
                    preloadCache.updateHtmlTime = 0
                    PreloadWebsiteDatabase.getDataBase().preloadWebsiteDao().update(preloadCache)
                    clearCount++
                    MiCTLog.i(TAG, "移除LRU缓存 $preloadCache")
                }
            }
        }

        // Recursion continues while rounds free entries and stops at the target size. A round that
        // clears nothing ends cleanup, even if the folder is still above the target.
        if (clearCount <= 0) return
        cleanupLruCache(file)
    }

    /********************************** 预加载网页 **/
    override fun getPreloadWebSiteType(url: String?): PreloadWebSiteType {
        return if (!isSupported(url)) {
            PreloadWebSiteType.NON_PRELOAD
        } else {
            findWebsiteInfo(url!!)?.let {
                when (it.websiteType) {
                    PreloadWebSiteType.MI_CDN.value -> PreloadWebSiteType.MI_CDN
                    PreloadWebSiteType.BYO.value -> PreloadWebSiteType.BYO
                    PreloadWebSiteType.REALTIME.value -> PreloadWebSiteType.REALTIME
                    else -> PreloadWebSiteType.NON_PRELOAD
                }
            } ?: PreloadWebSiteType.NON_PRELOAD
        }
    }

    override fun preload(preloadMode: PreloadMode) {
        if (!MiCTSdk.isPreloadEnable) {
            MiCTLog.w(TAG, "preload() isPreloadEnable=${MiCTSdk.isPreloadEnable}")
            return
        }

        if (MiCTSdk.appContext == null) {
            MiCTLog.w(TAG, "preload() appContext not found")
            return
        }

        // Checked under the lock that handlePendingPreload also holds, so a request made during
        // init is queued, not lost.
        synchronized(this) {
            if (!isInited.get()) {
                pendingPreloadList?.add(preloadMode)
                MiCTLog.i(TAG, "preload() 尚未初始化完成，添加 ${preloadMode} 至 pendingPreloadList 预载耗时操作等待处理")
                return
            }
        }
        // Only Realtime modes start work; every other PreloadMode is silently ignored.
        MiCTSdk.mictCoroutineScope.launch(Dispatchers.IO) {
            when (preloadMode) {
                is PreloadMode.Realtime -> RealtimePreloader.preload(preloadMode.url)
                else -> {}
            }
        }
    }

    override fun onWebPageLoadUrl(pageUrl: String?) {
        if (!isSupported(pageUrl)) {
            return
        }
        // Each lifecycle callback is forwarded the same way: asynchronously on
        // Dispatchers.Default, and only to the preloader that recognizes the URL. Events for URLs
        // no preloader knows are dropped.
        MiCTSdk.mictCoroutineScope.launch(Dispatchers.Default) {
            val preloader = findPreloader(pageUrl!!)
            preloader?.onWebPageLoadUrl(pageUrl)
        }
    }

    override fun onWebPageLoadStart(pageUrl: String?, loadTime: Long) {
        if (!isSupported(pageUrl)) {
            return
        }
        MiCTSdk.mictCoroutineScope.launch(Dispatchers.Default) {
            val preloader = findPreloader(pageUrl!!)
            preloader?.onWebPageLoadStart(pageUrl, loadTime)
        }
    }

    override fun onWebPageLoadFinish(
        pageUrl: String?,
        loadTime: Long,
        cacheUsageRate: InstantWebView.CacheUsageRate?
    ) {
        if (!isSupported(pageUrl)) {
            return
        }
        MiCTSdk.mictCoroutineScope.launch(Dispatchers.Default) {
            val preloader = findPreloader(pageUrl!!)
            preloader?.onWebPageLoadFinish(pageUrl, loadTime, cacheUsageRate)
        }
    }

    override fun onWebPageVisible(
        pageUrl: String?,
        loadTime: Long,
        cacheUsageRate: InstantWebView.CacheUsageRate?
    ) {
        if (!isSupported(pageUrl)) {
            return
        }
        MiCTSdk.mictCoroutineScope.launch(Dispatchers.Default) {
            val preloader = findPreloader(pageUrl!!)
            preloader?.onWebPageVisible(pageUrl, loadTime, cacheUsageRate)
        }
    }

    override fun onWebPageError(url: String?, errorCode: Int, loadTime: Long) {
        if (!isSupported(url)) {
            return
        }
        MiCTSdk.mictCoroutineScope.launch(Dispatchers.Default) {
            val preloader = findPreloader(url!!)
            preloader?.onWebPageError(url, errorCode, loadTime)
        }
    }

    /**
     * @param fcp: First Contentful Paint（首次内容渲染）
     *  网页开始加载到首次有内容渲染（文本、图片、非白色的画布或SVG）的时间，以毫秒为单位
     * @param lcp: Largest Contentful Paint（最大内容渲染时间）
     *  网页首次加载到最大内容渲染的时间，以毫秒为单位
     */
    override fun onWebPageLoadTiming(
        pageUrl: String?,
        fcp: String,
        lcp: String,
        cacheUsageRate: InstantWebView.CacheUsageRate?
    ) {
        if (!isSupported(pageUrl)) {
            return
        }
        MiCTSdk.mictCoroutineScope.launch(Dispatchers.Default) {
            val preloader = findPreloader(pageUrl!!)
            preloader?.onWebPageLoadTiming(pageUrl, fcp, lcp, cacheUsageRate)
        }
    }

    override fun onWebViewDestroy(pageUrl: String?) {
        if (!isSupported(pageUrl)) {
            return
        }
        MiCTSdk.mictCoroutineScope.launch(Dispatchers.Default) {
            val preloader = findPreloader(pageUrl!!)
            preloader?.onWebViewDestroy(pageUrl)
        }
    }

    /********************************** 获取网站资源 **/
    override fun isExistWebCache(url: String?): Boolean {
        // Reports cache only if a record exists and its directory is still on disk. A record whose
        // cacheDir was blanked to an empty string fails the exists check.
        if (!isSupported(url)) {
            return false
        }
        // 仅当缓存目录存在时视为有缓存
        val websiteInfo = findWebsiteInfo(url!!)?.takeIf {
            it.cacheDir != null && File(it.cacheDir!!).exists()
        }
        return websiteInfo != null
    }

    override fun obtainWebResourceFromCache(url: String?, request: WebResourceRequest): WebResourceResponse? {
        // Returning null here lets the WebView fetch normally while cleanup may be deleting the
        // files a response would read.
        if (!isSupported(url) || isClearingCache.get()) {
            MiCTLog.w(TAG, "obtainWebResourceFromCache() isPreloadEnable=${MiCTSdk.isPreloadEnable}, url=${url}, isInited=${isInited}, isClearingCache=${isClearingCache}")
            return null
        }
        // url is non-null here because isSupported rejected null.
        findPreloader(url.toString())?.let { preloader ->
            val response = preloader.obtainWebResource(url.toString(), request)
            if (response != null) return response
        }
        MiCTLog.w(TAG, "obtainWebResourceFromCache() obtainWebResource is null")
        return null
    }

    /********************************** 释放 **/
    override fun release() {
    }

    private fun isSupported(url: String?): Boolean {
        // True only when preloading is enabled, init has completed, and the URL is non-null and
        // non-empty.
        return !(!MiCTSdk.isPreloadEnable || url == null || url.isEmpty() || !isInited.get())
    }

    /********************************** 查询 **/
    private fun findWebsiteInfo(url: String): WebsiteInfo? {
        if (!MiCTSdk.isPreloadEnable) return null
        // Only RealtimePreloader is consulted, so any other website type is never found here.
        RealtimePreloader.findPreloadWebsite(url)?.let {
            return it
        }
        return null
    }

    /**
     * Chooses a preloader by whether RealtimePreloader knows the URL, not by the record's
     * websiteType.
     */
    private fun findPreloader(url: String): BasePreloader? {
        RealtimePreloader.findPreloadWebsite(url)?.let {
            return RealtimePreloader
        }
        return null
    }

    /**
     * Maps a stored type value to its preloader. Only REALTIME has one; the other types give null.
     */
    private fun findPreloader(preloadWebSiteType: Int): BasePreloader? {
        return when (preloadWebSiteType) {
            PreloadWebSiteType.REALTIME.value -> RealtimePreloader
            else -> null
        }
    }

    /********************************** 移除缓存 **/
    private fun updateMemoryWebsiteList(info: WebsiteInfo) {
        // Does nothing for types without a preloader, so only REALTIME records update in-memory
        // state.
        findPreloader(info.websiteType)?.apply {
            // 更新内存缓存中的数据
            onCleanupCacheByWebsite(info)
        }
    }

    private fun updateMemoryWebsiteList(cacheDir: String) {
        // Always goes to RealtimePreloader, whatever type the directory belonged to.
        RealtimePreloader.onCleanupCacheByCacheDir(cacheDir)
    }

}
