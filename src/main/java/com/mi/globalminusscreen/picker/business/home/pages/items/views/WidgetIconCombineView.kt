/*
 * Builds a composite view from one layout, with six icon slots and a preview image. The preview is
 * filled in two ways. loadPreview runs WidgetActionRunnable synchronously on this view.
 * Construction queues a DispatchTask that can later set previewDrawable. maskBitmap is a separate
 * helper that cuts an image to a mask's shape and then draws the rounded card background over it.
 */
package com.mi.globalminusscreen.picker.business.home.pages.items.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import app.evrovan.DispatchTask
import app.util4.TaskExecutor

import widget.WidgetActionRunnable

import com.mi.globalminusscreen.R
import com.miui.ixnefen.block.core.MethodRecorder

/**
 * 组合icon
 */
class WidgetIconCombineView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = defaultFlag
) : ConstraintLayout(context, attrs, defStyleAttr, 0) {
    val firstIcon: ImageView
    val secondIcon: ImageView
    val thirdIcon: ImageView
    val fourthIcon: ImageView
    val fifthIcon: ImageView
    val sixthIcon: ImageView
    private val previewView: ImageView
    // Set by DispatchTask's wallpaper mask (Java), so it is a field.
    @JvmField
    var previewDrawable: BitmapDrawable? = null
    fun maskBitmap(b: Bitmap?, mask: Bitmap?): Bitmap? {
        MethodRecorder.i(7888)
        // Returns null when either bitmap is missing or when any step throws. A source width of 0
        // makes the height division throw ArithmeticException, which lands in the same catch and
        // also gives null.
        return if (b == null || mask == null) {
            null
        } else try {
            // The output always takes the mask's size. The source is scaled to the mask's width
            // with its aspect ratio kept; for example, a 200x100 source on a 100x100 mask is drawn
            // into Rect(0, 0, 100, 50).
            val output = Bitmap.createBitmap(
                mask.width, mask.height, Bitmap.Config.ARGB_8888
            )
            val mCanvas = Canvas(output)
            mCanvas.drawBitmap(
                b,
                null,
                Rect(0, 0, mask.width, b.height * mask.width / b.width),
                null
            )
            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                // DST_IN keeps the already drawn source only where the mask is opaque, scaled by
                // the mask's alpha, so the mask's shape cuts out the image.
                xfermode =
                    PorterDuffXfermode(PorterDuff.Mode.DST_IN)
            }
            mCanvas.drawBitmap(mask, 0f, 0f, paint)
            // The card background is drawn last, on top of the masked image across the whole
            // output.
            val drawable = resources.getDrawable(R.drawable.widget_card_round_bg, null)
            drawable.setBounds(0, 0, mask.width, mask.height)
            drawable.draw(mCanvas)
            output
        } catch (t: Throwable) {
            null
        } finally {
            MethodRecorder.o(7888)
        }
    }

    val preview: ImageView
        get() {
            MethodRecorder.i(7886)
            MethodRecorder.o(7886)
            return previewView
        }

    /**
     * Loads the preview for the current day/night mode into the preview image, with placeholderRes
     * shown while loading and on failure (WidgetActionRunnable's kind 1). Runs on the calling thread,
     * which must be the main thread.
     */
    fun loadPreview(lightUrl: String?, darkUrl: String?, placeholderRes: Int) {
        WidgetActionRunnable(lightUrl, darkUrl, placeholderRes, this, 1).run()
    }

    companion object {
        const val defaultFlag = 0
    }

    init {
        // With attachToRoot set to true, inflate returns this view itself, so each lookup searches
        // the children just attached under it.
        val inflate = LayoutInflater.from(context).inflate(R.layout.widget_icon_combine_layout, this, true)
        firstIcon = inflate.findViewById(R.id.first_icon)
        secondIcon = inflate.findViewById(R.id.second_icon)
        thirdIcon = inflate.findViewById(R.id.third_icon)
        fourthIcon = inflate.findViewById(R.id.fourth_icon)
        fifthIcon = inflate.findViewById(R.id.fifth_icon)
        sixthIcon = inflate.findViewById(R.id.sixth_icon)
        previewView = inflate.findViewById(R.id.widget_preview_img)

        MethodRecorder.i(7887)
        // The task is queued whenever no usable bitmap is held: a null drawable, a drawable
        // without a bitmap, or a recycled bitmap.
        if (previewDrawable == null || previewDrawable!!.bitmap == null || previewDrawable!!.bitmap.isRecycled) {
            TaskExecutor.execute(DispatchTask(this, 20))
        }
        MethodRecorder.o(7887)
    }
}
