/*
 * Supplies a view outline chosen by mode. Modes 2 and 3 round only the two top corners by building
 * a Path; mode 2 passes it to setPath and mode 3 to setConvexPath. Every other mode uses a full
 * rounded rectangle with radius. The no-argument constructor gives mode 2 with radius 0, which
 * means square corners. Radius is a var, so a new value applies the next time the outline is
 * queried.
 */
package com.mi.ai.search.business.answers.view

import android.graphics.Outline
import android.graphics.Path
import android.graphics.RectF
import android.view.View
import android.view.ViewOutlineProvider
import com.miui.ixnefen.block.core.MethodRecorder

/**
 * @ClassName RoundedOutlineProvider
 * @Description rounded corners provider
 */
class RoundedOutlineProvider private constructor(
    val mode: Int, var radius: Float
) : ViewOutlineProvider() {

    constructor() : this(2, 0f)

    /**
     * Takes radius first and mode second, and forwards them in the primary constructor's order.
     * Swapping the arguments picks a different overload.
     */
    constructor(radius: Float, mode: Int) : this(mode, radius)

    constructor(mode: Int, radius: Float, flag: Boolean) : this(mode, radius)

    override fun getOutline(view: View, outline: Outline) {
        when (mode) {
            0 -> outline.setRoundRect(0, 0, view.width, view.height, radius)
            1 -> outline.setRoundRect(0, 0, view.width, view.height, radius)
            2 -> getTopRoundRect(view, outline)
            3 -> getTopRoundRectConvexPath(view, outline)
            4 -> outline.setRoundRect(0, 0, view.width, view.height, radius)
            5 -> outline.setRoundRect(0, 0, view.width, view.height, radius)
            else -> outline.setRoundRect(0, 0, view.width, view.height, radius)
        }
    }

    private fun getTopRoundRect(view: View, outline: Outline) {
        MethodRecorder.i(15819)
        val height = view.height
        val width = view.width
        // Path radii come as x/y pairs for the top-left, top-right, bottom-right and bottom-left
        // corners. Only the first two corners get radius, so the bottom edge stays square.
        val radii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
        val path = Path()
        path.addRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), radii, Path.Direction.CW)
        outline.setPath(path)
        MethodRecorder.o(15819)
    }

    /**
     * Builds the same top-rounded shape as getTopRoundRect, but passes it to setConvexPath.
     */
    private fun getTopRoundRectConvexPath(view: View, outline: Outline) {
        val path = Path()
        val width = view.width
        val height = view.height
        val radii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
        path.addRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), radii, Path.Direction.CW)
        outline.setConvexPath(path)
    }

}
