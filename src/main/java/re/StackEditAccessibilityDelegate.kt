package re

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import androidx.recyclerview.widget.RecyclerView
import com.mi.globalminusscreen.picker.business.list.adapter.PickerListAdapter
import com.mi.globalminusscreen.picker.stackedit.adapter.RenvaDexAdapter

/**
 * The drag handle of a stack edit row is an icon without text: screen readers read it with the
 * title of the row it drags, taken when the node is built so it follows the row after moves.
 */
class StackEditAccessibilityDelegate(
    private val holder: PickerListAdapter.PickerListViewHolder,
    private val adapter: RenvaDexAdapter
) : View.AccessibilityDelegate() {
    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        val position = holder.bindingAdapterPosition
        if (position != RecyclerView.NO_POSITION) {
            info.contentDescription = adapter.getItem(position).itemInfo.title
        }
    }
}
