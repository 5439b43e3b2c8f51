/*
 * Fetches a per-URL cache package for realtime preloading and records where it was unpacked, plus
 * the database calls that keep those records. downloadWebResource asks the task server about the
 * page URL, reads the zip URL, redirect URL, regex and remaining lifetime from the JSON reply,
 * downloads the zip and unpacks it under the realtime cache root. Before unpacking, it checks that
 * every archive entry resolves inside that root. On success it writes the cache fields into the
 * passed WebsiteInfo, but it does not save it; updateOrInsertPreloadList is the call that stores a
 * record.
 */
package com.dalrero.instantweb.preloader.realtime

import android.content.Context
import android.net.Uri
import com.dalrero.init.MiCTSdk
import com.dalrero.instantweb.preloader.CacheUtil
import com.dalrero.instantweb.preloader.FailReason
import com.dalrero.instantweb.preloader.PreloadResult
import com.dalrero.instantweb.preloader.PreloadWebSiteType
import com.dalrero.instantweb.preloader.been.WebsiteInfo
import com.dalrero.instantweb.preloader.db.PreloadWebsiteDatabase
import com.dalrero.repository.UrlHelper
import com.dalrero.repository.net.DataServerUtils
import com.dalrero.repository.net.HttpMethods
import com.dalrero.utils.MiCTLog
import com.dalrero.utils.ZipUtil
import java.io.File
import java.util.zip.ZipFile
import org.json.JSONObject

/**
 * Stateless helper: apart from the database singleton, each call works only on its arguments.
 */
