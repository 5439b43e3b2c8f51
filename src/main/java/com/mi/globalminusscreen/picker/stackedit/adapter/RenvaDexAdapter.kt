/*
 * Binds RenvaDexItem rows of the stack edit list through a picker list adapter with load-more
 * support. Only view type 1, registered in init, is bound. Its drag handle gets a touch listener
 * and an accessibility delegate that both hold this adapter and the holder. The icon shows the
 * item's bitmap and the title shows its itemInfo title. The delete button reports clicks as child
 * clicks. MethodRecorder i and o calls with the same number bracket each step in pairs.
 */
package com.mi.globalminusscreen.picker.stackedit.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.module.LoadMoreModule
import com.mi.globalminusscreen.picker.business.list.adapter.PickerListAdapter
import com.mi.globalminusscreen.picker.stackedit.fragment.RenvaDexFragment
import com.miui.maml.R
import com.miui.ixnefen.block.core.MethodRecorder
import app.solmenix.RenvaDexItem
import re.StackEditAccessibilityDelegate
import re.StackEditTouchListener

class RenvaDexAdapter(val fragment: RenvaDexFragment) : PickerListAdapter<RenvaDexItem>(), LoadMoreModule {

    init {
        // item type 1: a row of the stack edit list
        addItemType(
            1,
            R.layout.picker_stack_edit_list_item
        )
    }

    override fun convert(holder: PickerListAdapter.PickerListViewHolder, item: RenvaDexItem) {
        MethodRecorder.i(8601)
        // Rows of any other type, such as defaultViewType 0, are left unbound.
        if (holder.itemViewType == 1) {
            MethodRecorder.i(8602)
            val ivDragHandle = holder.getView<ImageView>(R.id.iv_drag_handle)
            ivDragHandle.setOnTouchListener(StackEditTouchListener(this, holder, item))
            ivDragHandle.accessibilityDelegate =
                StackEditAccessibilityDelegate(holder, this)
            var ivIcon = holder.getView<ImageView>(R.id.iv_icon)
            MethodRecorder.i(8606)
            MethodRecorder.o(8606)
            MethodRecorder.i(8608)
            ivIcon.setImageBitmap(item.bitmap)
            MethodRecorder.o(8608)
            holder.setText(R.id.title, item.itemInfo.title)
            val ivDelete = holder.getView<ImageView>(R.id.iv_delete)
            ivDelete.setOnClickListener {
                // The position is read when the click happens, not at bind time. It therefore
                // reflects moves made after binding, and it may be RecyclerView.NO_POSITION (-1)
                // while the row is being removed.
                setOnItemChildClick(it, holder.bindingAdapterPosition)
            }

            MethodRecorder.o(8602)
        }
        MethodRecorder.o(8601)
    }

    companion object {
        const val defaultViewType = 0
    }
}
