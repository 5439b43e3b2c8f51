/*
 * Estimates how far an icon's visible content should be scaled and shifted, and which IconShape
 * outline it matches. normalize renders the icon into an ALPHA_8 map no larger than iconSize and
 * records each row's leftmost and rightmost opaque column. smoothSpans then straightens those
 * edges. isShape overlays one shape on the content bounds, and countFilledRatio measures what is
 * left; drawSpans redraws the spans between tests because each test alters the map. The bounds,
 * paths, matrix and paints are shared across calls, so normalize is synchronized.
 */
package io.branch.search.internal.image.reshape

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.util.Log
import java.nio.ByteBuffer
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

/**
 * iconSize caps the working resolution and sets the outline stroke width; debugWriter gets
 * intermediate images only while it reports debugging enabled.
 */
class IconNormalizer(val iconSize: Int, private val debugWriter: DebugImageSaver) {
    /**
     * XOR erases content the shape covers and fills shape area that was empty, so afterwards only
     * the mismatch between icon and shape stays opaque.
     */
    private val xorPaint: Paint = Paint().apply {
        color = Color.RED
        style = Paint.Style.FILL
        xfermode = PorterDuffXfermode(PorterDuff.Mode.XOR)
    }
    /**
     * The CLEAR mode makes this stroke erase despite its black color; its width is 3% of iconSize
     * but at least 2 px, e.g. 5.76 px at 192.
     */
    private val outlinePaint = Paint().apply {
        strokeWidth = max(2f, 0.03f * iconSize)
        style = Paint.Style.STROKE
        color = Color.BLACK
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }
    private val clearPaint = Paint().apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    private val bounds = Rect()
    private val shapePath = Path()
    private val frameRectPath = Path()
    private val roundRectPath = Path()
    private val matrix = Matrix()

    val isDebug: Boolean get() = debugWriter.isDebugEnabled()

    /**
     * @return the fraction of pixels left inside the bounds after removing the shape,
     * or 1 if the bounds are not square
     */
    private fun isShape(shape: IconShape, bm: Bitmap, canvas: Canvas, pixels: ByteArray): Float {
        // Only near-square content is compared: 80x84 gives 0.952 and passes, while 80x90 gives
        // 0.889 and returns 1, which normalize's range checks treat as no match.
        val iconShap: Float = bounds.width() / bounds.height().toFloat()
        if (abs(iconShap - 1) > 0.05f) {
            if (isDebug) Log.d(TAG, "Not same as mask shape because width != height. $iconShap")
            return 1f
        }

        matrix.reset()
        // Shape paths use a 100-unit box, so scaling by bounds/100 and then translating to the
        // bounds origin lays the path exactly over the content bounds.
        matrix.setScale(
            bounds.width() / 100f * 1f,
            bounds.height() / 100f * 1f
        )
        matrix.postTranslate(bounds.left.toFloat(), bounds.top.toFloat())
        shape.path.transform(matrix, shapePath)

        if (isDebug) debugWriter.saveDebugImage(
            bm.copy(Bitmap.Config.ARGB_8888, false),
            "isShape_" + shape.name + "_0bmp.png"
        )

        canvas.drawPath(shapePath, xorPaint)

        if (isDebug) debugWriter.saveDebugImage(
            bm.copy(Bitmap.Config.ARGB_8888, false),
            "isShape_" + shape.name + "_1path.png"
        )

        // Erasing along the outline removes the anti-aliased fringe where the icon edge and the
        // shape edge meet, so a good fit leaves almost nothing.
        canvas.drawPath(shapePath, outlinePaint)
        if (isDebug) debugWriter.saveDebugImage(
            bm.copy(Bitmap.Config.ARGB_8888, false),
            "isShape_" + shape.name + "_2outline.png"
        )

        // Clip outer pixels.
        frameRectPath.rewind()
        frameRectPath.addRect(
            bounds.left.toFloat(),
            bounds.top.toFloat(),
            bounds.right.toFloat(),
            bounds.bottom.toFloat(),
            Path.Direction.CCW
        )

        // round rect to remove anti-aliased pixels.
        roundRectPath.rewind()
        roundRectPath.addRoundRect(
            bounds.left.toFloat(),
            bounds.top.toFloat(),
            bounds.right.toFloat(),
            bounds.bottom.toFloat(),
            bounds.width() * 0.2f,
            bounds.height() * 0.2f,
            Path.Direction.CCW
        )

        // Only the four corner areas between the rectangle and a rounded rectangle of radius 20%
        // remain; the two draws below erase them before counting.
        frameRectPath.op(roundRectPath, Path.Op.DIFFERENCE)


        canvas.drawPath(frameRectPath, outlinePaint)
        canvas.drawPath(frameRectPath, clearPaint)

        return countFilledRatio(bm, pixels)
    }

