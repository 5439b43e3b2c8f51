/*
 * Loads images into ImageViews through one Picasso instance built in the constructor. That
 * instance uses an OkHttp disk cache sized from device storage, a memory cache sized from the
 * app's heap class, two extra request handlers and a three-thread pool shared by every loader.
 * Each load turns the request's path into a Uri and applies the same network policy. It then
 * attaches a placeholder and, for load only, an error listener.
 */
package io.branch.search.internal.image

import android.app.ActivityManager
import android.content.pm.ApplicationInfo
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.StatFs
import android.widget.ImageView
import com.squareup.picasso3.NetworkPolicy
import com.squareup.picasso3.Picasso
import com.squareup.picasso3.RequestCreator
import androidx.core.content.ContextCompat
import io.branch.search.internal.util.BranchAppContext
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import okhttp3.Cache
import okhttp3.OkHttpClient

/**
 * A shim around the Picasso image loading library.
 */
internal class PicassoImageLoader(context: BranchAppContext) : ImageLoader() {

    companion object {
        /**
         * Created on the first getExecutor call; every instance submits work to this same pool.
         */
        private val sharedThreadPoolLazy = lazy { Executors.newFixedThreadPool(3) }

        fun getExecutor(): ExecutorService {
            return sharedThreadPoolLazy.value
        }
    }

    private val picasso: Picasso

    private fun createRequest(url: ImageRequest?): RequestCreator {
        val requestCreator = createRequestCreator(url)
        requestCreator.networkPolicy(
                NetworkPolicy.OFFLINE,
                NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
        return requestCreator
    }

    override fun loadDrawable(
        url: ImageRequest?,
        into: ImageView,
        placeholder: Drawable
    ) {
        val requestCreator = createRequest(url)
        if (placeholder != null) {
            requestCreator.placeholder(placeholder)
        }
        // A null callback means load failures are not reported.
        requestCreator.into(into, null)
    }

    override fun load(
        url: ImageRequest?,
        into: ImageView,
        placeholderResId: Int,
        errorCallback: ImageLoader.ImageLoadErrorListener
    ) {
        val requestCreator = createRequest(url)
        // Checked after the request is created, so a zero id throws IllegalArgumentException only
        // after the path was parsed.
        require(placeholderResId != 0) { "Placeholder image resource invalid." }
        requestCreator.placeholder(placeholderResId)

        // The adapter forwards Picasso errors to errorCallback and ignores success.
        requestCreator.into(into, ErrorCallbackAdapter(errorCallback))
    }

    private fun createRequestCreator(url: ImageRequest?): RequestCreator {
        val path = url?.urlToFetch
        // A null request or path still yields a request with no Uri; only a blank string is rejected.
        return if (path == null) {
            picasso.load(null as Uri?)
        } else if (path.isBlank()) {
            throw IllegalArgumentException("Path must not be empty.")
        } else {
            picasso.load(Uri.parse(path))
        }
    }

    init {
        val ctx = context.context

        val c = ctx.applicationContext
        val service = getExecutor()

        val extraRequestHandlers = mutableListOf(
                LetterTileRequestHandler(context.context.resources),
                ResourceIdResolver(context.context, 0, 0))

        val cacheDirectory = File(c.applicationContext.cacheDir, "picasso-cache")
        if (!cacheDirectory.exists()) {
            cacheDirectory.mkdirs()
        }
        // Fallback for when StatFs rejects the path. For example, a 64 GB volume gives about 1.28
        // GB at 2%, which is capped to 50 MB, while a 100 MB volume gives 2 MB, which is raised to
        // 5 MB.
        var size = 5L * 1024 * 1024
        try {
            val statFs = StatFs(cacheDirectory.absolutePath)
            // Target 2% of the total space.
            size = statFs.blockCountLong * statFs.blockSizeLong / 50
        } catch (ignored: IllegalArgumentException) {
        }
        // Keep the disk cache between 5 MB and 50 MB.
        val maxSize = maxOf(minOf(size, 50L * 1024 * 1024), 5L * 1024 * 1024)
        val diskCache = Cache(cacheDirectory, maxSize)
        val builder = OkHttpClient.Builder()
        builder.cache(diskCache)
        val client = builder.build()

        val am = ContextCompat.getSystemService(c, ActivityManager::class.java)
        val largeHeap = (c.applicationInfo.flags and ApplicationInfo.FLAG_LARGE_HEAP) != 0
        // Memory class is in megabytes; largeMemoryClass applies only when the app's manifest
        // requests a large heap.
        val memoryClass = if (largeHeap) am!!.largeMemoryClass else am!!.memoryClass
        // Target ~15% of the available heap.
        // Enforce a minimum of 1.
        val cacheSize = 1024 * 1024 * memoryClass.toLong() / 7

        // With a memory class of 256, cacheSize is 268435456 / 7 = 38347922 bytes, about 36.6 MB;
        // a result of zero is replaced by 1.
        picasso = Picasso.Builder(c)
                .client(client)
                .executor(service)
                .withCacheSize(if (cacheSize == 0L) 1 else cacheSize.toInt())
                .apply { extraRequestHandlers.forEach { addRequestHandler(it) } }
                .build()

        // The check runs after Picasso is built, so constructing this loader in that process
        // throws IllegalStateException.
        check(!context.isImageLoaderProcess()) {
            "Picasso is not to be used in the BncProcess"
        }
    }
}
