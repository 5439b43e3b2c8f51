package task

import android.graphics.Rect
import android.view.View
import com.mi.globalminusscreen.homepage.cell.view.ScrollCellLayout

/**
 * Posted by ScrollCellLayout.addWidget (kind 21) for a widget added with autoLocate: once the
 * widget is laid out, the list scrolls by the least amount that brings it inside the visible
 * bounds captured when it was added.
 */
class LocateRunnable(
    private val target: Any?,
    private val kind: Int,
    private val view: View,
    private val bounds: Rect
) : Runnable {

    override fun run() {
        val layout = target as? ScrollCellLayout ?: return
        val location = IntArray(2)
        view.getLocationInWindow(location)
        val top = location[1]
        val bottom = top + view.height
        if (bottom > bounds.bottom) {
            layout.smoothScrollYBy(minOf(bottom - bounds.bottom, top - bounds.top))
        } else if (top < bounds.top) {
            layout.smoothScrollYBy(top - bounds.top)
        }
    }
}