    /**
     * pixels must hold width*height bytes, because the whole ALPHA_8 bitmap is copied at one byte
     * per pixel; the result is the share of pixels in bounds with alpha above 60, with right and
     * bottom exclusive.
     */
    private fun countFilledRatio(bm: Bitmap, pixels: ByteArray): Float {
        val bb = ByteBuffer.wrap(pixels)
        bb.rewind()
        bm.copyPixelsToBuffer(bb)

        var area = 0

        // Offset of the first bounded row within the bitmap
        var rowStart: Int = bounds.top * bm.width
        // After a row, index sits at bounds.right, so adding width - right moves it to the start
        // of the next row: rowStart grows by exactly bm.width.
        val diffY: Int = bm.width - bounds.right
        for (y in bounds.top until bounds.bottom) {
            var index = rowStart + bounds.left
            for (x in bounds.left until bounds.right) {
                if (pixels[index++].toInt() and 0xFF > 60) area++
            }
            rowStart = index + diffY
        }
        return area / (bounds.width() * bounds.height()).toFloat()
    }

    /**
     * Normalizes the icon and returns the scale that needs to be applied when drawing the icon onto a canvas
     */
    @Synchronized
    fun normalize(icon: Bitmap): IconNormalizationResult {
        // A zero dimension falls back to iconSize, and larger icons shrink to fit with their
        // aspect kept, e.g. 200x100 with iconSize 100 becomes 100x50.
        var width = icon.width.takeIf { it > 0 } ?: iconSize
        var height = icon.height.takeIf { it > 0 } ?: iconSize

        if (width > iconSize || height > iconSize) {
            val maxSize = max(width, height)
            width = width * iconSize / maxSize
            height = iconSize * height / maxSize
        }

        val pixels = ByteArray(width * height)
        val alphamap = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8)
        val canvas = Canvas(alphamap)

        // For each row, topY holds the leftmost column and bottomY the rightmost column with alpha
        // above the threshold, or -1 if the row has neither.
        val topY = FloatArray(height)
        val bottomY = FloatArray(height)

        // approximate the scale using the masked image
        canvas.drawBitmap(icon, null, Rect(0, 0, width, height), fillPaint)

        if (isDebug) debugWriter.saveDebugImage(
            alphamap.copy(Bitmap.Config.ARGB_8888, false), "getScale_0bmp.png"
        )

        val bb = ByteBuffer.wrap(pixels)
        bb.rewind()
        alphamap.copyPixelsToBuffer(bb)

        // Overall bounds of the non-transparent pixels
        var topBound = -1
        var bottomBound = -1
        var leftBound = width + 1
        var rightBound = -1

        // Check if we have only rectangular iconView
        var isShape = true
        // isShape stays true only if every pixel of the map is above this alpha, meaning the icon
        // fills its whole square opaquely.
        val thresholdAlpha = 220 // ~0.86

