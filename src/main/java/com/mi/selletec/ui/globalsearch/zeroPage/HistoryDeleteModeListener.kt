package com.mi.selletec.ui.globalsearch.zeroPage

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.mi.selletec.ui.R
import kotlin.jvm.internal.Ref

/**
 * The search-history row's delete mode, shared through [deleteMode] with the clear button and the
 * history chips. Kind 2 (a chip's long click) enters delete mode: the finish button shows and each
 * chip gets the trailing delete icon. Any other kind (the finish button's click) leaves it again.
 */
class HistoryDeleteModeListener(
    val deleteMode: Ref.BooleanRef,
    val kind: Int,
    val finishBtn: View,
    val container: LinearLayout?
) : View.OnClickListener, View.OnLongClickListener {

    override fun onClick(view: View?) {
        setDeleteMode(kind == 2)
    }

    override fun onLongClick(view: View?): Boolean {
        setDeleteMode(kind == 2)
        return true
    }

    private fun setDeleteMode(on: Boolean) {
        deleteMode.element = on
        finishBtn.visibility = if (on) View.VISIBLE else View.GONE
        val parent = container ?: return
        val icon = if (on) R.drawable.selletec_ui_ic_delete_history_item else 0
        for (i in 0 until parent.childCount) {
            (parent.getChildAt(i) as? TextView)?.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, icon, 0)
        }
    }
}
