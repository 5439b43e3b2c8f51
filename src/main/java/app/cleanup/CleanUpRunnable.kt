package app.cleanup

import app.widget.drag.DragCallback
import app.widget.drag.DragObject

/**
 * The widget menu's delete clean-up when the drag gave no callback of its own (WidgetMenuEditItem):
 * the dragged card leaves the container it was picked from.
 */
class CleanUpRunnable(private val dragObject: DragObject) : DragCallback {
    override fun onCleanup() {
        val view = dragObject.view ?: return
        dragObject.dragInfo?.removeWidgets(listOf(view))
    }
}
