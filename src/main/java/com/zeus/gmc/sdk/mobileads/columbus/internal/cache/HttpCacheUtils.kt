/*
 * Fetches an image over the shared OkHttp client with a cache max-age and decodes it into a
 * Bitmap, and resolves a named subdirectory under the app's cache directory, creating it when it
 * is absent. Both paths log failures and fall back to null or an empty string instead of throwing.
 */
package com.zeus.gmc.sdk.mobileads.columbus.internal.cache

import app.util4.Logger2
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.zeus.gmc.sdk.mobileads.columbus.remote.module.network.OkHttpClientHolder

import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.CacheControl
import okhttp3.Request

object HttpCacheUtils {
    private const val CACHE_DIR_NAME = "cache_ok_http_gmc"
    /**
     * 7200 seconds is two hours, which getBitmap sends as the request's max-age.
     */
    const val CACHE_MAX_AGE_SECONDS = 7200
    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes.
     */
    const val CACHE_SIZE_BYTES = 50 * 1024 * 1024
    private const val TAG = "NetWorkUtils"

    fun getBitmap(url: String): Bitmap? {
        try {
            val client = OkHttpClientHolder.getClient()

            TimeUnit.SECONDS.toSeconds(CACHE_MAX_AGE_SECONDS.toLong())
                .let {
                    // Clamps to Int because CacheControl.Builder.maxAge takes an Int; 7200 passes
                    // through unchanged.
                    if (it > Int.MAX_VALUE) Int.MAX_VALUE else it.toInt()
                }.let {
                    val cache: CacheControl = CacheControl.Builder()
                        .maxAge(it, TimeUnit.SECONDS)
                        .build()
                    val request: Request =
                        Request.Builder().url(url).get().cacheControl(cache).build()
                    val execute = client.newCall(request).execute()
                    // use closes the response even when returning from inside the lambda; a
                    // missing body or an undecodable stream yields null.
                    execute.use { response ->
                        response.body?.let {
                            return BitmapFactory.decodeStream(it.byteStream())
                        }
                    }
                }
        } catch (e: IOException) {
            Logger2.error(TAG, "getBitmap had Exception, ", e)
        }
        return null
    }

    private fun resolveCacheDir(
        context: Context?,
        dirName: String?
    ): String {
        if (null == context) {
            // A null context yields an empty string rather than a path.
            return ""
        }

        val cacheDir: File
        try {
            cacheDir = File(context.cacheDir.absolutePath, dirName)
            if (!cacheDir.exists()) {
                cacheDir.mkdirs()
            }

            return cacheDir.absolutePath
        } catch (e: Exception) {
            Logger2.error("", "get root dir exception: ", e)
        }

        return ""
    }

    /**
     * 获取客户端内部缓存的根目录
     */
    fun getCacheDir(context: Context?): String {
        return resolveCacheDir(context, CACHE_DIR_NAME)
    }

}
