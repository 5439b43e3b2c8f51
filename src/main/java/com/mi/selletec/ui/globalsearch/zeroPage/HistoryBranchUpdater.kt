/*
 * Keeps the history section of a search zero page's adapter in step with a list of History
 * records. Keywords become HistoryEntity items, then the adapter's type 3 branch is refreshed in
 * place, inserted if absent, or removed when the list is empty, each change followed by its
 * matching notify call.
 */
package com.mi.selletec.ui.globalsearch.zeroPage

import com.mi.selletec.ui.globalsearch.zeroPage.bean.BranchMaskListItem
import com.mi.selletec.ui.globalsearch.zeroPage.history.History
import com.mi.selletec.ui.globalsearch.zeroPage.history.HistoryEntity
import finder.config.SearchConfig

fun updateHistoryBranch(page: SearchZeroPage, oldList: List<History>) {
    val list = ArrayList<HistoryEntity>()
    for (history in oldList) {
        val showData = HistoryEntity(history.keyword)
        list.add(showData)
    }
    // With this preference off (it defaults to on), the adapter is left as it is.
    if (SearchConfig.getBooleanPref("search_history_is_open_or_not", true)) {
        page.adapter?.let {
            // Every adapter item is cast to BranchMaskListItem here; -1 means no history branch
            // exists yet.
            val historyIndex = it.data.indexOfFirst { item -> (item as BranchMaskListItem<*>).type == 3 }
            val oldBranch: BranchMaskListItem<HistoryEntity>? =
                if (historyIndex > -1) it.data[historyIndex] as BranchMaskListItem<HistoryEntity> else null

            if (list.isNotEmpty()) {
                if (oldBranch != null) {
                    oldBranch.data = list
                    it.notifyItemChanged(historyIndex)
                } else {
                    val newBranch = BranchMaskListItem(
                        3,
                        list
                    )
                    val newBranchType = newBranch.itemType
                    page.adapter?.let {
                        // Matches the last item with a smaller itemType so branches stay ordered;
                        // e.g. itemTypes 1, 2, 5 and a new value between 2 and 5 match position 1,
                        // inserting at 2.
                        val index = it.data.findLast { (it as BranchMaskListItem<*>).itemType < newBranchType }

                        if (index != null) {
                            val indexOf = it.data.indexOf(index)
                            it.data.add(indexOf + 1, newBranch)
                            it.notifyItemInserted(indexOf + 1)
                            if (it.data.size == 1) it.notifyDataSetChanged()
                        } else {
                            it.data.add(0, newBranch)
                            it.notifyItemInserted(0)
                            if (it.data.size == 1) it.notifyDataSetChanged()
                        }
                    }
                }
            } else {
                if (oldBranch != null) {
                    // The position is read before removal because notifyItemRemoved needs it; if
                    // it is not found, the whole list is refreshed.
                    val indexOf = it.data.indexOf(oldBranch)
                    it.data.remove(oldBranch)
                    if (indexOf != -1) {
                        it.notifyItemRemoved(indexOf)
                    } else {
                        it.notifyDataSetChanged()
                    }
                }
            }
        }
    }
}
