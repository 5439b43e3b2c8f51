/*
 * Fetches an image URL with the client from OkHttpClientHolder and decodes it into a Bitmap,
 * returning null on IOException or a missing body. It also creates and returns a fixed directory
 * under the app cache directory.
 */
package com.zeus.gmc.sdk.mobileads.columbus.internal.cache

import app.util4.Logger2
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.CacheControl
import okhttp3.Request

import com.zeus.gmc.sdk.mobileads.columbus.remote.module.network.OkHttpClientHolder

object ImageCacheUtils {
  private const val TAG = "NetWorkUtils"
  private const val CACHE_DIR_NAME = "cache_ok_http_gmc"
  /**
   * 1024 * 1024 * 50 = 52,428,800 bytes, or 50 MiB.
   */
  const val MAX_CACHE_SIZE = 1024 * 1024 * 50 // Max size in bytes
  const val CACHE_MAX_AGE_SECONDS = 60 * 60 * 2 // Max age in seconds

  @JvmStatic
  fun getBitmap(url: String): Bitmap? {
    try {
      val client = OkHttpClientHolder.getClient()
      // A request max-age of 7200 seconds lets a stored response up to two hours old satisfy the
      // call, if the client has a cache.
      val cacheControl = CacheControl.Builder()
          .maxAge(CACHE_MAX_AGE_SECONDS, TimeUnit.SECONDS)
          .build()

      val request = Request.Builder()
          .url(url)
          .get()
          .cacheControl(cacheControl)
          .build()

      val response = client.newCall(request).execute()
      // use closes the response once decoding returns or throws, so the body stream is not leaked.
      response.use {
        response.body?.run {
          return BitmapFactory.decodeStream(this.byteStream())
        }
      }
    } catch (e: IOException) {
      Logger2.logError(TAG, "getBitmap had Exception, ", e)
    }
    return null
  }

  private fun getCacheDirPath(context: Context?, dirName: String): String {
    var cacheDirPath = ""
    // With no context there is no cache directory, so the empty path is returned; an exception
    // while creating it has the same result.
    if (context == null) {
      return cacheDirPath
    }
    try {
      val rootDir = File(context.cacheDir.absolutePath, dirName)
      if (!rootDir.exists()) {
        rootDir.mkdirs()
      }
      cacheDirPath = rootDir.absolutePath
    } catch (e: Exception) {
      Logger2.logError("", "get root dir exception: ", e)
    }
    return cacheDirPath
  }

  @JvmStatic
  fun getCacheDirPath(context: Context?): String {
    return getCacheDirPath(context, CACHE_DIR_NAME)
  }
}
