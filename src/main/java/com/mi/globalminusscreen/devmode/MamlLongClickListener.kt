/*
 * Long-click handler that, by mode, either launches the activity's file picker for any MIME type
 * or starts dragging the RecyclerView holder stored in the view's tag; both paths consume the
 * event.
 */
package com.mi.globalminusscreen.devmode

import android.view.View
import com.chad.library.adapter.base.module.BaseDraggableModule

class MamlLongClickListener(private val target: Any, private val mode: Int) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        when (mode) {
            0 -> (target as DevImportMamlActivity).selectFileLauncher.launch(arrayOf("*/*"))
            else -> return (target as BaseDraggableModule).run { if (isDragEnabled) itemTouchHelper.startDrag(v.getTag(com.mi.globalminusscreen.R.id.BaseQuickAdapter_viewholder_support) as androidx.recyclerview.widget.RecyclerView.ViewHolder); true }
        }
        return true
    }

}
