package app.edit.items

import android.graphics.Rect
import android.os.Bundle
import android.widget.EditText
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.customview.widget.ExploreByTouchHelper
import app.search.ui.ViewClickListener

/**
 * Accessibility for the drop-down icon of an edit field: the icon's padding zone (left when
 * isLeftSide, as DrawableClickListener takes it) is one virtual view with the given description,
 * and clicking it runs the same action as a tap on the icon. Hover events reach it through
 * HoverDispatcher.
 */
class EditTextHoverHelper(
    private val editText: EditText,
    private val isLeftSide: Boolean,
    private val description: String,
    private val clickAction: ViewClickListener
) : ExploreByTouchHelper(editText) {

    init {
        editText.setOnHoverListener(HoverDispatcher(this))
    }

    private fun iconBounds(): Rect = if (isLeftSide) {
        Rect(0, 0, editText.totalPaddingLeft, editText.height)
    } else {
        Rect(editText.width - editText.totalPaddingRight, 0, editText.width, editText.height)
    }

    override fun getVirtualViewAt(x: Float, y: Float): Int =
        if (iconBounds().contains(x.toInt(), y.toInt())) ICON_ID else INVALID_ID

    override fun getVisibleVirtualViews(virtualViewIds: MutableList<Int>) {
        virtualViewIds.add(ICON_ID)
    }

    override fun onPopulateNodeForVirtualView(virtualViewId: Int, node: AccessibilityNodeInfoCompat) {
        node.contentDescription = description
        node.addAction(AccessibilityNodeInfoCompat.ACTION_CLICK)
        // The node needs non-empty bounds, also before the field is laid out.
        val bounds = iconBounds()
        node.setBoundsInParent(if (bounds.isEmpty) Rect(0, 0, 1, 1) else bounds)
    }

    override fun onPerformActionForVirtualView(virtualViewId: Int, action: Int, arguments: Bundle?): Boolean {
        if (action != AccessibilityNodeInfoCompat.ACTION_CLICK) return false
        clickAction.onClick(editText)
        return true
    }

    companion object {
        private const val ICON_ID = 0
    }
}
