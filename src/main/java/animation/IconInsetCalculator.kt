/*
 * Estimates how far an app icon's artwork is inset from its square bounds at a given pixel size,
 * and stores the answer per size.
 */
package animation

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.util.SparseArray

object IconInsetCalculator {
    /**
     * Keyed by size only, so the first package measured at a size decides the result for every
     * later package at that size. Fallback values are cached too.
     */
    @JvmField
    val iconInsetCache = SparseArray<Float>()

    @JvmStatic
    fun getIconInset(context: Context, size: Int, packageName: String): Float {
        iconInsetCache[size]?.let { return it }
        val inset: Float = try {
            val appIcon = context.packageManager.getApplicationIcon(packageName)
            val renderSize = size * 4
            appIcon.setBounds(0, 0, renderSize, renderSize)
            val bitmap = Bitmap.createBitmap(renderSize, renderSize, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            appIcon.draw(canvas)

            // A non-transparent top-left pixel skips the search and yields a quarter of size.
            if (Color.alpha(bitmap.getPixel(0, 0)) > 0) {
                bitmap.recycle()
                size * 0.25f
            } else {
                // Binary search along the top row, from 0 to the middle, for where alpha reaches
                // 128. For size 48 (render 192) with an edge at x 24, it settles on 23 and 24,
                // giving 23.5 / 192 * 48 ≈ 5.9.
                var low = 0
                var high = renderSize / 2
                var iter = 0
                while (iter < 14) {
                    val mid = (low + high) / 2
                    if (Color.alpha(bitmap.getPixel(mid, 0)) < 128) low = mid else high = mid
                    iter++
                }
                bitmap.recycle()
                ((low + high) / 2f) / renderSize * size
            }
        } catch (e: Exception) {
            size * 0.25f
        }
        iconInsetCache[size] = inset
        return inset
    }
}
