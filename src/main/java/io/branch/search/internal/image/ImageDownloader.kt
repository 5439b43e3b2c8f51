package io.branch.search.internal.image

import io.branch.search.internal.Analytics
import io.branch.search.internal.ConfigProvider
import io.branch.search.internal.network.ConnectivityMonitor
import io.branch.search.internal.sqlite.SqliteDao
import io.branch.search.internal.util.BranchAppContext
import org.json.JSONObject
import java.io.IOException
import java.io.OutputStream

/**
 * Base class for a Downloader that defines a few generic methods
 * used in many Branch Search API use cases.
 */
internal abstract class ImageDownloader {

    /**
     * Will download the image and put it in the appropriate
     * disk cache.
     */
    abstract fun download(request: ImageRequest)

    /**
     * Download the image directly to an output stream
     * without caching it.
     */
    @Throws(IOException::class)
    abstract fun downloadTo(request: ImageRequest, outputStream: OutputStream)

    /**
     * Updates the downloader when remote config has changed.
     */
    abstract fun updateFromJson(json: JSONObject)

    /**
     * Resets the downloader.
     */
    abstract fun reset()

    companion object {

        /**
         * Volatile static instance for access internally and process-wide.
         */
        @Volatile
        private var instance: ImageDownloader? = null

        /**
         * Returns the process-wide downloader, creating it on first use.
         * Only the BncProcess may create it.
         */
        fun getOrCreate(
            contextDelegate: BranchAppContext,
            remoteConfigManager: ConfigProvider,
            branchAnalytics: Analytics,
            connectivityMonitor: ConnectivityMonitor,
            networkSQLiteManager: SqliteDao
        ): ImageDownloader =
            instance ?: synchronized(this) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from each creating a downloader, where the later one would overwrite
                // the earlier. Volatile makes the unlocked read see a fully assigned instance.
                instance ?: create(
                    contextDelegate,
                    remoteConfigManager,
                    branchAnalytics,
                    connectivityMonitor,
                    networkSQLiteManager
                ).also { instance = it }
            }

        // This never touches the shared instance, so every direct call builds a separate
        // downloader.
        fun create(
            contextDelegate: BranchAppContext,
            remoteConfigManager: ConfigProvider,
            branchAnalytics: Analytics,
            connectivityMonitor: ConnectivityMonitor,
            networkSQLiteManager: SqliteDao
        ): ImageDownloader {
            // The exception passes out of getOrCreate before any assignment, so the shared
            // instance stays null after a refused call.
            if (!contextDelegate.isImageLoaderProcess()) {
                throw IllegalStateException("ImageDownloader is only for use by BncProcess")
            }
            // The factory gets a channel and builds that channel's OkHttp client from the same
            // config, analytics, connectivity and SQLite dependencies.
            return ImageDownloader2(
                contextDelegate.context
            ) { channel ->
                channel.getOkHttpClient(
                    remoteConfigManager,
                    branchAnalytics,
                    connectivityMonitor,
                    networkSQLiteManager
                )
            }
        }
    }
}
