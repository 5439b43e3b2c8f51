/*
 * Persists sticker request data through PrefHelpers under keys made of a fixed prefix plus either
 * the cached device region or a sticker id. Request version, response body and last request time
 * are scoped per region, so a region change reads and writes a separate set of values. Image URL
 * and position are scoped per id and written together under a mutex, which also records them in an
 * in-memory map.
 */
package com.mi.globalminusscreen.service.sticker.repository

import com.bumptech.glide.PrefHelpers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.util4.DeviceUtils2
import java.util.concurrent.ConcurrentHashMap

object StickerDataStore {

    private const val KEY_IMAGE_URL_PREFIX = "sticker_data_image_url_"
    private const val KEY_IMAGE_X_Y_PREFIX = "sticker_data_image_x_y_"
    private const val KEY_REQUEST_VERSION_PREFIX = "sticker_data_request_version_"
    private const val KEY_RESPONSE_BODY_PREFIX = "sticker_data_response_body_"
    private const val KEY_REQUEST_LAST_TIME_PREFIX = "sticker_data_request_last_time_"
    /**
     * Serializes image writes so the URL and position for one id are stored by one caller at a
     * time; the getters do not take this lock.
     */
    private val mutex = Mutex()

    private val imageCache = ConcurrentHashMap<String, Pair<String, String>>()

    fun getRequestVersion(): String {
        val region = DeviceUtils2.getCachedRegion()
        return PrefHelpers.getString(
            KEY_REQUEST_VERSION_PREFIX + region,
            ""
        )
    }

    fun setRequestVersion(requestVersion: String?) {
        val region = DeviceUtils2.getCachedRegion()
        PrefHelpers.putString(KEY_REQUEST_VERSION_PREFIX + region, requestVersion)
    }

    fun getResponseBody(): String {
        val region = DeviceUtils2.getCachedRegion()
        return PrefHelpers.getString(
            KEY_RESPONSE_BODY_PREFIX + region,
            ""
        )
    }

    fun setResponseBody(responseBody: String) {
        val region = DeviceUtils2.getCachedRegion()
        PrefHelpers.putString(KEY_RESPONSE_BODY_PREFIX + region, responseBody)
    }

    fun getStickerDataRequestLastTime(): Long {
        val region = DeviceUtils2.getCachedRegion()
        return PrefHelpers.getLong(KEY_REQUEST_LAST_TIME_PREFIX + region, 0L)
    }

    fun setStickerDataRequestLastTime() {
        val region = DeviceUtils2.getCachedRegion()
        // Stores the current wall-clock time in milliseconds; until this is first called for a
        // region, the getter returns 0L.
        PrefHelpers.putLong(KEY_REQUEST_LAST_TIME_PREFIX + region, System.currentTimeMillis())
    }

    fun getImageUrl(id: String): String {
        return PrefHelpers.getString(KEY_IMAGE_URL_PREFIX + id, "")
    }

    fun getImageXY(id: String): String {
        return PrefHelpers.getString(KEY_IMAGE_X_Y_PREFIX + id, "")
    }

    /**
     * Position comes first and the URL second, matching the order of the Pair stored in
     * imageCache.
     */
    suspend fun setStickerDataImage(imageXY: String, imageUrl: String, id: String) {
        mutex.withLock {
            imageCache[id] = Pair(imageXY, imageUrl)
            PrefHelpers.putString(KEY_IMAGE_URL_PREFIX + id, imageUrl)
            PrefHelpers.putString(KEY_IMAGE_X_Y_PREFIX + id, imageXY)
        }
    }
}
