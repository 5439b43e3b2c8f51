package re

import android.view.MotionEvent
import android.view.View
import app.solmenix.RenvaDexItem
import com.mi.globalminusscreen.picker.business.list.adapter.PickerListAdapter
import com.mi.globalminusscreen.picker.stackedit.adapter.RenvaDexAdapter

/**
 * The drag handle of a stack edit row. OperateStackDragCallback turns long-press drag off, so
 * touching the handle starts the row's drag through the fragment's ItemTouchHelper.
 */
class StackEditTouchListener(
    private val adapter: RenvaDexAdapter,
    private val holder: PickerListAdapter.PickerListViewHolder,
    item: RenvaDexItem
) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.actionMasked != MotionEvent.ACTION_DOWN) return false
        adapter.fragment.itemTouchHelper.startDrag(holder)
        return true
    }
}
