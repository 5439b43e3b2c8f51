/*
 * Shows one group of extended search results as a titled card with a nested list that can be
 * trimmed and expanded. Each bind builds a new adapter, calls super.bind first and then reads the
 * group's contents back through data. Overlong groups keep their first visibleItemCount items in
 * collapsedItems. updateItems later swaps between those items and the full contents. The
 * contactType stored during bind decides viewType2 and isCardType.
 */
package com.mi.selletec.ui.globalsearch.searchPage.viewholder

import android.content.Context
import android.view.View

import app.search2.SearchResultAdapter

import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.searchBar.callBack.IViewMoreListener
import com.mi.selletec.ui.globalsearch.searchPage.bean.ExtendsBean
import com.mi.selletec.ui.globalsearch.searchPage.bean.ExtendsGroupBean

class ExtendsGroupViewHolder2(itemView: View) : BaseExpandableViewHolder(itemView) {
    private var adapter: SearchResultAdapter? = null
    /**
     * Reused across binds and cleared before each refill, and the adapter is handed this same list
     * object.
     */
    private var collapsedItems = ArrayList<ExtendsBean>();
    private var contactType: Int = 0

    override fun bind(context: Context, group: Any?, listener: IViewMoreListener, pos :Int, isSearchMode: Boolean) {
        // A null group or one of another type throws here, before anything is bound.
        group as ExtendsGroupBean
        super.bind(context, group, listener, pos, isSearchMode)

        // A fresh adapter on every bind means no rows from a previously bound group carry over.
        adapter = SearchResultAdapter(
                context, R.layout.selletec_ui_branch_extends_item, group.contactType, false, isSearchMode
        )
        branchRecycler.apply {
            isNestedScrollingEnabled = false
            this.adapter = this@ExtendsGroupViewHolder2.adapter
        }
        titleView.text = group.title
        // Until the first bind this stays 0, so viewType2 returns -1 and isCardType is false.
        contactType = group.contactType

        val contents = (data as ExtendsGroupBean?)?.contents

        contents?.let {
            // Only overlong groups are trimmed to the first visibleItemCount items: with 5
            // contents and a count of 3, items 0 to 2 are shown. The more button never shows in
            // search mode.
            if (contents.size > visibleItemCount) {
                updateViewMoreVisibility(!isSearchMode)
                // store only logical collapsed items (with displayCount rule)
                collapsedItems.clear()
                for (i in 0 until visibleItemCount) {
                    collapsedItems.add(contents[i])
                }
                adapter?.setNewData(collapsedItems)
            } else {
                updateViewMoreVisibility(false)
                adapter?.setNewData(contents)
            }
        }
    }

    // branch id per contact type
    override val viewType2: Int get() {
        // For example, contactType 3 yields 30, and 0 or any unlisted type falls through to -1.
        return when (contactType) {
            2 -> 29
            3 -> 30
            else -> -1
        }
    }

    override val isCardType: Boolean get() {
        return contactType == 3 || contactType == 2
    }

    override fun updateItems(expand: Boolean) {
        if (expand) {
            // If data is null, the current rows are left as they are.
            val bean = data as ExtendsGroupBean?
            if (bean != null) adapter?.setNewData(bean.contents)
        } else {
            adapter?.setNewData(collapsedItems)
        }
    }
}