        var index = 0
        for (y in 0 until height) {
            var leftX = -1
            var rightX = -1
            for (x in 0 until width) {
                val alpha = pixels[index++].toInt() and 0xFF

                if (alpha > thresholdAlpha) {
                    if (leftX == -1) leftX = x
                    rightX = x
                } else {
                    isShape = false
                }
            }

            topY[y] = leftX.toFloat()
            bottomY[y] = rightX.toFloat()

            if (leftX != -1) {
                if (topBound == -1) topBound = y
                bottomBound = y

                leftBound = min(leftBound, leftX)
                rightBound = max(rightBound, rightX)
            }
        }

        // If the icon is empty, exit early.
        if (topBound == -1 || rightBound == -1) return IconNormalizationResult.DEFAULT

        if (isShape) {
            if (isDebug) Log.v(TAG, "Full frame square found, exiting early")
            return IconNormalizationResult(1f, 0,0, IconShape.SQUARE)
        }

        // Left edges are smoothed with comparator 1 and right edges with -1, so the same rule is
        // applied to each side.
        smoothSpans(topY, 1, topBound, bottomBound)
        smoothSpans(bottomY, -1, topBound, bottomBound)

        // Total filled area of the smoothed spans.
        var area = 0f
        for (y in 0 until height) {
            val l: Float = topY[y]
            if (l <= -1f) continue
            val r: Float = bottomY[y]
            // The area contributed by the row = (right-left+1)
            area += r - l + 1
        }

        // Area of the rectangle required to fit the convex hull of the iconView
        bounds.left = leftBound
        bounds.right = rightBound
        bounds.top = topBound
        bounds.bottom = bottomBound
        var bestShape: IconShape = IconShape.CIRCLE
        // The circle test runs on the rendered icon itself; each later test calls drawSpans first,
        // because isShape has already changed the map.
        val circleScale = isShape(IconShape.CIRCLE, alphamap, canvas, pixels)
        var bestScale = 0.005f
        var squareScale = 1f
        var roundedSquareScale = 1f
        var squircleScale = 1f
        // The tests are chained: square runs only if the circle leftover is in 0.005..0.25,
        // rounded square only if the square leftover exceeds 0.005, and squircle only if the
        // rounded square leftover is in 0.005..0.035. Skipped tests keep 1.
        if (circleScale in 0.005f..0.25f) {
            drawSpans(alphamap, height, topY, bottomY, canvas)
            squareScale = isShape(IconShape.SQUARE, alphamap, canvas, pixels)
            if (squareScale > 0.005f) {
                drawSpans(alphamap, height, topY, bottomY, canvas)
                roundedSquareScale = isShape(IconShape.ROUNDED_SQUARE, alphamap, canvas, pixels)
                if (roundedSquareScale in 0.005f..0.035f) {
                    drawSpans(alphamap, height, topY, bottomY, canvas)
                    squircleScale = isShape(IconShape.SQUIRCLE, alphamap, canvas, pixels)
                }
            }
        }

        if (isDebug) Log.v(
            TAG,
            "Shape check $circleScale $roundedSquareScale $squareScale $squircleScale"
        )

        val scales = floatArrayOf(circleScale, roundedSquareScale, squareScale, squircleScale)
        // bestScale starts at 0.005, so a shape is named only when its leftover is at most 0.005;
        // when every leftover is higher, none equals bestScale and UNKNOWN results.
        for (scale in scales) {
            bestScale = min(bestScale, scale)
        }

        if (bestScale != circleScale) {
            bestShape = when (bestScale) {
                roundedSquareScale -> IconShape.ROUNDED_SQUARE
                squareScale -> IconShape.SQUARE
                squircleScale -> IconShape.SQUIRCLE
                else -> IconShape.UNKNOWN
            }
        }

        val areaScale = computeScale(area, ((rightBound + 1 - leftBound) * (bottomBound + 1 - topBound)).toFloat(), (width * height).toFloat())

        // This is the bottom margin minus the top margin: height 100, topBound 10 and bottomBound
        // 79 give 99-79-10 = 10, which is positive when the content sits high.
        val top = height - 1 - bottomBound - topBound
        canvas.setBitmap(null)
        alphamap.recycle()

