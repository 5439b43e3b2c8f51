/*
 * Builds on-disk paths for preloaded website caches and deletes them. The root path is computed on
 * the first call from the app's external files dir, or a path under external storage if that is
 * null, and is then reused. Each preload type maps to its own subfolder.
 */
package com.dalrero.instantweb.preloader

import android.content.Context
import android.net.Uri
import android.os.Environment
import java.io.File
import java.util.UUID

object CacheUtil {

    private var rootPath: String? = null

    fun getCacheRootPath(webSiteType: PreloadWebSiteType, context: Context): String {

        if (rootPath == null) {
            val rootDir = context.getExternalFilesDir(null)?.path
                ?: "${Environment.getExternalStorageDirectory().path}/Android/data/${context.packageName}/files"
            rootPath = "$rootDir/preloadWebsite"
        }

        val catalog = when (webSiteType) {
            PreloadWebSiteType.MI_CDN -> "micdn"
            PreloadWebSiteType.BYO -> "byo"
            PreloadWebSiteType.REALTIME -> "realtime"
            else -> ""
        }

        // NON_PRELOAD maps to an empty catalog and so gets the bare root path.
        return if (catalog.isNotEmpty()) {
            "$rootPath/$catalog"
        } else rootPath!!
    }

    private fun getHost(url: String): String = try {
        Uri.parse(url).host
    } catch (e: Throwable) {
        e.printStackTrace()
        null
    } ?: ""

    /**
     * Each call makes a new folder name from the host plus a random UUID, so repeated calls for
     * one url never share a directory; an unparsable url leaves the host part empty.
     */
    fun makeWebsiteCacheDir(
        url: String,
        webSiteType: PreloadWebSiteType,
        context: Context
    ) = "${getCacheRootPath(webSiteType, context)}/${getHost(url)}_${UUID.randomUUID()}"

    fun removeCacheFile(path: String): Boolean {
        try {
            val file = File(path)
            if (file.exists()) {
                file.deleteRecursively()
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }
}
