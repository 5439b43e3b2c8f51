/*
 * Fetches icon images over OkHttp, either as background requests whose responses are discarded or
 * as blocking downloads written to a caller's stream. Each channel gets one client, built from the
 * factory and given a single shared 50 MB disk cache. Adaptive icons are reshaped and shadowed
 * before being written as PNG. The cache directory also feeds the size diagnostics, and reset
 * empties it.
 */
package io.branch.search.internal.image

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import io.branch.search.internal.analytics.AnalyticsLogger
import io.branch.search.internal.image.reshape.IconReshaper
import io.branch.search.internal.image.reshape.IconShadowRenderer
import io.branch.search.internal.transport.Channel2
import io.branch.search.internal.util.BranchSharedPrefs
import java.io.File
import java.io.IOException
import java.io.OutputStream
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

internal class ImageDownloader2(
    context: Context,
    private val clientFactory: (Channel2) -> OkHttpClient
) : ImageDownloader() {

    private val cache: Cache
    private val prefs: SharedPreferences
    private val reshaper = IconReshaper()
    private val resizer = IconShadowRenderer.createRenderer(false)

    init {
        cache = Cache(File(context.cacheDir, "acme_icons").apply { mkdirs() }, 50L * 1024 * 1024)
        prefs = BranchSharedPrefs.getSharedPreferences(
            context,
            BranchSharedPrefs.PrefsName.image_downloader
        )
    }

    private val clientsByTransport = mutableMapOf<Channel2, OkHttpClient>()

    /**
     * Builds at most one client per channel and reuses it on later calls; newBuilder keeps the
     * factory client's settings but swaps in the shared cache.
     */
    private fun clientFor(channel: Channel2) = clientsByTransport.getOrPut(channel) {
        clientFactory(channel).newBuilder().cache(cache).build()
    }

    override fun download(url: ImageRequest) {
        val client = clientFor(url.channel)
        val request = Request.Builder().url(url.urlToFetch).build()
        val callback = client.newCall(request)
        // Runs asynchronously and the caller sees no result, since DrainingCallback drops failures
        // and closes the response.
        callback.enqueue(DrainingCallback())
    }

    override fun updateFromJson(json: JSONObject) {
        // The saved count limits rescans: with 100 saved, 105 files reuse the saved size, while
        // 115 files sum every file length and save both values again.
        val prevCount = prefs.getInt("count", 0)
        try {
            cache.directory.listFiles()?.let { files ->
                var size = 0L
                if (prevCount.closeTo(files.size)) {
                    size = prefs.getLong("size", 0L)
                } else {
                    files.forEach { size += it.length() }
                    prefs.edit().putInt("count", files.size).putLong("size", size).apply()
                }
                val obj = JSONObject()
                obj.put("files", files.size)
                obj.put("total_size", size)
                json.put("picasso", obj)
            }
        } catch (e: Exception) {
            AnalyticsLogger.logError("ImageDownloader.loadDiagnostics", e)
        }
    }

    @Throws(IOException::class)
    override fun downloadTo(url: ImageRequest, outputStream: OutputStream) {
        val request = Request.Builder().url(url.urlToFetch).build()
        val call = clientFor(url.channel).newCall(request)
        val response = call.execute()
        // If the response is not successful, nothing is written and outputStream is not closed.
        if (!response.isSuccessful) {
            response.close()
            return
        }
        if (url.isAdaptive) {
            // use closes the response right after decoding, before the transforms run.
            var bitmap = response.use { BitmapFactory.decodeStream(it.body!!.byteStream()) }
            if (url.isAdaptive) {
                reshaper.transform(bitmap).let {
                    // Each stage may return its input unchanged, so the old bitmap is recycled
                    // only when a new one has replaced it.
                    if (it != bitmap) bitmap.recycle()
                    bitmap = resizer.renderIcon(it)
                    if (it != bitmap) it.recycle()
                }
            }
            // Closes outputStream afterwards; PNG is lossless, so the quality value of 100 has no
            // effect.
            outputStream.use { os ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os)
            }
        } else {
            response.body?.byteStream()?.use { iStream ->
                outputStream.use { oStream ->
                    iStream.copyTo(oStream)
                }
            }
        }
    }

    override fun reset() {
        try {
            // An IOException during eviction is swallowed, so reset does not pass it on.
            cache.evictAll()
        } catch (ignore: IOException) {
        }
    }

    companion object {
        // True when the two counts differ by less than 10.
        private fun Int.closeTo(other: Int) = other + 10 > this && this > other - 10
    }
}
