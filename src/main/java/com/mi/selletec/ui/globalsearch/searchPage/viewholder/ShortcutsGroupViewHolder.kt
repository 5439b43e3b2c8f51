/*
 * Binds a shortcuts group into a nested list that shows the first visibleItemCount entries until
 * the group is expanded. bind casts the data, creates a new ShortcutItemProvider, and fills either
 * previewItems or the full infoList. updateItems switches between the two, and it reads the full
 * list from the bound data each time. Every list change goes through updateList.
 */
package com.mi.selletec.ui.globalsearch.searchPage.viewholder

import app.search2.ShortcutItemProvider
import android.content.Context
import android.view.View
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.searchBar.callBack.IViewMoreListener
import com.mi.selletec.ui.globalsearch.searchPage.bean.ShortcutsGroupBean

/**
 * Shortcut list showing at most visibleItemCount entries until expanded.
 */
class ShortcutsGroupViewHolder(view: View) : BaseExpandableViewHolder(view) {
    private var adapter: ShortcutItemProvider? = null
    /**
     * Reused across binds: bind clears and refills this list instead of creating a new one.
     */
    private var previewItems: ArrayList<Any> = ArrayList()

    override fun updateItems(isExpand: Boolean) {
        if (isExpand) {
            (data as ShortcutsGroupBean?)?.let { group ->
                updateList(adapter, group.infoList)
            }
        } else {
            updateList(adapter, previewItems)
        }
    }
    override fun bind(
        context: Context,
        data: Any?,
        listener: IViewMoreListener,
        position: Int,
        expanded: Boolean
    ) {
        // Smart-casts data for the rest of the method, and throws ClassCastException for any other
        // type.
        data as ShortcutsGroupBean
        super.bind(context, data, listener, position, expanded)
        adapter = ShortcutItemProvider(
            context, R.layout.selletec_ui_item_search_shortcuts, false
        )
        branchRecycler.isNestedScrollingEnabled = false
        branchRecycler.adapter = adapter
        titleView.text = data.title

        (this.data as ShortcutsGroupBean?)?.infoList?.let { list ->
            if (list.size > visibleItemCount) {
                // The more button is shown only while collapsed. Expanding later changes only the
                // list, through updateItems.
                updateViewMoreVisibility(!expanded)
                previewItems.clear()
                for (i in 0 until visibleItemCount) {
                    previewItems.add(list[i])
                }
                updateList(adapter, previewItems)
            } else {
                updateViewMoreVisibility(false)
                updateList(adapter, list)
            }
        }
    }

    /**
     * Posts the update when the RecyclerView is in the middle of layout, because adapter change
     * notifications are not allowed then. Otherwise the update is applied at once.
     */
    private fun updateList(shortcutAdapter: ShortcutItemProvider?, list: List<*>?) {
        if (branchRecycler.isComputingLayout) {
            branchRecycler.post { shortcutAdapter?.setNewData(list) }
        } else {
            shortcutAdapter?.setNewData(list)
        }
    }
}
