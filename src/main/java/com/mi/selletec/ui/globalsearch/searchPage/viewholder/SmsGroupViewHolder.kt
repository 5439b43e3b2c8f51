/*
 * Binds a messages group into a nested list that shows the first visibleItemCount entries until
 * the group is expanded. bind casts the data and passes it to bindGroup. bindGroup creates a new
 * ContentItemProvider and fills either the preview list or the container's full element list. When
 * expanding, updateItems reads the full list from the bound data. When collapsing, it sets the
 * preview list.
 */
package com.mi.selletec.ui.globalsearch.searchPage.viewholder

import app.search2.ContentItemProvider
import android.content.Context
import android.view.View
import com.mi.selletec.common.bean.FinderContainer
import com.mi.selletec.common.bean.FinderEntity
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.searchBar.callBack.IViewMoreListener
import com.mi.selletec.ui.globalsearch.searchPage.bean.FinderExtendsGroupBean

/**
 * Shows at most visibleItemCount messages until the group is expanded.
 */
class SmsGroupViewHolder(view: View) : BaseExpandableViewHolder(view) {
    private var adapter: ContentItemProvider? = null
    /**
     * Holds the collapsed preview, not the full element list. bindGroup clears and refills it.
     */
    private var allElements = ArrayList<FinderEntity>()

    override fun updateItems(isExpand: Boolean) {
        // When expanding, a null container or a null element list leaves the adapter's data
        // unchanged.
        if (isExpand) {
            ((data as FinderExtendsGroupBean<*>?)?.contents as FinderContainer?)?.mElements
                ?.let { elements ->
                    adapter?.setNewData(elements)
                }
        } else {
            adapter?.setNewData(allElements)
        }
    }

    override fun bind(
        context: Context,
        data: Any?,
        listener: IViewMoreListener,
        position: Int,
        expanded: Boolean
    ) {
        // Throws ClassCastException when data is not a FinderExtendsGroupBean.
        bindGroup(
            context,
            data as FinderExtendsGroupBean<*>,
            listener,
            position,
            expanded
        )
    }

    fun bindGroup(
        context: Context,
        data: FinderExtendsGroupBean<*>,
        listener: IViewMoreListener,
        position: Int,
        expanded: Boolean
    ) {
        super.bind(context, data, listener, position, expanded)
        // A new provider is created on each bind, and then attached to the recycler just below.
        adapter = ContentItemProvider(
            context, R.layout.selletec_ui_branch_sms_item, false
        )
        branchRecycler.isNestedScrollingEnabled = false
        branchRecycler.adapter = adapter
        titleView.text = data.title

        ((this.data as FinderExtendsGroupBean<*>?)?.contents as FinderContainer?)?.mElements?.let { list ->
            if (list.size > visibleItemCount) {
                updateViewMoreVisibility(!expanded)
                allElements.clear()
                // With visibleItemCount = 3 and 5 messages, elements 0..2 are shown and the more
                // button appears only while collapsed.
                for (i in 0 until visibleItemCount) {
                    allElements.add(list[i])
                }
                adapter?.setNewData(allElements)
            } else {
                // A short list is shown whole, and the more button is hidden whatever expanded
                // says.
                updateViewMoreVisibility(false)
                adapter?.setNewData(list)
            }
        }
    }
}
