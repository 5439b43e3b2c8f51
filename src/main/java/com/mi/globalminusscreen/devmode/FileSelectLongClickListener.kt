/*
 * Turns a long click into one of two actions. With key 0 it launches the document picker for any
 * MIME type; otherwise it starts a drag of the view's holder when dragging is enabled. Both
 * branches consume the click by returning true.
 */
package com.mi.globalminusscreen.devmode

import android.view.View
import com.chad.library.adapter.base.module.BaseDraggableModule

class FileSelectLongClickListener(private val target: Any, private val key: Int) :
    View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        return when (key) {
            0 -> {
                (target as DevImportMamlActivity).selectFileLauncher.launch(arrayOf("*/*"))
                true
            }
            else -> (target as BaseDraggableModule).run { if (isDragEnabled) itemTouchHelper.startDrag(view.getTag(com.mi.globalminusscreen.R.id.BaseQuickAdapter_viewholder_support) as androidx.recyclerview.widget.RecyclerView.ViewHolder); true }
        }
    }
}
