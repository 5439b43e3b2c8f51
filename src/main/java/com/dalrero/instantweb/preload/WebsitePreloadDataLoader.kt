/*
 * Supplies the hooks a DataLoader needs for the website preload list: a cache key, the request URL
 * and its product parameter, parsing of a fetched JSON response, and reading of saved entries from
 * PreloadWebsiteDatabase. Parsing turns each task object under "list" into one WebsiteInfo per
 * non-empty URL in its "urlMapping". All entries from one task share that task's zip id, download
 * URL, version, size and MD5.
 */
package com.dalrero.instantweb.preload

import com.dalrero.init.MiCTSdk
import com.dalrero.instantweb.preload.been.WebsiteInfo
import com.dalrero.instantweb.preload.db.PreloadWebsiteDatabase
import com.dalrero.repository.UrlHelper
import com.dalrero.repository.loader.base.DataLoader
import org.json.JSONObject

class WebsitePreloadDataLoader : DataLoader<WebsiteInfo>() {

    override fun getKey(): String {
        return "WebsitePreloadDataLoader"
    }

    override fun getLocalDataPath(): String {
        return ""
    }

    override fun parseData(jsonData: String?): MutableList<WebsiteInfo> {
        val list = mutableListOf<WebsiteInfo>()
        // Null or empty input gives an empty list without touching the JSON parser.
        if (jsonData == null || jsonData.isEmpty()) {
            return list
        }
        try {
            val json = JSONObject(jsonData)
            // optJSONArray gives null when "list" is absent, so the length call below throws and
            // the catch returns the still-empty list.
            val jsonPreloadList = json.optJSONArray("list")
            val count = jsonPreloadList.length()
            for (i in 0 until count) {
                // Elements that are not JSON objects are skipped.
                val preJsonObject = jsonPreloadList.optJSONObject(i) ?: continue
                // optString and optLong fall back to "" and 0 for absent keys, so a task missing a
                // field still yields entries with those defaults.
                val cacheTaskId = preJsonObject.optString("taskId")
                val cacheDownloadUrl = preJsonObject.optString("zipUrl")
                val cacheVersion = preJsonObject.optString("zipVer")
                val cacheSize = preJsonObject.optLong("zipSize")
                val cacheMD5 = preJsonObject.optString("md5Ver")
                val urlList = preJsonObject.optJSONArray("urlMapping")
                if (urlList != null) {
                    val count1 = urlList.length()
                    for (i1 in 0 until count1) {
                        val url = urlList.optString(i1) ?: continue
                        // Example: a task whose urlMapping is ["a", "", "b"] adds two entries, for
                        // "a" and "b". Each has id 0, loadHtml 1 and the same task fields.
                        if (url.isNotEmpty() && url.isNotEmpty()) {
                            list.add(
                                WebsiteInfo.create(
                                    url = url,
                                    loadHtml = 1,
                                    cacheTaskId = cacheTaskId,
                                    cacheDownloadUrl = cacheDownloadUrl,
                                    cacheVersion = cacheVersion,
                                    cacheSize = cacheSize,
                                    cacheMD5 = cacheMD5
                                )
                            )
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            // Any parse failure ends the loop, but entries added before it are still returned.
            e.printStackTrace()
        }
        return list
    }

    override fun getUrl(): String {
        return UrlHelper.getPreloadListConfigUrl()
    }

    override fun getUrlParams(): MutableMap<String, String> {
        return mutableMapOf<String, String>().apply {
            this["product"] = getRequestProduct()
        }

    }

    private fun getRequestProduct(): String {
        // Maps the host package name to a product code; two package names share "3" and any
        // unlisted package sends "0".
        val source = when (MiCTSdk.getAnchorPackageName()) {
            "com.miui.videoplayer" -> "5"
            "com.mi.globalbrowser" -> "4"
            "com.miui.player" -> "2"
            "com.miui.android.fashiongallery" -> "1"
            "com.xiaomi.glgm" -> "6"
            "com.mi.globalminusscreen", "com.mi.android.globalminusscreen" -> "3"
            else -> "0"
        }
        return source
    }

    override fun loadDataFromLocal(): MutableList<WebsiteInfo> {
        // Returns every stored row, as a mutable copy of the query result.
        return PreloadWebsiteDatabase.getDataBase().preloadWebsiteDao().queryAll().toMutableList()
    }

}
