/*
 * Shows a ShortcutsGroupBean as an expandable list of shortcuts in a nested RecyclerView. bind
 * builds a ShortcutItemProvider and, when the group has more than visibleItemCount entries, copies
 * that many into collapsedInfos. updateItems later switches between that copy and the bean's full
 * infoList. Every list change goes through setInfos, which defers the update while the
 * RecyclerView is computing layout.
 */
package com.mi.selletec.ui.globalsearch.searchPage.viewholder

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.search2.ShortcutItemProvider
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.searchBar.callBack.IViewMoreListener
import com.mi.selletec.ui.globalsearch.searchPage.bean.ShortcutsGroupBean

class ShortcutsViewHolder constructor(view: View) : BaseExpandableViewHolder(view) {

    /**
     * Reused across binds; it is cleared and refilled only when a group exceeds visibleItemCount.
     */
    private val collapsedInfos = ArrayList<Any>()
    private var adapter: ShortcutItemProvider? = null

    override fun updateItems(isExpanded: Boolean) {
        if (isExpanded) {
            (data as ShortcutsGroupBean?)?.let {
                setInfos(adapter, it.infoList)
            }
        } else {
            setInfos(adapter, collapsedInfos)
        }
    }

    override fun bind(
        context: Context,
        group: Any?,
        listener: IViewMoreListener,
        headerPosition: Int,
        isExpanded: Boolean
    ) {
        // Throws if group is null or is not a ShortcutsGroupBean.
        val containerBean = group as ShortcutsGroupBean
        super.bind(context, containerBean, listener, headerPosition, isExpanded)
        adapter = ShortcutItemProvider(
            context,
            R.layout.selletec_ui_item_search_shortcuts,
            false
        )
        branchRecycler.apply {
            isNestedScrollingEnabled = false
            adapter = this@ShortcutsViewHolder.adapter
        }
        titleView.text = containerBean.title
        (data as ShortcutsGroupBean?)?.let { bean ->
            val allItems = bean.infoList ?: return@let
            // Reads the base class's data rather than group; a null bean or a null infoList leaves
            // the new provider with no data set here.
            if (allItems.size > visibleItemCount) {
                updateViewMoreVisibility(showViewMore = !isExpanded)
                collapsedInfos.clear()
                val maxItems = visibleItemCount
                for (i in 0 until maxItems) {
                    collapsedInfos.add(allItems[i])
                }
                setInfos(adapter, collapsedInfos)
            } else {
                updateViewMoreVisibility(showViewMore = false)
                setInfos(adapter, allItems)
            }
        }
    }

    fun setInfos(provider: ShortcutItemProvider?, list: List<Any>?) {
        // RecyclerView rejects adapter changes while it computes a layout, so in that case the
        // update is posted to run after the pass.
        if (branchRecycler.isComputingLayout) {
            branchRecycler.post { provider?.setNewData(list) }
        } else {
            provider?.setNewData(list)
        }
    }
}
