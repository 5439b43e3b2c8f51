/*
 * Shows a three-image preview card and can render itself to a bitmap. setImageUrls maps URL
 * positions 0-2 onto the three ImageViews found after inflation, each with its own corner radius
 * and its own placeholder from imageResIds. The bitmap and drawable getters snapshot the current
 * drawing at the view's laid-out size.
 */
package com.mi.globalminusscreen.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.annotation.Px
import com.mi.globalminusscreen.R
import com.miui.ixnefen.block.core.MethodRecorder
import app.util4.Logger2
import app.util.ImageUtil

class Picker2x1ThreeImageLivePreview @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context!!, attrs, defStyleAttr) {

    val firstImage: ImageView
    val secondImage: ImageView
    val thirdImage: ImageView
    /**
     * One placeholder per slot, in the same order as the three ImageViews; setImageUrls indexes it
     * from 0 to 2.
     */
    val imageResIds = listOf(
        R.drawable.picker2x1_three_image_live_preview_art_04a9,
        R.drawable.picker2x1_three_image_live_preview_art_04aa,
        R.drawable.picker2x1_three_image_live_preview_art_04ab
    )

    init {
        LayoutInflater.from(this.context).inflate(R.layout.pa_app_widget_popular_game_2x1, this, true)
        firstImage = findViewById(R.id.three_image_live_preview_first_image)
        secondImage = findViewById(R.id.three_image_live_preview_second_image)
        thirdImage = findViewById(R.id.three_image_live_preview_third_image)
    }

    fun setImageUrls(urls: List<String>?) {
        MethodRecorder.i(2177)
        // A null list throws here; a shorter list is accepted, since loadImage handles positions
        // past its end.
        val size = urls!!.size
        Logger2.info(TAG, "setImageUrls: $size")
        // load first image
        val firstImageCornerRadius =
            resources.getDimensionPixelSize(R.dimen.dp_10)
        loadImage(
            0,
            size,
            urls,
            firstImage,
            firstImageCornerRadius,
            imageResIds[0],
        )
        // load second image
        val secondImageCornerRadius =
            resources.getDimensionPixelSize(R.dimen.dp_8)
        loadImage(
            1,
            size,
            urls,
            secondImage,
            secondImageCornerRadius,
            imageResIds[1],
        )
        // load third image
        val thirdImageCornerRadius =
            resources.getDimensionPixelSize(R.dimen.dp_10)
        loadImage(
            2,
            size,
            urls,
            thirdImage,
            thirdImageCornerRadius,
            imageResIds[2],
        )
        MethodRecorder.o(2177)
    }

    val bitmap: Bitmap?
        /**
         * Convert the view into bitmap
         */
        get() {
            MethodRecorder.i(2179)
            var bitmap: Bitmap? = null
            try {
                // An unmeasured view returns null; that return still passes through finally, so
                // MethodRecorder.o runs on every path.
                if (width <= 0 || height <= 0) {
                    return null
                }
                // Drawing into a canvas backed by the new bitmap captures the whole view hierarchy
                // at its current size; any exception is logged and null is returned.
                bitmap = Bitmap.createBitmap(
                    width, height,
                    Bitmap.Config.ARGB_8888
                ).also {
                    // Draw to canvas
                    draw(Canvas(it))
                }
            } catch (e: Exception) {
                Logger2.debug(TAG, e.toString())
            } finally {
                MethodRecorder.o(2179)
            }
            return bitmap
        }

    val drawable: Drawable
        /**
         * Convert the view to drawable
         */
        get() {
            MethodRecorder.i(2180)
            // The bitmap may be null here, when the view has no size or drawing failed, and it is
            // passed to BitmapDrawable as is.
            val bitmap = bitmap
            val drawable = BitmapDrawable(resources, bitmap)
            MethodRecorder.o(2180)
            return drawable
        }

    companion object {
        private const val TAG = "PickerLive-2x1"

        @JvmStatic
        fun loadImage(
            position: Int,
            size: Int,
            urls: List<String>,
            imageView: ImageView,
            @Px cornerRadius: Int,
            @DrawableRes placeHolderRes: Int
        ) {
            MethodRecorder.i(2178)
            // Positions past the end of the list get an empty URL, so with two URLs the third view
            // receives an empty string plus its placeholder.
            val url = if (position < size) urls[position] else ""
            ImageUtil.loadWithRadius(
                url, imageView, cornerRadius, placeHolderRes, placeHolderRes
            )
            MethodRecorder.o(2178)
        }
    }
}
