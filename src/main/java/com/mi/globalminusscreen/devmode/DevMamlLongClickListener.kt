/*
 * A long-click listener shared by two kinds of owner, chosen by type. Type 0 casts the owner to
 * DevImportMamlActivity and launches its document picker for any MIME type. Every other type casts
 * the owner to BaseDraggableModule and starts dragging the view holder stored in the view's tag
 * when dragging is enabled. Both branches consume the long click by returning true.
 */
package com.mi.globalminusscreen.devmode

import android.view.View
import com.chad.library.adapter.base.module.BaseDraggableModule
import com.miui.ixnefen.block.core.MethodRecorder

class DevMamlLongClickListener(val owner: Any, val type: Int) :
    View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        val view = v
        when(type) {
            0 -> {
                MethodRecorder.i(5444)
                (owner as DevImportMamlActivity).selectFileLauncher.launch(arrayOf("*/*"))
                MethodRecorder.o(5444)
                return true
            }
        }
        // The owner must match the type, or the cast throws ClassCastException.
        return (owner as BaseDraggableModule).run { if (isDragEnabled) itemTouchHelper.startDrag(view?.getTag(com.mi.globalminusscreen.R.id.BaseQuickAdapter_viewholder_support) as androidx.recyclerview.widget.RecyclerView.ViewHolder); true }
    }
}
