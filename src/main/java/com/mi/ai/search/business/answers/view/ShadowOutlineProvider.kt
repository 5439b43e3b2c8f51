/*
 * Fills a view outline according to mode. Mode 0 is a plain rectangle. Mode 1 is a rectangle of
 * the measured size with DimensionUtil.dipToPx(12f) corners. Modes 2, 3 and any unknown value use
 * a fixed 100-pixel radius. Mode 4 uses a raw 20-pixel radius, and mode 5 uses 20 dip scaled by
 * display density. Mode 6 copies the background drawable's outline with an alpha taken from the
 * theme, and leaves the outline untouched for a zero-size view or a missing background.
 */
package com.mi.ai.search.business.answers.view

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import app.common3.DimensionUtil
import com.miui.ixnefen.block.core.MethodRecorder
import android.util.TypedValue
import miuix.popupwidget.R
import theme.ThemeAttrResolver

/**
 * @ClassName ShadowOutlineProvider
 * @Description provide shadow outline
 */
class ShadowOutlineProvider constructor(
    val mode: Int
) : ViewOutlineProvider() {

    override fun getOutline(view: View, outline: Outline) {
        when (mode) {
            0 -> {
                outline.setRect(0, 0, view.width, view.height)
            }

            // Uses measured size rather than laid-out size, so the outline follows the last
            // measure pass even if the layout has not yet applied it.
            1 -> {
                outline.setRoundRect(
                    0, 0, view.measuredWidth, view.measuredHeight, DimensionUtil.dipToPx(12f).toFloat()
                )
            }

            2 -> {
                MethodRecorder.i(17445)
                outline.setRoundRect(0, 0, view.width, view.height, 100f)
                MethodRecorder.o(17445)
            }

            3 -> {
                MethodRecorder.i(17442)
                outline.setRoundRect(0, 0, view.width, view.height, 100f)
                MethodRecorder.o(17442)
            }

            4 -> {
                MethodRecorder.i(14939)
                // 20 here is in pixels with no density scaling, unlike mode 5.
                outline.setRoundRect(0, 0, view.width, view.height, 20f)
                MethodRecorder.o(14939)
            }

            5 -> {
                MethodRecorder.i(5251)
                // With a density of 3 this gives a 60-pixel radius.
                val radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0f, view.resources.displayMetrics)
                outline.setRoundRect(0, 0, view.width, view.height, radius)
                MethodRecorder.o(5251)
            }

            6 -> {
                val width = view.width
                val height = view.height
                if (width != 0 && height != 0) {
                    // 0.3f is the value passed as the default when the theme does not supply
                    // popupWindowShadowAlpha.
                    val alpha = ThemeAttrResolver.getFloatAttr(
                        view.context, R.attr.popupWindowShadowAlpha, 0.3f
                    )
                    // Alpha is set before the background writes its outline, so a background whose
                    // getOutline sets its own alpha wins.
                    outline.setAlpha(alpha)
                    val background = view.background
                    if (background != null) {
                        background.getOutline(outline)
                    }
                }

            }

            else -> getCornerRadius100Outline(view, outline)
        }
    }

    private fun getCornerRadius100Outline(view: View, outline: Outline) {
        MethodRecorder.i(15162)
        outline.setRoundRect(0, 0, view.width, view.height, 100f)
        MethodRecorder.o(15162)
    }

}
