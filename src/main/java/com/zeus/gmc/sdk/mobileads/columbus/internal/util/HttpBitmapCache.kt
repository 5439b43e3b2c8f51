/*
 * Downloads an image over HTTP through a shared OkHttp client and decodes it into a Bitmap, and
 * resolves a named directory under the app cache directory, creating it when missing. The request
 * carries a max-age of two hours, so if the client has a cache it may answer with a stored copy up
 * to that age. Network I/O failures are logged and turned into a null bitmap.
 */
package com.zeus.gmc.sdk.mobileads.columbus.internal.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.zeus.gmc.sdk.mobileads.columbus.remote.module.network.OkHttpClientHolder
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.CacheControl
import okhttp3.Request

public class HttpBitmapCache {

    companion object {

        private const val TAG = "NetWorkUtils"
        private const val CACHE_DIR_NAME = "cache_ok_http_gmc"
        /**
         * 50 * 1024 * 1024 = 52,428,800 bytes.
         */
        const val CACHE_MAX_SIZE_BYTES = 50 * 1024 * 1024
        /**
         * 60 * 60 * 2 = 7200 seconds, the max-age sent on each request.
         */
        const val CACHE_MAX_AGE_SECONDS = 60 * 60 * 2

        @JvmStatic
        fun getBitmap(url: String): Bitmap? {
            try {
                val builder = OkHttpClientHolder.getClient()
                val cacheControl = CacheControl.Builder()
                    .maxAge(CACHE_MAX_AGE_SECONDS, TimeUnit.SECONDS)
                    .build()
                val request = Request.Builder()
                    .url(url)
                    .get()
                    .cacheControl(cacheControl)
                    .build()
                val call = builder.newCall(request)
                // use closes the response after decoding. The body is decoded whatever the HTTP
                // status, and decodeStream returns null for data it cannot decode.
                call.execute().use { response ->
                    val body = response.body
                    return body?.let { BitmapFactory.decodeStream(it.byteStream()) }
                }
            } catch (e: IOException) {
                AdLogger.errorWithThrowable(TAG, "getBitmap had Exception, ", e)
            }
            return null
        }

        @JvmStatic
        fun getCacheDir(context: Context?): String {
            return resolveRootDir(context, CACHE_DIR_NAME)
        }

        /**
         * Returns an empty string when context is null or resolving fails. The result of mkdirs is
         * not checked, so the path is returned even if the directory could not be created.
         */
        private fun resolveRootDir(context: Context?, name: String): String {
            var root = ""
            if (context != null) {
                try {
                    root = File(context.cacheDir.absolutePath, name).also {
                        if (!it.exists()) it.mkdirs()
                    }.absolutePath
                } catch (e: Exception) {
                    AdLogger.errorWithThrowable("", "get root dir exception: ", e)
                }
            }
            return root

        }
    }
}
