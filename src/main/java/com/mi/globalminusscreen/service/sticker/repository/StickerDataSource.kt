/*
 * Keeps each sticker's image position string and image URL in preferences, under keys built from
 * the sticker id. Reads go straight to preferences. The one writer also fills imageCache and
 * stores both preference entries while holding a shared mutex.
 */
package com.mi.globalminusscreen.service.sticker.repository

import com.bumptech.glide.PrefHelpers
import com.miui.ixnefen.block.core.MethodRecorder
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object StickerDataSource {

    // (xy, url) pairs by sticker id; the mutex keeps the cache and the stored preferences consistent.
    internal val imageCache = ConcurrentHashMap<String, Pair<String, String>>()
    private val mutex = Mutex()

    @JvmStatic
    fun getImageUrl(id: String): String {
        MethodRecorder.i(3930)
        // The key is the fixed prefix plus the id, the same key setStickerDataImage writes; an id
        // with nothing stored returns the empty default.
        val key = "sticker_data_image_url_" + id
        val defaultValue = ""
        val imageUrl = PrefHelpers.getString(key, defaultValue)
        MethodRecorder.o(3930)
        return imageUrl
    }

    @JvmStatic
    fun getImageXY(id: String): String {
        MethodRecorder.i(3932)
        // This reads preferences only and never consults imageCache.
        val key = "sticker_data_image_x_y_" + id
        val defaultValue = ""
        val imageXY = PrefHelpers.getString(key, defaultValue)
        MethodRecorder.o(3932)
        return imageXY
    }

    suspend fun setStickerDataImage(imageXY: String, imageUrl: String, id: String) {
        MethodRecorder.i(3936)
        // Because the cache update and both writes happen inside one lock, two concurrent calls
        // for the same id run one after the other instead of interleaving.
        mutex.withLock {
            imageCache[id] = Pair(imageXY, imageUrl)
            MethodRecorder.i(3931)
            PrefHelpers.putString("sticker_data_image_url_" + id, imageUrl)
            MethodRecorder.o(3931)
            MethodRecorder.i(3933)
            PrefHelpers.putString("sticker_data_image_x_y_" + id, imageXY)
            MethodRecorder.o(3933)
        }
        MethodRecorder.o(3936)
    }
}
