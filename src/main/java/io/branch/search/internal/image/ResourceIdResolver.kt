package io.branch.search.internal.image

import android.content.ContentResolver
import android.content.Context
import android.content.res.Resources
import android.net.Uri
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap
import com.squareup.picasso3.Picasso
import com.squareup.picasso3.Request
import com.squareup.picasso3.RequestHandler
import java.io.FileNotFoundException

/**
 * Loads android.resource URIs (android.resource://package/id or android.resource://package/type/name)
 * of this or another installed package as drawables, so vector and adaptive icons load too.
 * width and height size the bitmap when the request has no size; 0 keeps the drawable's own size.
 */
class ResourceIdResolver(
    private val context: Context,
    private val width: Int,
    private val height: Int
) : RequestHandler() {

    override fun canHandleRequest(data: Request): Boolean =
        data.uri?.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE

    override fun load(picasso: Picasso, request: Request, callback: RequestHandler.Callback) {
        try {
            val uri = request.uri ?: throw FileNotFoundException("No uri")
            val resources = resourcesOf(context, uri)
            val resId = resolveId(context, uri)
            if (resId == 0) throw FileNotFoundException("No resource found for $uri")
            val drawable = ResourcesCompat.getDrawable(resources, resId, null)
                ?: throw FileNotFoundException("No drawable for $uri")
            val w = if (request.hasSize()) request.targetWidth else width
            val h = if (request.hasSize()) request.targetHeight else height
            val bitmap = drawable.toBitmap(
                width = if (w > 0) w else drawable.intrinsicWidth.coerceAtLeast(1),
                height = if (h > 0) h else drawable.intrinsicHeight.coerceAtLeast(1)
            )
            callback.onSuccess(RequestHandler.Result.Bitmap(bitmap, Picasso.LoadedFrom.DISK, 0))
        } catch (e: Exception) {
            callback.onError(e)
        }
    }

    companion object {

        /**
         * The resource id that [uri] names: its one path segment as a number, or its type/name
         * looked up in the package of its authority; 0 when it names none.
         */
        @JvmStatic
        fun resolveId(context: Context, uri: Uri): Int {
            val segments = uri.pathSegments
            return when (segments.size) {
                1 -> segments[0].toIntOrNull() ?: 0
                2 -> runCatching {
                    resourcesOf(context, uri).getIdentifier(segments[1], segments[0], uri.authority)
                }.getOrDefault(0)
                else -> 0
            }
        }

        /** The uri itself when it is an android.resource uri (loaded by this handler), else null. */
        @JvmStatic
        fun resolveUri(uri: Uri): Uri? =
            uri.takeIf { it.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE && it.authority != null }

        private fun resourcesOf(context: Context, uri: Uri): Resources {
            val pkg = uri.authority ?: throw FileNotFoundException("No package in $uri")
            return if (pkg == context.packageName) context.resources
            else context.packageManager.getResourcesForApplication(pkg)
        }
    }
}
