/*
 * Draws a bitmap clipped to an icon mask path, optionally over a soft drop shadow. createRenderer
 * reads the platform's adaptive-icon mask at 100 units and keeps it only if it nearly fills that
 * square; otherwise it uses a rounded square. renderIcon works in that 100-unit space: a shader
 * stretches the source over it, and the canvas is scaled so the mask fills an output the size of
 * the source. Each thread reuses one Paint, so renderIcon clears the shader and mask filter and
 * restores alpha after use.
 */
package io.branch.search.internal.image.reshape

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.Region
import android.graphics.RegionIterator
import android.graphics.Shader
import android.graphics.drawable.AdaptiveIconDrawable
import android.graphics.drawable.ColorDrawable
import kotlin.math.roundToInt

class IconShadowRenderer private constructor(
    private val maskPath: Path,
    private val drawShadow: Boolean,
) {
    companion object {
        fun createRenderer(drawShadow: Boolean): IconShadowRenderer {
            // The layers can be transparent because only the mask path is read, and that path
            // follows the bounds set here.
            val iconSize = 100f.roundToInt()
            val foregroundDrawable = ColorDrawable(Color.TRANSPARENT)
            val backgroundDrawable = ColorDrawable(Color.TRANSPARENT)
            val drawable = AdaptiveIconDrawable(foregroundDrawable, backgroundDrawable)
            drawable.setBounds(0, 0, iconSize, iconSize)

            var maskPath = drawable.iconMask
            val maskRegion = Region()
            maskRegion.setPath(maskPath, Region(0, 0, iconSize, iconSize))
            val iconBounds = maskRegion.bounds
            val iconArea = countArea(maskRegion)

            // Bounds more than 1 unit in from any edge count as very different; a circular mask
            // would also fail the area test, since it covers about 78.5% of the box, below 0.8.
            val isVeryDifferent = iconBounds.left > 1
                    || iconBounds.top > 1
                    || iconBounds.right < iconSize - 1
                    || iconBounds.bottom < iconSize - 1
            if (isVeryDifferent || iconArea / (iconSize * iconSize).toFloat() <= 0.8f) {
                // Fall back to a rounded square when the system mask does not fill the icon bounds
                maskPath = Path()
                maskPath.addRoundRect(
                    0f,
                    0f,
                    100f,
                    100f,
                    20f,
                    20f,
                    Path.Direction.CCW
                )
            }
            return IconShadowRenderer(
                maskPath,
                drawShadow
            )
        }

        private fun countArea(region: Region): Int {
            val regionIterator = RegionIterator(region)
            val rect = Rect()
            var total = 0
            while (regionIterator.next(rect)) {
                total += rect.width() * rect.height()
            }
            return total
        }
    }

    /**
     * Paint is mutable, so each thread keeps its own instead of sharing one across renders.
     */
    private val paintHolder = ThreadLocal<Paint>()
    private fun getThreadPaint(): Paint = paintHolder.get()
        ?: Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG).also {
            paintHolder.set(it)
        }

    fun renderIcon(bitmap: Bitmap): Bitmap{
        val sourceBitmap = bitmap
        val drawnShader: Shader
        run {
            val shader = BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            val shaderMatrix = Matrix()
            // Maps the source onto the 0..100 space that the mask path uses.
            shaderMatrix.preScale(100f / sourceBitmap.width, 100f / sourceBitmap.height, 0f, 0f)
            shader.setLocalMatrix(shaderMatrix)
            drawnShader = shader
        }
        val outputBitmap = Bitmap.createBitmap(
            sourceBitmap.width,
            sourceBitmap.height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(outputBitmap)

        val paint = getThreadPaint()

        if (drawShadow) {
            // draw shadow for shader bitmap
            val matrix = canvas.save()
            try {
                canvas.scale(
                    0.95f,
                    0.95f,
                    sourceBitmap.width / 2f,
                    sourceBitmap.height / 2f
                )
                paint.shader = drawnShader
                canvas.scale(
                    sourceBitmap.width / 100f,
                    sourceBitmap.height / 100f,
                    0f,
                    0f
                )
                canvas.drawPath(maskPath, paint)
            } finally {
                canvas.restoreToCount(matrix)
            }
            val position = IntArray(2)
            paint.setShader(null)
            paint.setMaskFilter(
                BlurMaskFilter(
                    sourceBitmap.height * 0.035f,
                    BlurMaskFilter.Blur.NORMAL
                )
            )
            // The alpha of the drawn shape is blurred with a radius of 3.5% of height; position
            // receives the offset of the blurred image, which can be negative because the blur
            // spreads outward.
            val extractedBitmap = outputBitmap.extractAlpha(paint, position)
            // The shape drawn for the shadow is erased, leaving only two faint blurred copies; the
            // second is shifted down by height/48, e.g. 4 px at 192.
            outputBitmap.eraseColor(Color.TRANSPARENT)
            paint.setMaskFilter(null)
            paint.setAlpha(25)
            canvas.drawBitmap(extractedBitmap, position[0].toFloat(), position[1].toFloat(), paint)
            paint.setAlpha(7)
            canvas.drawBitmap(
                extractedBitmap, position[0].toFloat(),
                position[1] + sourceBitmap.height * 0.020833334f,
                paint
            )
            // Shrinks the main icon to 95% around the center so it matches the shape the shadow
            // came from.
            canvas.scale(
                0.95f, 0.95f, sourceBitmap.width / 2f,
                sourceBitmap.height / 2f
            )
            paint.setAlpha(255)
        }

        // draw main icon
        paint.setShader(drawnShader)
        // Scales the 100-unit mask to the bitmap size; because the shader was prescaled, the
        // source fills the mask.
        canvas.scale(
            sourceBitmap.width / 100f,
            sourceBitmap.height / 100f,
            0f,
            0f
        )
        canvas.drawPath(maskPath, paint)
        paint.setShader(null)
        canvas.setBitmap(null)

        return outputBitmap
    }
}