class RealtimeDataLoader {
    /**
     * Return paths: an empty URL, an empty server reply, a failed download, a rejected archive or
     * any thrown error gives FAIL(PRELOAD_TASK_ERROR). A reply with no usable zipUrl, including
     * unparsable JSON, gives FAIL(SERVER_NO_CACHE). SUCCESS is returned only after unpacking
     * finishes.
     */
    fun downloadWebResource(websiteInfo: WebsiteInfo, context: Context): PreloadResult {
        var result: PreloadResult = PreloadResult.FAIL(FailReason.PRELOAD_TASK_ERROR)

        val url = websiteInfo.url
        if (url.isNullOrEmpty()) {
            return result
        }
        val msg = getWebResourceDownloadInfo(websiteInfo.url!!)

        MiCTLog.v(TAG, "cacheResult: #" + msg)
        if (!msg.isNullOrEmpty()) {
            var zipUrl: String? = null
            var redirectUrl: String? = null
            var regex: String? = null
            var expireTime: Long = 0
            try {
                val jsonObject = JSONObject(msg)
                // optString returns "" rather than null for a missing key, so a task without
                // zipUrl still reaches the SERVER_NO_CACHE branch below.
                val taskObject = jsonObject.optJSONObject("task")
                if (taskObject != null) {
                    zipUrl = taskObject.optString("zipUrl")
                    redirectUrl = taskObject.optString("redirectUrl")
                    regex = taskObject.optString("regexUrl")
                    // remainExpireTime is relative, so it becomes an absolute time: 60000 received
                    // now gives now + 60000. A value of 0 or a missing value leaves expireTime at
                    // 0.
                    val expireTimeMil = taskObject.optLong("remainExpireTime", 0)
                    if (expireTimeMil > 0) {
                        expireTime = System.currentTimeMillis() + expireTimeMil
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }

            if (!zipUrl.isNullOrEmpty()) {
                MiCTLog.v(TAG, "zipUrl: #$zipUrl")
                try {
                    // For a zipUrl ending in "/site.zip", this gives "<cacheRoot>/site", and the
                    // download goes to "<cacheRoot>/site.zip".
                    val filePath = makeCacheDir(zipUrl, context)
                    val downloadFile = File("$filePath.zip")
                    // A leftover zip from an earlier run is removed so the download starts from an
                    // empty file. Otherwise, the parent directories are created.
                    if (downloadFile.exists()) {
                        downloadFile.delete()
                    } else {
                        downloadFile.parentFile.mkdirs()
                    }
                    val suc = HttpMethods.downloadFileSync(zipUrl, downloadFile)
                    if (suc) {
                        val targetDir = File(filePath)
                        val cacheRoot = CacheUtil.getCacheRootPath(PreloadWebSiteType.REALTIME, context)
                        // This check runs before the old target directory is deleted, so a
                        // rejected archive leaves the previous cache in place.
                        if (!isZipEntriesInside(downloadFile.path, cacheRoot)) {
                            MiCTLog.v(TAG, "zip entry outside cache root: #$zipUrl")
                            downloadFile.delete()
                            return result
                        }
                        // The old unpacked copy is removed first so that files missing from the
                        // new archive do not survive.
                        if (targetDir.exists()) {
                            targetDir.deleteRecursively()
                        }
                        // The archive is unpacked into the cache root, not into targetDir, yet
                        // targetDir is what gets recorded as cacheDir below.
                        ZipUtil.unZipFile(
                            downloadFile.path,
                            cacheRoot
                        )
                        websiteInfo.cacheDownloadUrl = zipUrl
                        websiteInfo.cacheDir = targetDir.path
                        websiteInfo.updateHtmlTime = System.currentTimeMillis()
                        websiteInfo.redirectUrl = redirectUrl
                        websiteInfo.regexUrl = regex
                        websiteInfo.expireTime = expireTime
                        // A fresh download clears any earlier disabled mark on the record.
                        websiteInfo.disabled = 0

                        // The zip is only deleted on success. A failed download or an exception
                        // leaves the zip file on disk.
                        downloadFile.delete()
                        result = PreloadResult.SUCCESS
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            } else {
                MiCTLog.v(TAG, "zipUrl is null or empty")
                result = PreloadResult.FAIL(FailReason.SERVER_NO_CACHE)
            }
        }

        return result
    }

    suspend fun getPreloadList(): List<WebsiteInfo> {
        return PreloadWebsiteDatabase.getDataBase().preloadWebsiteDao().queryByType(PreloadWebSiteType.REALTIME.value)
    }

    /**
     * Upsert: update returns the number of changed rows, and only when it is 0 is the record
     * inserted as new.
     */
    suspend fun updateOrInsertPreloadList(info: WebsiteInfo) {
        val dao = PreloadWebsiteDatabase.getDataBase().preloadWebsiteDao()
        val updateCount = dao.update(info)
        if (updateCount == 0) {
            dao.insert(info)
        }
    }

    /**
     * Deletes realtime rows that the DAO query treats as having an empty cache.
     */
    suspend fun cleanBadData() {
        PreloadWebsiteDatabase.getDataBase().preloadWebsiteDao().deleteEmptyCache(PreloadWebSiteType.REALTIME.value)
    }

    private fun getWebResourceUrlApi(): String {
        return UrlHelper.getPreloadRealtimeTaskUrl()
    }

    private fun getWebResourceDownloadInfo(url: String): String? {
        val params: MutableMap<String, String> = HashMap()
        params["product"] = getRequestProduct()
        // The page URL is percent-encoded with Uri.encode before it goes into the query
        // parameters.
        params["url"] = Uri.encode(url)
        return DataServerUtils.syncHttpRequestGet(getWebResourceUrlApi(), params)
    }

    /**
     * Maps the host app's anchor package name to the numeric product code the server expects. Any
     * unlisted package maps to "0".
     */
    private fun getRequestProduct(): String {
        var prod = MiCTSdk.getAnchorPackageName()
        prod = when (prod) {
            "com.miui.android.fashiongallery" -> "1"
            "com.miui.player" -> "2"
            "com.mi.android.globalminusscreen", "com.mi.globalminusscreen" -> "3"
            "com.mi.globalbrowser" -> "4"
            "com.miui.videoplayer" -> "5"
            "com.xiaomi.glgm" -> "6"
            else -> {
                "0"
            }
        }
        return prod
    }

    /**
     * Reports a cache package URL as bad to the server. The response is ignored.
     */
    fun reportWebResourceBad(resDownloadUrl: String) {
        val map = HashMap<String, String>()
        map["htmlUrl"] = Uri.encode(resDownloadUrl)
        map["source"] = "openweb"
        DataServerUtils.syncHttpRequestGet(UrlHelper.getReportPreloadResourceBadUrl(), map)
    }

    /**
     * Returns false if any entry would resolve outside destDir after canonicalization. With base
     * "/c", the entry "../x" resolves to "/x" and fails. The separator suffix stops a sibling such
     * as "/c2/x" from matching "/c". An archive with no entries passes.
     */
    private fun isZipEntriesInside(zipPath: String, destDir: String): Boolean {
        val base = File(destDir).canonicalFile
        val basePath = base.path
        return ZipFile(zipPath).use { zip ->
            zip.entries().asSequence().all { entry ->
                val target = File(base, entry.name).canonicalFile.path
                target == basePath || target.startsWith(basePath + File.separator)
            }
        }
    }

    /**
     * Returns null when no name can be taken from the URL, for example a URL with no dot after its
     * last slash.
     */
    private fun makeCacheDir(url: String?, contx: Context): String? {
        val root = CacheUtil.getCacheRootPath(PreloadWebSiteType.REALTIME, contx)
        val zipName = makeCacheZipName(url)
        return if (zipName.isNotEmpty()) {
            "$root/$zipName"
        } else {
            null
        }
    }

    /**
     * Takes the text between the last "/" and the first "." after it: "a/b.zip" gives "b". If there
     * is no such dot, or it directly follows the slash, the result is "".
     */
    private fun makeCacheZipName(url: String?): String {
        return url?.let {
            val startIndex = url.lastIndexOf("/") + 1
            val endIndex = url.indexOf(".", startIndex)
            if (startIndex < endIndex) {
                return@let url.substring(startIndex, endIndex)
            }
            ""
        } ?: ""
    }

    companion object {
        private const val TAG = "RealtimeDataLoader"
    }
}
