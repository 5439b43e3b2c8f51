/*
 * Shows a row of text tabs with an indicator line. setTitleList stores the titles and records the
 * chosen index in SharedStatics.selectedPickerTab. It then posts two steps to the view's queue:
 * buildTabs creates one TextView per title, then target selects the index. Both are posted in
 * order, so the tabs exist before target looks them up. A tap calls target with animation; target
 * bolds the chosen tab and moves lineView under it. It fires clickCallback only when the index
 * differs from the stored selection, so setTitleList's own selection does not trigger the callback
 * unless the stored value changes before the posted step runs.
 */
package com.mi.globalminusscreen.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.mibefen.sdk.R
import com.bumptech.glide.SharedStatics
import com.miui.ixnefen.block.core.MethodRecorder
import app.kotlin.reflect.MergedUtils
import app.util4.Logger2

class CustomerTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) :
    FrameLayout(context, attrs, defStyle) {

    /**
     * Source for the tab views; target checks indices against it, so an index outside 0 until size
     * does nothing.
     */
    private val titles: MutableList<String> = mutableListOf()
    internal val contentLayout: LinearLayout
    internal val lineView: View
    /**
     * 12dp converted to pixels, used as the left and right margin of each tab.
     */
    private val margin = MergedUtils.dpToPx(12f, context)
    internal val textColor = context.getColor(R.color.color_898c95)
    internal val highlightColor = context.getColor(R.color.color_7F7F7F)
    /**
     * Receives the newly selected index; it can be set directly or through setOnClickCallBack.
     */
    var clickCallback: ((Int) -> Any?)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_picker_tab_layout, this, true)
        contentLayout = findViewById(R.id.ll_content)
        lineView = findViewById(R.id.line)
    }

    fun setOnClickCallBack(func: (Int) -> Any?) {
        MethodRecorder.i(5401)
        Logger2.debug("CustomerTabLayout", "setOnClickCallBack")
        clickCallback = func
        MethodRecorder.o(5401)
    }

    /**
     * The titles list is replaced at once, but the views are rebuilt only when the posted step
     * runs.
     */
    fun setTitleList(list: List<String>, index: Int = defaultIndex) {
        MethodRecorder.i(5396)
        titles.clear()
        titles.addAll(list)
        post { buildTabs(this) }
        MethodRecorder.i(5400)
        // remember the selected tab index
        MethodRecorder.i(5413)
        SharedStatics.selectedPickerTab = index
        MethodRecorder.o(5413)
        post { target(index, false) }
        MethodRecorder.o(5400)
        MethodRecorder.o(5396)
    }

    /**
     * anim is true for taps, so the line slides over 100 ms; false makes it jump straight to the
     * tab.
     */
    private fun target(index: Int, anim: Boolean = true) {
        if (index in titles.indices) {
            for (i in titles.indices) {
                // A child that is not a TextView gets no typeface change.
                val titleView = contentLayout.getChildAt(i) as? TextView
                titleView?.run {
                    setTypeface(null, if (i == index) Typeface.BOLD else Typeface.NORMAL)
                }
            }
            // The callback fires only on a change, so tapping the tab that is already selected
            // only reapplies the typefaces.
            if (index != SharedStatics.selectedPickerTab) {
                SharedStatics.selectedPickerTab = index
                clickCallback?.invoke(index)
            }

            val titleView = contentLayout.getChildAt(index)
            val targetX = titleView.x
            if (anim) {
                lineView.animate().apply {
                    duration = 100L
                    x(targetX)
                }.start()
            } else {
                lineView.x = targetX
                if (!titleView.isLaidOut || titleView.isLayoutRequested) {
                    // Tabs just added have no position yet, so place the line once they are laid out.
                    titleView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(
                            v: View, left: Int, top: Int, right: Int, bottom: Int,
                            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
                        ) {
                            // The listener removes itself on its first call, so later layout
                            // passes don't move the line again.
                            v.removeOnLayoutChangeListener(this)
                            lineView.x = v.x
                        }
                    })
                }
            }
        }
    }

    companion object {
        const val defaultIndex: Int = 0

        /**
         * removeAllViews comes first, so repeated setTitleList calls replace the tabs instead of
         * appending duplicates.
         */
        fun buildTabs(layout: CustomerTabLayout) {
            MethodRecorder.i(5397)
            val contentLayout = layout.contentLayout
            contentLayout.removeAllViews()
            layout.titles.forEachIndexed { index, titleStr ->
                val titleView = TextView(layout.context)
                titleView.apply {
                    text = titleStr
                    gravity = Gravity.CENTER
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                    maxLines = 1
                    setTextColor(layout.textColor)
                    contentDescription = titleStr
                    // Each listener captures its own index; tapping the third tab calls target(2)
                    // with animation.
                    setOnClickListener {
                        layout.target(index)
                    }
                }
                val params =
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .apply {
                            weight = 1f
                            setMargins(layout.margin, 0, layout.margin, 0)
                        }
                contentLayout.addView(titleView, params)
            }
            MethodRecorder.o(5397)
        }
    }
}
