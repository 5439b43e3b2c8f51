/*
 * Reshapes an app icon bitmap according to the shape, scale and offsets that an IconNormalizer
 * reports for it. transform normalizes the bitmap, then calls transformWithFallback. That method
 * either crops square icons, or samples colors along the shape outline in renderRadialColors and
 * paints them as a sweep-gradient background behind the icon. When neither works, it plates the
 * icon on white. All drawing reuses one Paint per thread, and each method clears the Paint's
 * shader after use. The delegate decides whether debug logs and debug images are produced.
 */
package io.branch.search.internal.image.reshape

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.Shader
import android.graphics.SweepGradient
import android.os.SystemClock
import android.util.Log
import android.util.SparseIntArray
import androidx.core.graphics.ColorUtils
import kotlin.math.atan2
import kotlin.math.min
import kotlin.math.roundToInt

@Suppress("SameParameterValue")
internal class IconReshaper @JvmOverloads constructor(
    private val shapeDelegate: DebugImageSaver = NoOpShapeDelegate
) {

    /**
     * Holds one Paint per thread, so concurrent calls never share shader state; getPaint creates
     * it lazily.
     */
    private val paintThreadLocal = ThreadLocal<Paint>()
    /**
     * Shape paths are scaled by iconSize / referenceSize, so they are treated as drawn in a
     * 100x100 box; for example, a 200 px icon doubles them.
     */
    private val referenceSize = 100f

    /**
     * Supplies the shape, scale and offsets that every reshaping step reads.
     */
    private val shapeCache = IconNormalizer(256, shapeDelegate)

    fun isDebugEnabled(): Boolean {
        return shapeDelegate.isDebugEnabled()
    }

    fun transform(inBitmap: Bitmap): Bitmap {
        val start = SystemClock.uptimeMillis()
        val result = shapeCache.normalize(inBitmap)

        // The output size is the shorter side of the input, so a 120x100 bitmap yields a 100x100
        // result.
        val outBitmap = transformWithFallback(inBitmap, min(inBitmap.width, inBitmap.height), result, true) ?: inBitmap

        if (shapeDelegate.isDebugEnabled()) {
            shapeDelegate.saveDebugImage(inBitmap, "transform_1Source.png")
            shapeDelegate.saveDebugImage(inBitmap, "transform_2Centered.png")
            shapeDelegate.saveDebugImage(outBitmap, "transform_3Out.png")
        }

        if (shapeDelegate.isDebugEnabled()) {
            Log.v("SmartIconExtend", "transformDONE ${outBitmap.width} ${outBitmap.height} $result")
            if (result.shape != IconShape.SQUARE) {
                Log.v("SmartIconExtend", "transform took ${SystemClock.uptimeMillis() - start}ms for $result")
            }
        }

        return outBitmap
    }

    // Reshapes the bitmap for its detected shape; if that fails, plates it on white.
    fun transformWithFallback(bitmap: Bitmap, size: Int, result: IconNormalizationResult, allowFallback: Boolean, ): Bitmap? {
        // SQUARE icons are cropped at the normalized scale, UNKNOWN forces the fallback, and other
        // shapes get a sampled-color background, which yields null when the outline could not be
        // fully sampled.
        val backing: Bitmap? = when (result.shape) {
            IconShape.SQUARE -> cropToCircle(bitmap, result.scale, 0, size)
            IconShape.UNKNOWN -> null
            else -> renderRadialColors(bitmap, size, result)
        }

        // Returns a successful backing as is; with fallback disabled, a null backing is passed on
        // to the caller.
        if (backing != null || !allowFallback) return backing

        // A circle with result.scale 1.0 is drawn at 0.8 of the output over white; other shapes
        // are drawn at 0.67.
        val scale = when (result.shape) {
            IconShape.CIRCLE -> .8f
            else -> .67f
        } * result.scale

        if (shapeDelegate.isDebugEnabled()) {
            Log.v("SmartIconExtend", "plating")
        }

        return cropToCircle(bitmap, scale, 0, size, Color.WHITE)
    }

    /**
     * Walks 360 points along the shape outline mapped into bitmap pixels and records the edge
     * color at each point's angle from the center. These colors become flat bands of a sweep
     * gradient behind the icon, and the icon is drawn clipped to the outline. Returns null when a
     * transparent edge, too many color mismatches or too many inner mismatches stop the walk
     * early.
     */
    fun renderRadialColors(bitmap: Bitmap, size: Int, result: IconNormalizationResult): Bitmap? {
        // first sampled edge color, used as the background
        var bgColor = 0
        val color1Lab = DoubleArray(3)
        val color2Lab = DoubleArray(3)

        // angle index, color
        val colors = SparseIntArray(360)

        val matrix = Matrix()

        val iconSize = min(bitmap.width, bitmap.height).toFloat()

        // Maps path units to pixels, shifts by half the normalizer offsets, undoes the normalized
        // scale and applies the shape's own scale, with both scales taken around the center; for
        // example, at iconSize 200 and scale 0.8, the path grows 1.25 times about (100, 100).
        matrix.setScale(iconSize / referenceSize, iconSize / referenceSize)
        matrix.postTranslate(
            -result.horizontalOffset / 2f,
            -result.verticalOffset / 2f
        )

        matrix.postScale(1f / result.scale, 1f / result.scale, iconSize / 2, iconSize / 2)
        matrix.postScale(result.shape.scale, result.shape.scale, iconSize / 2, iconSize / 2)

        // The SQUARE outline is sampled with the ROUNDED_SQUARE path.
        val shape = if (result.shape == IconShape.SQUARE) {
            IconShape.ROUNDED_SQUARE
        } else {
            result.shape
        }

        val outerPath = shape.path
        val scaledPath = Path()
        outerPath.transform(matrix, scaledPath)

        val path = PathMeasure(scaledPath, false)
        val pathPoint = FloatArray(2)

        val innerPath: Path?
        val inset: PathMeasure?
        if (result.shape == IconShape.CIRCLE) {
            innerPath = Path()
            matrix.reset()
            matrix.setScale(.85f, .85f, iconSize / 2, iconSize / 2)
            scaledPath.transform(matrix, innerPath)
            inset = PathMeasure(innerPath, false)
        } else {
            innerPath = null
            inset = null
        }

        // Circles give up after 45 large mismatches; the limit of 360 cannot be passed in 359
        // comparisons, so other shapes stop only on transparency.
        val matchBreakCount = if (result.shape == IconShape.CIRCLE) 45 else 360
        var mismatchCount = 0
        var isFullCircle = false

        var innerMismatchCount = 0

        var lastColor = 0
        var lastIndex = 0
        loop@ for (i in 0 until 360) {
            // i / 359 places sample 0 at the start of the outline and sample 359 at its end.
            val length = path.length * i / 359f
            path.getPosTan(length, pathPoint, null)
            val x = pathPoint[0].roundToInt().coerceIn(0, iconSize.toInt() - 1)
            val y = pathPoint[1].roundToInt().coerceIn(0, iconSize.toInt() - 1)
            val rad = (iconSize.toInt() / 2).toDouble()
            // Converts the point to a clockwise angle from 3 o'clock, matching SweepGradient's
            // start: a point right of center gives 90 + 270 = 360, so 0; a point straight above
            // gives 270.
            val index = (270 + Math.toDegrees(atan2(x - rad, rad - y))).roundToInt() % 360

            var color = bitmap.getPixel(
                x,
                y
            )

            // stop at a (semi-)transparent edge
            if (Color.alpha(color) < 255 * .976f) {
                if (shapeDelegate.isDebugEnabled()) {
                    Log.v("SmartIconExtend", "transparent, breaking [$i @ $x $y]")
                }
                break
            }

            // The first sample seeds the reference Lab color, the angle map and the background
            // color.
            if (i == 0) {
                ColorUtils.colorToLAB(color, color1Lab)
                colors.put(index, color)
                bgColor = color
            } else if (color != lastColor) {
                ColorUtils.colorToLAB(color, color2Lab)
                val distance = ColorUtils.distanceEuclidean(color1Lab, color2Lab)
                // Lab distances above 17 count as mismatches and are not recorded; non-circles
                // adopt the new color as the reference, while circles keep the old reference and
                // reuse the previous color.
                if (distance > 17.0) {
                    if (shapeDelegate.isDebugEnabled()) {
                        Log.v(
                            "SmartIconExtend",
                            "Mismatch[$x, $y] ${Integer.toHexString(lastColor)} ${Integer.toHexString(color)} $distance"
                        )
                    }

                    // circles keep the previous color and reference instead
                    if (result.shape != IconShape.CIRCLE) {
                        color1Lab[0] = color2Lab[0]
                        color1Lab[1] = color2Lab[1]
                        color1Lab[2] = color2Lab[2]
                    } else {
                        color = lastColor
                    }

                    if (++mismatchCount > matchBreakCount) {
                        if (shapeDelegate.isDebugEnabled()) {
                            Log.v("SmartIconExtend", "mismatchCount $mismatchCount, breaking")
                        }
                        isFullCircle = false
                        break
                    }
                } else if (distance > .5) {
                    colors.put(lastIndex, lastColor)
                    colors.put(index, color)

                    color1Lab[0] = color2Lab[0]
                    color1Lab[1] = color2Lab[1]
                    color1Lab[2] = color2Lab[2]
                } else {
                    color = lastColor
                }
            }

            if (inset != null) {
                val insetLength = inset.length * i / 359f
                inset.getPosTan(insetLength, pathPoint, null)
                val innerRadiusX = pathPoint[0].roundToInt().coerceIn(0, iconSize.toInt() - 1)
                val innerRadiusY = pathPoint[1].roundToInt().coerceIn(0, iconSize.toInt() - 1)
                val radiusColor = bitmap.getPixel(innerRadiusX, innerRadiusY)

                // Inner pixels equal to the background or to the current edge color count as
                // matches without a Lab distance.
                val innerDistance = if (radiusColor == bgColor ||
                    radiusColor == color
                ) {
                    0.0
                } else {
                    ColorUtils.colorToLAB(radiusColor, color2Lab)
                    ColorUtils.distanceEuclidean(color1Lab, color2Lab)
                }

                if (innerDistance > 17) {
                    // More than 180 inner mismatches, half of all samples, abort the walk.
                    innerMismatchCount++
                    if (innerMismatchCount > 180) {
                        if (shapeDelegate.isDebugEnabled()) {
                            Log.v("SmartIconExtend", "innerRadiusMismatchCount $innerMismatchCount breaking")
                        }

                        isFullCircle = false
                        break
                    }
                }
            }

            // isFullCircle is set only when the last sample is reached without a break.
            if (i == 359) isFullCircle = true
            lastColor = color
            lastIndex = index
            continue@loop
        }
        innerPath?.reset()

        // without a color at angle 0, wrap around with the color of the largest angle
        if (colors.indexOfKey(0) < 0) {
            var maxIndex = -1
            var maxColor = 0
            (0 until colors.size()).forEach {
                colors.keyAt(it).let { index ->
                    if (index > maxIndex) {
                        maxIndex = index
                        maxColor = colors.valueAt(it)
                    }
                }
            }
            if (maxIndex >= 0) {
                colors.put(0, maxColor)
            }
        }

        if (isFullCircle) {
            val canvas = Canvas()
            val bitmapBg = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
            bitmapBg.eraseColor(bgColor)
            val colors1 = IntArray(colors.size() * 2)
            val points1 = FloatArray(colors.size() * 2)

            val paint = getPaint()
            try {
                canvas.setBitmap(bitmapBg)

                // Each color is duplicated over the span from its key to the next key, giving flat
                // bands; keys 0 and 90 give positions 0, 0.25, 0.25, 1.
                for (i in 0 until colors.size()) {
                    val color2 = colors.valueAt(i)
                    colors1[i * 2] = color2
                    colors1[i * 2 + 1] = color2

                    points1[i * 2] = colors.keyAt(i) / 360f
                    points1[i * 2 + 1] = (
                        if (i + 1 < colors.size())
                            colors.keyAt(i + 1) else
                            360
                        ) / 360f
                }

                // Exactly two bands of the same color are drawn as a flat fill instead of a
                // gradient.
                val solidColor = colors1.size == 4 &&
                    colors1[0] == colors1[1] &&
                    colors1[1] == colors1[2] &&
                    colors1[2] == colors1[3]

                if (solidColor) {
                    canvas.drawColor(colors1[0])
                } else {
                    paint.shader = SweepGradient(canvas.width / 2f, canvas.height / 2f, colors1, points1)
                    canvas.drawRect(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat(), paint)
                    paint.shader = null
                }

                // Saving and restoring keeps the scale and clip limited to the icon draw; the
                // Paint's shader is already null, so the bitmap is drawn plainly.
                val count = canvas.save()

                try {
                    // The clip path is transformed by this scale too, which cancels the 1/scale
                    // step built into scaledPath.
                    canvas.scale(result.scale, result.scale, bitmap.width / 2f, bitmap.height / 2f)

                    canvas.clipPath(scaledPath)

                    canvas.drawBitmap(bitmap, 0f, 0f, paint)
                } finally {
                    canvas.restoreToCount(count)
                }
            } finally {
                // Detaching the bitmap and clearing the path happen even if drawing throws.
                canvas.setBitmap(null)
                scaledPath.reset()
            }

            // The composed background is only resized here, since scale 1 applies no extra shrink.
            return cropToCircle(bitmapBg, 1f, 0, size)
        }

        // A null result sends transformWithFallback into plating.
        scaledPath.reset()

        return null
    }

    // Draws the bitmap into a size x size bitmap, scaled by scale around the center
    // and clipped to the scaled square.
    fun cropToCircle(
        bitmap: Bitmap,
        scale: Float,
        offset: Int,
        size: Int,
        background: Int = Color.TRANSPARENT
    ): Bitmap {
        val bitmapBg = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)

        val shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        // Fits the bitmap into the square with the smaller ratio and centers its short side; a
        // 200x100 bitmap at size 100 scales by 0.5 and shifts down 25 px.
        val scaleW = bitmapBg.width.toFloat() / bitmap.width
        val scaleH = bitmapBg.height.toFloat() / bitmap.height
        val scaleX = min(scaleW, scaleH)

        var translateX = 0f
        var translateY = 0f

        if (bitmap.width > bitmap.height) {
            translateY = (bitmap.width - bitmap.height) * scaleX / 2f
        } else if (bitmap.height > bitmap.width) {
            translateX = (bitmap.height - bitmap.width) * scaleX / 2f
        }

        translateY += offset

        val matrix = Matrix()
        matrix.setScale(scaleX, scaleX)
        matrix.postTranslate(translateX, translateY)

        // Scales the fitted image about the output center; CLAMP repeats edge pixels wherever the
        // shader reaches beyond the bitmap.
        matrix.postScale(
            scale,
            scale,
            bitmapBg.width / 2f,
            bitmapBg.height / 2f
        )
        shader.setLocalMatrix(matrix)

        val paint = getPaint()
        paint.shader = shader

        val centerX = bitmapBg.width / 2
        val centerY = bitmapBg.height / 2
        val width = bitmapBg.width * scale
        val height = bitmapBg.height * scale

        val left = centerX - (width / 2)
        val top = centerY - (height / 2)
        val right = left + width
        val bottom = top + height

        val c = Canvas(bitmapBg)

        // The background is painted before clipping, so it covers the whole output while the icon
        // appears only inside the clip rectangle.
        if (background != Color.TRANSPARENT) {
            c.drawColor(background)
        }

        c.clipRect(left, top, right, bottom)

        c.drawRect(0f, 0f, bitmapBg.width.toFloat(), bitmapBg.height.toFloat(), paint)
        c.setBitmap(null)

        matrix.reset()
        // Clears the shader so the shared per-thread Paint does not hold on to this bitmap.
        paint.shader = null

        return bitmapBg
    }

    /**
     * Callers set and then null the shader on the returned Paint, because the same instance is
     * handed out on each call from the same thread.
     */
    fun getPaint(): Paint {
        var paint = paintThreadLocal.get()
        if (paint == null) {
            paint = Paint()
            paintThreadLocal.set(paint)
        }
        return paint
    }
}
