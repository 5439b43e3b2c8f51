package com.mi.globalminusscreen.devmode

import android.view.View
import com.chad.library.adapter.base.module.BaseDraggableModule
import com.miui.ixnefen.block.core.MethodRecorder

class ImportLongClickListener(
    private val target: Any,
    private val kind: Int
) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        return when (kind) {
            0 -> {
                MethodRecorder.i(991)
                (target as DevImportMamlActivity).selectFileLauncher.launch(arrayOf("*/*"))
                MethodRecorder.o(991)
                // Both modes return true, which consumes the long press, even when dragging is off
                // and no drag starts.
                true
            }

            else -> (target as BaseDraggableModule).run { if (isDragEnabled) itemTouchHelper.startDrag(v.getTag(com.mi.globalminusscreen.R.id.BaseQuickAdapter_viewholder_support) as androidx.recyclerview.widget.RecyclerView.ViewHolder); true }
        }
    }
}
