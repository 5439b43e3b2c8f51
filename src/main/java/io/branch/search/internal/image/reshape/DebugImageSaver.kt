package io.branch.search.internal.image.reshape

import android.graphics.Bitmap

/**
 * Receives the intermediate bitmaps of icon reshaping while debugging is enabled.
 */
interface DebugImageSaver {
    fun saveDebugImage(bitmap: Bitmap, filename: String)

    fun isDebugEnabled(): Boolean
}
