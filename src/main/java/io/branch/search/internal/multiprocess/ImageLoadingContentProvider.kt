/*
 * Serves images to other apps through a read-only pipe, but only when the calling uid owns a
 * package listed in the Branch configuration entries. onCreate builds the app-context wrapper and
 * a router for the image-loader authority. openFile waits for the BranchSearch instance, checks
 * the caller's packages, then routes the URI to openImage. openImage checks the query parameters
 * and streams the downloaded image into the pipe.
 */
package io.branch.search.internal.multiprocess

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Binder
import android.os.Bundle
import android.os.ParcelFileDescriptor
import io.branch.search.internal.BranchSearch
import io.branch.search.internal.SearchResultKind
import io.branch.search.internal.awaitWithTimeout
import io.branch.search.internal.image.ImageDownloader
import io.branch.search.internal.image.ImageRequest
import io.branch.search.internal.logger.LogCategory
import io.branch.search.internal.logger.api.BranchLogger
import io.branch.search.internal.util.BranchAppContext
import java.io.FileOutputStream
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.runBlocking

/**
 * Content provider that streams images to packages on the image loading whitelist.
 */
internal class ImageLoadingContentProvider : ContentProvider() {

    companion object {}

    /**
     * Both fields are set in onCreate, which the platform runs before openFile; reading them
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var openFileUriMatcher: UriRouter
    private lateinit var contextDelegate: BranchAppContext

    override fun onCreate(): Boolean {
        contextDelegate = BranchAppContext(context!!)
        openFileUriMatcher = UriRouter.TertiaryUriRouter(contextDelegate.getImageLoaderAuthority())
        return true
    }

    /**
     * Returns null when awaitWithTimeout yields no BranchSearch, and blocks the calling binder
     * thread while it waits.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor? {
        // Check branch config is initialized.
        val branch = runBlocking(EmptyCoroutineContext) { awaitWithTimeout(contextDelegate) }
            ?: return null

        // Check whether any package of the calling uid is in the whitelist (the package list
        // BranchSearch.init hands to InitParams, kept as BranchConfiguration.entries).
        val callerUid = Binder.getCallingUid()
        // A uid with no packages gives an empty array, so the loop is skipped and the
        // SecurityException below is thrown.
        val packages = context!!.packageManager.getPackagesForUid(callerUid) ?: emptyArray()
        for (pack in packages) {
            // One listed package of a shared uid is enough to grant access, and the first match
            // decides the result.
            if (branch.configuration!!.entries.contains(pack)) {
                // A whitelisted caller with any URI other than the icon path gets
                // IllegalStateException, not SecurityException.
                return when (openFileUriMatcher.match(uri)) {
                    ProviderPath.IconPath -> {
                        openImage(uri, mode, branch)
                    }
                    else -> throw IllegalStateException("Unknown content URI: $uri")
                }
            }
        }
        throw SecurityException(
            "Unable to load images for uid=$callerUid, " +
                    "did you added package name to the whitelist with " +
                    "BranchNavigatorCoreConfig.setImageLoadingWhiteList(List<String> list) method?"
        )
    }

    private fun openImage(uri: Uri, mode: String, branch: BranchSearch): ParcelFileDescriptor {
        // The mode must be exactly "r", so "w" or "rw" are rejected.
        if ("r" != mode) {
            throw IllegalArgumentException("Can only open in read mode")
        }

        val urlParameter = uri.getQueryParameter("url")
            ?: throw IllegalArgumentException("Must contain a url parameter")
        val decodedUrl = URLDecoder.decode(urlParameter, StandardCharsets.UTF_8.name())
            ?: throw IllegalArgumentException("Invalid url parameter")
        val typeParameter = uri.getQueryParameter("type")
            ?: throw IllegalArgumentException("Invalid BranchResultType")
        // The type value must exactly match a SearchResultKind constant name, or valueOf throws
        // IllegalArgumentException.
        val imageResult = ImageRequest(decodedUrl, SearchResultKind.valueOf(typeParameter))

        // openPipeHelper returns the read end at once and runs writeDataToPipe on another thread,
        // so the download does not block this call. The declared MIME type is image/png for every
        // request.
        return openPipeHelper(uri, "image/png", null, null,
            object : PipeDataWriter<Nothing?> {
                override fun writeDataToPipe(
                    output: ParcelFileDescriptor,
                    uri: Uri,
                    mimeType: String,
                    opts: Bundle?,
                    args: Nothing?
                ) {
                    // Failures are logged and not rethrown, so the reader sees the stream end
                    // after whatever bytes were written.
                    try {
                        FileOutputStream(output.fileDescriptor).buffered().use {
                            // Each !! throws, and is caught below, if that BranchSearch component
                            // is null.
                            ImageDownloader.getOrCreate(
                                BranchAppContext(branch.context),
                                branch.configProvider!!,
                                branch.analytics!!,
                                branch.connectivityMonitor!!,
                                branch.sqliteDao!!
                            ).downloadTo(imageResult, it)
                        }
                    } catch (t: Throwable) {
                        BranchLogger.warn(LogCategory.ContentProviderRequests, "Failed to load image", t)
                    }
                }
            }
        )
    }


    /**
     * Query, type lookup and writes are not supported here, so they return null or zero.
     */
    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int = 0
}
