/*
 * Hosts both preview layouts and shows one at a time, chosen by a style code. setImageUrls
 * switches visibility and forwards the URLs to the chosen preview. The drawable getter then
 * snapshots whichever preview is visible, and returns null when no bitmap could be made.
 */
package com.mi.globalminusscreen.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.mi.globalminusscreen.R
import com.miui.ixnefen.block.core.MethodRecorder
import app.util4.Logger2

class PickerLivePreviewView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context!!, attrs, defStyleAttr) {
    val fourImagePicker: Picker2x2FourImageLivePreview
    val threeImagePicker: Picker2x1ThreeImageLivePreview

    init {
        LayoutInflater.from(this.context).inflate(R.layout.picker_live_preview_view, this, true)
        fourImagePicker = findViewById(R.id.four_image_live_picker)
        threeImagePicker = findViewById(R.id.picker_live_3)
    }

    fun setImageUrls(style: Int, imageUrls: List<String>?) {
        MethodRecorder.i(2174)
        // Style 1 selects the four-image grid and style 6 the three-image row; any other value
        // only logs, leaving both visibility and images unchanged.
        when (style) {
            PICKER_STYLE_2x2_FOUR_IMAGES -> {
                threeImagePicker.visibility = GONE
                fourImagePicker.visibility = VISIBLE
                fourImagePicker.setImageUrls(imageUrls)
            }

            PICKER_STYLE_2x1_THREE_IMAGES -> {
                threeImagePicker.visibility = VISIBLE
                fourImagePicker.visibility = GONE
                threeImagePicker.setImageUrls(imageUrls)
            }

            else -> {
                Logger2.error(TAG, "error style $style")
            }
        }
        MethodRecorder.o(2174)
    }

    private val bitmap: Bitmap?
        get() {
            MethodRecorder.i(2175)
            // Visibility decides the source, so the snapshot follows the last successful
            // setImageUrls. Whenever the three-image preview is not visible, the four-image one is
            // used, even if it is hidden too.
            val bitmap = if (threeImagePicker.visibility == VISIBLE)
                threeImagePicker.bitmap
            else fourImagePicker.bitmap
            MethodRecorder.o(2175)
            return bitmap
        }

    val drawable: Drawable?
        get() {
            MethodRecorder.i(2176)
            val bitmap = bitmap
            // Unlike the child previews, a missing bitmap yields null rather than a
            // BitmapDrawable.
            val drawable = if (bitmap != null) {
                BitmapDrawable(resources, bitmap)
            } else null
            MethodRecorder.o(2176)
            return drawable
        }

    companion object {
        private const val TAG = "PickerLive-PreviewView"
        private const val PICKER_STYLE_2x2_FOUR_IMAGES = 1
        private const val PICKER_STYLE_2x1_THREE_IMAGES = 6
    }
}
