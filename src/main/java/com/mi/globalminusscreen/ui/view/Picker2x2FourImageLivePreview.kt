/*
 * Shows a four-image preview built from four cards, each holding an image and a corner badge, and
 * can render itself to a bitmap. The init block pulls the image out of every card, assigns badges
 * to the first three and hides the fourth badge. setImageUrls then fills positions 0-3 from the
 * URL list with a dp_15 radius and a per-slot placeholder. The bitmap and drawable getters capture
 * the view at its laid-out size.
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
import android.widget.RelativeLayout
import com.mi.globalminusscreen.R
import com.miui.ixnefen.block.core.MethodRecorder
import app.util4.Logger2
import app.util.ImageUtil

/**
 * The view in a 4-grid picker. A grid view has 2 columns and 2 rows.
 */
class Picker2x2FourImageLivePreview @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context!!, attrs, defStyleAttr) {

    val firstImage: ImageView
    val secondImage: ImageView
    val thirdImage: ImageView
    val fourthImage: ImageView
    /**
     * The first three placeholders are shared with the three-image preview and the fourth is
     * specific to this grid; the order matches the four cards.
     */
    val imageResIds = listOf(
        R.drawable.picker2x1_three_image_live_preview_art_04a9,
        R.drawable.picker2x1_three_image_live_preview_art_04aa,
        R.drawable.picker2x1_three_image_live_preview_art_04ab,
        R.drawable.picker2x2_four_image_live_preview_art_04ac
    )


    init {
        LayoutInflater.from(this.context).inflate((R.layout.picker_live_preview_four_image), this, true)
        // Every card inflates with the same inner ids, so each lookup is scoped to its card rather
        // than to this layout.
        val card1 = findViewById<RelativeLayout>(R.id.four_image_live_preview_first_card)
        firstImage = card1.findViewById(R.id.image)
        val corner1 = card1.findViewById<ImageView>(R.id.four_image_live_corner)
        corner1.setImageResource(R.drawable.picker2x2_four_image_live_preview_art_0ac8)
        // second
        val card2 = findViewById<RelativeLayout>(R.id.four_image_live_preview_second_card)
        secondImage = card2.findViewById(R.id.image)
        val corner2 = card2.findViewById<ImageView>(R.id.four_image_live_corner)
        corner2.setImageResource(R.drawable.picker2x2_four_image_live_preview_art_0ac9)
        // third
        val card3 = findViewById<RelativeLayout>(R.id.four_image_live_preview_third_card)
        thirdImage = card3.findViewById(R.id.image)
        val corner3 = card3.findViewById<ImageView>(R.id.four_image_live_corner)
        corner3.setImageResource(R.drawable.picker2x2_four_image_live_preview_art_0aca)
        // fourth
        val card4 = findViewById<RelativeLayout>(R.id.four_image_live_preview_fourth_card)
        fourthImage = card4.findViewById(R.id.image)
        val corner4 = card4.findViewById<ImageView>(R.id.four_image_live_corner)
        // Only the fourth card has no corner badge.
        corner4.visibility = GONE
    }

    fun setImageUrls(urls: List<String>?) {
        MethodRecorder.i(2181)
        // A null list throws here; fewer than four URLs leave the remaining slots to the fallback
        // in loadImage.
        val size = urls!!.size
        Logger2.info(TAG, "setImageUrls: $size")
        // load first image
        val firstImageCornerRadius =
            resources.getDimensionPixelSize(R.dimen.dp_15)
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
            resources.getDimensionPixelSize(R.dimen.dp_15)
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
            resources.getDimensionPixelSize(R.dimen.dp_15)
        loadImage(
            2,
            size,
            urls,
            thirdImage,
            thirdImageCornerRadius,
            imageResIds[2],
        )
        // load fourth image
        val fourthImageCornerRadius =
            resources.getDimensionPixelSize(R.dimen.dp_15)
        loadImage(
            3,
            size,
            urls,
            fourthImage,
            fourthImageCornerRadius,
            imageResIds[3],
        )
        MethodRecorder.o(2181)
    }

    val bitmap: Bitmap?
        /** Convert the view into bitmap */
        get() {
            MethodRecorder.i(2183)
            var bitmap: Bitmap? = null
            try {
                // Returns null before layout; finally still runs MethodRecorder.o on this path.
                if (width <= 0 || height <= 0) {
                    return null
                }
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also {
                    // Renders the whole view into the new bitmap; any failure is logged and yields
                    // null.
                    draw(Canvas(it))
                }
            } catch (e: Exception) {
                Logger2.debug(TAG, e.toString())
            } finally {
                MethodRecorder.o(2183)
            }
            return bitmap
        }

    val drawable: Drawable
        /** Convert the view into drawable */
        get() {
            MethodRecorder.i(2184)
            // This may be null, and it is handed to BitmapDrawable unchanged.
            val bitmap = bitmap
            val drawable = BitmapDrawable(resources, bitmap)
            MethodRecorder.o(2184)
            return drawable
        }

    companion object {
        private const val TAG = "PickerLive-2x2"

        @JvmStatic
        fun loadImage(position: Int, size: Int, urls: List<String>, imageView: ImageView, cornerRadius: Int, placeHolderRes: Int) {
            MethodRecorder.i(2182)
            // With three URLs, position 3 gets an empty string and its placeholder resource.
            val url = if (position < size) urls[position] else ""
            ImageUtil.loadWithRadius(url, imageView, cornerRadius, placeHolderRes, placeHolderRes)
            MethodRecorder.o(2182)
        }
    }
}
