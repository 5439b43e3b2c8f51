package cardstate

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/**
 * Rounds a card row to its place in a group, as CardGroupAdapter.positionTypes gives it:
 * 1 a single card (all corners), 2 the top of a group, 4 the bottom, 0 and 3 no rounding.
 */
object CardStateHelper {

    @JvmStatic
    fun applyState(view: View, type: Int, radius: Float) {
        val roundTop = type == 1 || type == 2
        val roundBottom = type == 1 || type == 4
        if (radius <= 0f || (!roundTop && !roundBottom)) {
            view.clipToOutline = false
            view.outlineProvider = ViewOutlineProvider.BACKGROUND
            return
        }
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(v: View, outline: Outline) {
                // The unrounded end is pushed out by the radius, so only the rounded end's corners show.
                val extra = radius.toInt()
                val top = if (roundTop) 0 else -extra
                val bottom = if (roundBottom) v.height else v.height + extra
                outline.setRoundRect(0, top, v.width, bottom, radius)
            }
        }
        view.clipToOutline = true
    }
}
