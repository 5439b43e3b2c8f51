/*
 * Fetches an image over HTTP with a shared OkHttp client and decodes it into a Bitmap. It also
 * resolves a named subdirectory of the app's cache directory, creating it when absent. The fetch
 * accepts cached responses up to two hours old and closes the response after decoding. I/O
 * failures are logged and turned into a null result.
 */
package com.zeus.gmc.sdk.mobileads.columbus.internal.network

import app.util4.Logger2
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.zeus.gmc.sdk.mobileads.columbus.remote.module.network.OkHttpClientHolder
import okhttp3.CacheControl
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

open class BitmapLoader {
    companion object {
        // 缓存最大时间数，默认2小时
        const val CACHE_MAX_AGE_SECONDS = 2 * 60 * 60

        // 缓存最大空间
        const val CACHE_MAX_SIZE_BYTES = 50 * 1024 * 1024

        private const val CACHE_DIR_NAME = "cache_ok_http_gmc"

        private const val LOG_TAG = "NetWorkUtils"

        @JvmStatic
        fun loadBitmap(urlStr: String?): Bitmap? {
            try {
                val okClient = OkHttpClientHolder.getClient()

                // toSeconds on SECONDS leaves 7200 unchanged, and the clamp keeps the value within
                // the Int that maxAge accepts.
                val maxAge = TimeUnit.SECONDS.toSeconds(CACHE_MAX_AGE_SECONDS.toLong()).let {
                    if (it > Int.MAX_VALUE) Int.MAX_VALUE else it.toInt()
                }
                val cacheControl = CacheControl.Builder().maxAge(maxAge, TimeUnit.SECONDS).build()

                // A null urlStr throws NullPointerException at the !!, and a malformed URL throws
                // IllegalArgumentException. Neither is an IOException, so both propagate to the
                // caller.
                val newCall = okClient.newCall(
                    Request.Builder().url(urlStr!!).get().cacheControl(cacheControl).build()
                )

                val response: Response = newCall.execute()

                // use closes the response on every exit, including the early null return, after
                // decodeStream has consumed the body.
                response.use {
                    val responseBody = response.body ?: return null

                    // decodeStream yields null when the bytes are not a decodable image.
                    return BitmapFactory.decodeStream(responseBody.byteStream())
                }
            } catch (e: IOException) {
                Logger2.logError(LOG_TAG, "getBitmap had Exception, ", e)
            }

            return null
        }

        @JvmStatic
        fun getCacheDirPath(appContext: Context?): String = getRootDir(
            appContext, CACHE_DIR_NAME
        )

        /**
         * Returns an empty string for a null context or when an exception is thrown. The result of
         * mkdirs is not checked, so the returned path may name a directory that does not exist.
         */
        private fun getRootDir(context: Context?, sub: String): String {
            if (context == null) {
                return ""
            }

            try {
                val cacheDirFile = File(context.cacheDir.absolutePath, sub)
                if (!cacheDirFile.exists()) {
                    cacheDirFile.mkdirs()
                }
                return cacheDirFile.absolutePath
            } catch (e: Exception) {
                Logger2.logError("", "get root dir exception: ", e)
            }
            return ""
        }
    }
}
