package io.branch.search.internal.image

import android.content.res.Resources
import android.net.Uri
import androidx.core.graphics.drawable.toBitmap
import com.squareup.picasso3.Picasso
import com.squareup.picasso3.Request
import com.squareup.picasso3.RequestHandler
import io.branch.search.internal.image.DimensionUtils.dpToPx

/**
 * Handles generation and loading of letter tile images where the image to
 * display is generated on the fly based on a letter.
 */
class LetterTileRequestHandler(private val resources: Resources) : RequestHandler() {

    /**
     * This handler can handle the URI scheme for requests built with [buildUri]
     */
    override fun canHandleRequest(data: Request): Boolean {
        // Requests without a URI are never claimed, and the scheme must match exactly as buildUri
        // writes it.
        return data.uri?.scheme == LETTER_TILE_SCHEME
    }

    /**
     * Generates a square LetterTileDrawable Bitmap according to incoming data
     */
    override fun load(picasso: Picasso, request: Request, callback: RequestHandler.Callback) {
        val drawable = LetterTileDrawable(resources)

        // With no URI the drawable keeps its defaults and a tile is still delivered.
        request.uri?.let { uri ->
            val name = uri.getQueryParameter(NAME_KEY)

            // if there's no lookup key we'll fall back to just using the name
            val lookupKey = uri.getQueryParameter(LOOKUP_KEY)
            // The name may be null when the query lacks it.
            drawable.setLetterAndColorKey(name, lookupKey ?: name)
        }

        // scale the tile before we make it into a bitmap
        drawable.scale = 0.667f

        // 24 dp is converted to pixels for this device's density, giving a square tile.
        val sizePx = dpToPx(resources, 24)
        val bitmap = drawable.toBitmap(width = sizePx, height = sizePx)
        // The tile is generated locally, so it is reported as loaded from memory.
        val imageResult = RequestHandler.Result.Bitmap(bitmap, Picasso.LoadedFrom.MEMORY, 0)
        callback.onSuccess(imageResult)
    }

    /**
     * Helper to construct URI instances that this request handler
     * will handle.
     */
    companion object {

        /**
         * Custom scheme of the URIs this handler accepts.
         */
        const val LETTER_TILE_SCHEME = "bncLetterTileDrawable"
        const val NAME_KEY = "name"
        const val LOOKUP_KEY = "lookupKey"

        fun buildUri(name: String, lookupKey: String?): Uri {
            return Uri.Builder()
                .scheme(LETTER_TILE_SCHEME)
                .authority("")
                .path("")
                .appendQueryParameter(NAME_KEY, name).apply {
                    // A null lookupKey leaves the parameter out, so load uses the name as the
                    // color key.
                    lookupKey?.let { key ->
                        appendQueryParameter(LOOKUP_KEY, key)
                    }
                }
                .build()
        }
    }
}