        // The same margin difference is taken horizontally; both offsets are scaled from the
        // working map back to the icon's own pixel size.
        val left = (width - 1 - rightBound - leftBound) * icon.width / width
        val verticalOffset = top * icon.height / height

        return IconNormalizationResult(areaScale, left, verticalOffset, bestShape)
    }

    // Clears the alpha map and redraws the smoothed spans of every row.
    private fun drawSpans(
        alphamap: Bitmap,
        height: Int,
        topY: FloatArray,
        bottomY: FloatArray,
        canvas: Canvas
    ) {
        // Starting from transparent discards what the last isShape left behind; rows with no span,
        // or with left equal to right, draw nothing.
        alphamap.eraseColor(Color.TRANSPARENT)
        for (y in 0 until height) {
            val l: Float = topY[y]
            val r: Float = bottomY[y]
            if (l == -1f || r == -1f || l == r) continue
            canvas.drawRect(l, y.toFloat(), r, y.toFloat() + 1f, fillPaint)
        }
    }

    companion object {
        /**
         * Computes the icon scale based on the icon area and the iconView view size.
         *
         * @param totalArea area of the white pixels in the iconView
         * @param boxArea   area of the bounding box of the iconView
         * @param maskArea  area of the iconView view
         */
        private fun computeScale(
            totalArea: Float,
            boxArea: Float,
            maskArea: Float
        ): Float {
            // Share of the bounding box that is filled; a circle fills pi/4 of it
            val boxFillRatio: Float = totalArea / boxArea
            // Both branches meet at pi/4, where (1-0.785)*-0.932+1 gives 0.8; a fully filled box
            // gives 1.
            val shapeScale = if (boxFillRatio < 0.7853982f) {
                0.8f
            } else {
                (1 - boxFillRatio) * -0.9319585f + 1f
            }

            val maskFillRatio: Float = totalArea / maskArea
            val boxToMask: Float = sqrt(maskArea / boxArea)

            // A fully filled 100x100 map gives 1. An 80x80 box filled to pi/4 gives
            // sqrt(0.8/0.503) = 1.26, which lies inside the 1.125..1.375 window from boxToMask
            // 1.25 and inside 0.8..2.
            return sqrt(shapeScale / maskFillRatio)
                .coerceIn(0.9f * boxToMask, boxToMask * 1.1f)
                .coerceIn(0.8f, 2f)
        }

        /**
         * Rewrites span from startY to endY in place, joining valid edges with straight lines that
         * pull dents outward; -1 rows stay untouched. For left edges 5,4,4,1 the last drop fails
         * the slope test, start backtracks to row 0, and the rows become 5, 3.67, 2.33, 1.
         */
        private fun smoothSpans(
            span: FloatArray,
            comparator: Int,  // The expected sign of span[i+1]-span[i] - prev
            startY: Int,
            endY: Int
        ) {
            // diff[j] keeps the slope last used for row j, so a later backtrack can compare
            // against it.
            val diff = FloatArray(span.size - 1)
            var start = -1
            var prev = Float.MAX_VALUE
            for (i in startY + 1..endY) {
                if (span[i] <= -1f) {
                    // No iconView pixel
                    continue
                }

                // The first valid row draws its line from startY; normalize passes topBound there,
                // and that row always has a span.
                if (prev == Float.MAX_VALUE) {
                    // No previous data present
                    start = startY
                } else if ((((span[i] - span[start]) / (i - start)) - prev)
                    * comparator < 0
                ) {
                    // The slope has changed in less than ideal amount, recompute the previous span.
                    while (start > startY) {
                        start--
                        if ((((span[i] - span[start]) / (i - start)) - diff[start])
                            * comparator >= 0
                        ) {
                            break
                        }
                    }
                }

                prev = (span[i] - span[start]) / (i - start)
                for (j in start until i) {
                    diff[j] = prev
                    span[j] = span[start] + prev * (j - start)
                }
                start = i
            }
        }
    }
}

private const val TAG = "IconNormalizer"
