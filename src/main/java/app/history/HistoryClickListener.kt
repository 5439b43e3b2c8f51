/*
 * Serves two history-screen controls chosen by mode: mode 0 works on the current selection and
 * builds a delete confirmation, and any other mode drives entering selection mode and select-all.
 * The mode 0 path collects the selected beans and passes their count to a plural message. It hands
 * those beans to DeleteConfirmListener, which performs the delete. The other path enters selection
 * mode on its first click, and later clicks toggle select-all using the edit icon's selected
 * state.
 */
package app.history

import android.view.View
import com.mi.ai.search.R
import com.mi.ai.search.business.answers.bean.AlteFenBean
import com.mi.globalminusscreen.devmode.DevModeDialogClickListener
import miuix.appcompat.app.k_2

class HistoryClickListener(
    val owner: AnswersHistoryView,
    val mode: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                val h = owner
                val selectedItems = ArrayList<AlteFenBean>()
                val adapter = h.adapter
                val items = adapter?.data
                if (items != null) {
                    for (item in items as List<AlteFenBean>) {
                        if (item.selected) selectedItems.add(item)
                    }
                }
                // With nothing selected, the click does nothing.
                if (selectedItems.isEmpty()) return
                val selectedCount = selectedItems.size
                val dialog = k_2(h.context)
                dialog.v(R.string.ai_answers_delete_history_dialog)
                // The count both picks the plural form and fills its placeholder, e.g. 3 selected
                // gives the form for 3 with 3 inserted.
                val qty = h.context.resources.getQuantityString(
                    R.plurals.ai_answers_delete_history_dialog_content, selectedCount, selectedCount
                )
                dialog.j(qty)
                dialog.r(
                    R.string.ai_answers_delete_history_dialog_confirm,
                    DeleteConfirmListener(selectedCount, h, selectedItems)
                )
                dialog.l(R.string.ai_answers_delete_history_dialog_cancel, DevModeDialogClickListener(7))
                dialog.z()
            }
            else -> {
                val h = owner
                // First click: turns on selection on the view and adapter, swaps the icons and
                // title, shows the header and footer bars, and starts the delete icon and text
                // disabled.
                if (!h.selectionMode) {
                    h.selectionMode = true
                    h.editIcon?.setImageResource(R.drawable.lib_ai_search_answers_history_all_selector)
                    h.adapter?.apply {
                        selectable = true
                        notifyDataSetChanged()
                    }
                    val title = h.context.resources.getString(R.string.ai_answers_history_select)
                    h.titleText?.text = title
                    h.headerBar?.visibility = View.VISIBLE
                    h.footerBar?.visibility = View.VISIBLE
                    h.backIcon?.setImageResource(R.drawable.lib_ai_search_answers_back)
                    h.deleteIcon?.isEnabled = false
                    h.deleteText?.isEnabled = false
                } else {
                    // Later clicks use the edit icon's selected state as the select-all toggle:
                    // when selected, it clears every row; otherwise it marks every row and reports
                    // the full count, e.g. 7 for 7 rows.
                    if (h.editIcon?.isSelected == true) {
                        h.editIcon?.isSelected = false
                        h.adapter?.clearSelection()
                    } else {
                        h.editIcon?.isSelected = true
                        h.adapter?.apply {
                            for (item in data as List<AlteFenBean>) {
                                item.selected = true
                            }
                            selectionCallback?.onSelectedCountChanged(data.size)
                            notifyDataSetChanged()
                        }
                    }
                }
            }
        }
    }

}
