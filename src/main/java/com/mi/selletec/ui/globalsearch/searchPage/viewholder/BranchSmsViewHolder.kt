/*
 * Shows a search-results group of SMS rows, cut to visibleItemCount until expanded. bind builds a
 * fresh adapter, sets the title and chooses the full or cut list. updateItems then swaps the
 * adapter data between the full list and collapsedItems, so it needs bind to have run first.
 */
package com.mi.selletec.ui.globalsearch.searchPage.viewholder

import android.content.Context
import android.view.View
import app.search2.ContentItemProvider
import com.mi.selletec.common.bean.FinderContainer
import com.mi.selletec.common.bean.FinderEntity
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.searchBar.callBack.IViewMoreListener
import com.mi.selletec.ui.globalsearch.searchPage.bean.FinderExtendsGroupBean

class BranchSmsViewHolder(view: View) : BaseExpandableViewHolder(view) {
    private var adapter: ContentItemProvider? = null
    /**
     * Holds the first visibleItemCount elements of the current group, which collapsing restores.
     */
    private val collapsedItems = ArrayList<FinderEntity>()

    override fun bind(
        context: Context,
        group: Any?,
        listener: IViewMoreListener,
        position: Int,
        isShowMore: Boolean
    ) {
        // The non-null cast throws if group is null or of another type.
        val groupBean = group as FinderExtendsGroupBean<*>
        super.bind(context, groupBean, listener, position, isShowMore)
        adapter = ContentItemProvider(
            context,
            R.layout.selletec_ui_branch_sms_item,
            false
        )
        branchRecycler.isNestedScrollingEnabled = false
        branchRecycler.adapter = adapter
        titleView.text = groupBean.title

        // If data or its contents are null, itemList is null and no data is set on the new
        // adapter.
        val itemList = ((data as FinderExtendsGroupBean<*>?)?.contents as FinderContainer?)?.mElements
        if (itemList != null) {
            if (itemList.size > visibleItemCount) {
                // More is shown only when the list is longer than visibleItemCount and
                // isShowMore is false.
                updateViewMoreVisibility(!isShowMore)
                collapsedItems.clear()
                // With visibleItemCount 3 and five elements, elements 0 to 2 are copied.
                for (i in 0 until visibleItemCount) {
                    collapsedItems.add(itemList[i])
                }
                adapter?.setNewData(collapsedItems)
            } else {
                updateViewMoreVisibility(false)
                adapter?.setNewData(itemList)
            }
        }
    }

    /**
     * Expanded shows every element in data; otherwise the copy made by bind.
     */
    override fun updateItems(expanded: Boolean) {
        if (expanded) {
            val itemList = ((data as FinderExtendsGroupBean<*>?)?.contents as FinderContainer?)?.mElements
            if (itemList != null) {
                adapter?.setNewData(itemList)
            }
        } else {
            adapter?.setNewData(collapsedItems)
        }
    }
}
