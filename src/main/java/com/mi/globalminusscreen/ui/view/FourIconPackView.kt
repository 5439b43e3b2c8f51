/*
 * Draws up to four shortcut icons as a 2x2 grid inside a rounded, bordered tile, with a dark
 * overlay while pressed. loadIcons turns each FunctionLaunch into a bitmap, keeps the first four
 * in mDrawables and posts a redraw. onMeasure derives the cell size that both onDraw and later
 * loadIcons calls use. Padding, spacing and corner radius are fixed at construction from styled
 * attributes or dimension defaults, and onDraw draws nothing until icons are loaded and the cells
 * have a positive size.
 */
package com.mi.globalminusscreen.ui.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.service.top.shortcuts.model.FunctionLaunch
import com.miui.ixnefen.block.core.MethodRecorder
import glide.ModelKey
import org.apache.commons.compress.archivers.sevenz.ImageLoadHelpers
import java.util.LinkedList
import java.util.concurrent.CopyOnWriteArrayList

class FourIconPackView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    View(context, attrs, defStyleAttr) {
    /**
     * Copy-on-write list, so iteration in onDraw works on a snapshot even if loadIcons clears and
     * refills it meanwhile.
     */
    val mDrawables: CopyOnWriteArrayList<Drawable> = CopyOnWriteArrayList()
    /**
     * Exposed as a plain field so other code can reset it; this class only ever sets it to true,
     * in setFilter.
     */
    @JvmField
    var mPressed = false
    val mPadding: Int
    val mSpacing: Int
    val mCornerRadius: Int
    /**
     * Both cell sizes stay -1 until the first measure pass, and loadIcons treats non-positive
     * values as unmeasured.
     */
    var mCellWidth = -1
    var mCellHeight = -1

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        MethodRecorder.i(2170)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Two cells and one gap fit between the paddings: a 100px width with 6px padding and 4px
        // spacing gives (100 - 12 - 4) / 2 = 42px per cell.
        mCellWidth = (measuredWidth - mPadding * 2 - mSpacing) / 2
        mCellHeight = (measuredHeight - mPadding * 2 - mSpacing) / 2
        MethodRecorder.o(2170)
    }

    public override fun onDraw(canvas: Canvas) {
        MethodRecorder.i(2171)
        super.onDraw(canvas)
        if (mDrawables.isEmpty()) {
            MethodRecorder.o(2171)
            return
        }
        if (mCellWidth <= 0 || mCellHeight <= 0) {
            MethodRecorder.o(2171)
            return
        }
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        val resources = resources
        // draw background
        paint.color = resources.getColor(R.color.shortcuts_more_icon_bg, null)
        paint.style = Paint.Style.FILL
        canvas.drawRoundRect(
            RectF(0f, 0f, width.toFloat(), height.toFloat()),
            mCornerRadius.toFloat(),
            mCornerRadius.toFloat(),
            paint
        )
        // draw background border
        paint.color = resources.getColor(R.color.shortcuts_more_icon_stroke, null)
        paint.strokeWidth = 1f
        paint.style = Paint.Style.STROKE
        canvas.drawRoundRect(
            RectF(0f, 0f, width.toFloat(), height.toFloat()),
            mCornerRadius.toFloat(), mCornerRadius.toFloat(), paint
        )
        // draw icons
        for ((iterator, drawable) in mDrawables.withIndex()) {
            // Even indexes go in the left column and indexes 0-1 in the top row, so 0 is top-left,
            // 1 top-right, 2 bottom-left and 3 bottom-right. Right and bottom cells are anchored
            // to the far edge, which absorbs any pixel lost to the integer division in onMeasure.
            val iconX: Int = if (iterator % 2 == 0) mPadding else width - mPadding - mCellWidth
            val iconY: Int = if (iterator <= 1) mPadding else height - mPadding - mCellHeight
            drawable.setBounds(iconX, iconY, iconX + mCellWidth, iconY + mCellHeight)
            drawable.draw(canvas)
        }
        // draw foreground filter
        if (mPressed) {
            // The semi-transparent fill is drawn last, so it darkens the background and the icons
            // alike.
            paint.color = Color.parseColor("#80333333")
            paint.style = Paint.Style.FILL
            canvas.drawRoundRect(
                RectF(0f, 0f, width.toFloat(), height.toFloat()),
                mCornerRadius.toFloat(), mCornerRadius.toFloat(), paint
            )
        }
        MethodRecorder.o(2171)
    }

    init {
        val defaultPadding = resources.getDimensionPixelSize(R.dimen.dp_6)
        val defaultSpacing = resources.getDimensionPixelSize(R.dimen.dp_4)
        val defaultCornerRadius =
            resources.getDimensionPixelSize(R.dimen.dp_12)
        val a: TypedArray? = context?.obtainStyledAttributes(
            attrs,
            R.styleable.FourIconPackView, defStyleAttr, 0
        )
        if (a != null) {
            // Attribute index 2 feeds padding, 1 feeds spacing and 0 feeds corner radius; each
            // falls back to its dimension default when unset.
            mPadding = a.getDimensionPixelSize(
                2,
                defaultPadding
            )
            mSpacing = a.getDimensionPixelSize(
                1,
                defaultSpacing
            )
            mCornerRadius = a.getDimensionPixelSize(
                0,
                defaultCornerRadius
            )
        } else {
            mPadding = defaultPadding
            mSpacing = defaultSpacing
            mCornerRadius = defaultCornerRadius
        }
    }


    fun loadIcons(targetAppList: List<FunctionLaunch>) {
        MethodRecorder.i(2169)
        // An empty list returns early and keeps the icons already shown.
        if (targetAppList.isEmpty()) {
            MethodRecorder.o(2169)
            return
        }
        // Before the first measure the cell size is still -1, so bitmaps are requested at dp_52
        // instead.
        val width = if (mCellWidth > 0) mCellWidth else resources.getDimensionPixelOffset(
            R.dimen.dp_52
        )
        val height = if (mCellHeight > 0) mCellHeight else resources.getDimensionPixelOffset(
            R.dimen.dp_52
        )
        val icons = LinkedList<Drawable>()
        for (shortcut in targetAppList) {
            val isXspace = shortcut.isXspace && !TextUtils.isEmpty(shortcut.packageName)
            // Cloud shortcuts load from their URL, unless they are Xspace entries with a package
            // name; those use the local icon model like every non-cloud shortcut.
            val key: Any = if (shortcut.isCloudIcon && !isXspace) {
                shortcut.drawableUrl
            } else {
                ModelKey(
                    this.context, ImageLoadHelpers.shortcutIconModel(
                        shortcut.id, shortcut.packageName,
                        shortcut.drawableId, shortcut.className, true, shortcut.isXspace
                    )
                )
            }
            // The call hands back the bitmap directly, so each shortcut's load finishes before the
            // next one starts.
            val bitmap = ImageLoadHelpers.loadBitmapBlocking(context, key, width, height, true)
            icons.add(BitmapDrawable(resources, bitmap))
        }
        mDrawables.clear()
        val count = targetAppList.size
        // Every shortcut is loaded, but only the first four are kept: six entries give subList(0,
        // 4).
        mDrawables.addAll(icons.subList(0, if (count > 4) 4 else count))
        postInvalidate()
        MethodRecorder.o(2169)
    }

    /**
     * The pressed overlay; ShortCutsAdapter's holder sets mPressed back to false on up or cancel.
     */
    public fun setFilter() {
        MethodRecorder.i(2172)
        // Only the flag changes here; the overlay appears on the onDraw scheduled by
        // postInvalidate.
        mPressed = true
        postInvalidate()
        MethodRecorder.o(2172)
    }
}
