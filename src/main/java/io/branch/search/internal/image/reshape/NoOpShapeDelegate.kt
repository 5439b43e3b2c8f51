/*
 * Supplies the default debug delegate, which reports debugging off and ignores debug image saves.
 */
package io.branch.search.internal.image.reshape

import android.graphics.Bitmap

internal object NoOpShapeDelegate : DebugImageSaver {
    private const val DEBUG = false
    override fun saveDebugImage(bitmap: Bitmap, filename: String) {}
    override fun isDebugEnabled(): Boolean {
        return DEBUG
    }
}
