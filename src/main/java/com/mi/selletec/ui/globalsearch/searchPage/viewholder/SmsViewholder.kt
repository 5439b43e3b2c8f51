/*
 * Shows an SMS result group with a view-more toggle. bindGroup builds a new ContentItemProvider on
 * every bind and then reads the FinderContainer elements of the bound data. It shows either the
 * first visibleItemCount of them, copied into limitedItems, or all of them. updateItems reads the
 * same elements from data again to expand, or puts limitedItems back to collapse.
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

class SmsViewholder(view: View) : BaseExpandableViewHolder(view) {
    private var adapter: ContentItemProvider? = null
    /**
     * Cleared and refilled only when the group has more than visibleItemCount elements.
     */
    private val limitedItems = ArrayList<FinderEntity>()

    override fun updateItems(expand: Boolean) {
        if (expand) {
            // When expanding, if data is not a FinderExtendsGroupBean, its contents are not a
            // FinderContainer, or its elements are null, the adapter keeps its current list.
            data.let { b ->
                var group = b as? FinderExtendsGroupBean<*>
                (group?.contents as? FinderContainer)?.let { finderGroup ->
                    finderGroup.mElements?.let { items ->
                        adapter?.setNewData(items)
                    }
                }
            }
        } else {
            adapter?.setNewData(limitedItems)
        }
    }

    override fun bind(
        context: Context,
        o: Any?,
        listener: IViewMoreListener,
        position: Int,
        reportEnabled: Boolean
    ) {
        bindGroup(context, o as FinderExtendsGroupBean<*>, listener, position, reportEnabled)
    }


    private fun bindGroup(
        context: Context,
        group: FinderExtendsGroupBean<*>,
        listener: IViewMoreListener,
        position: Int,
        reportEnabled: Boolean
    ) {
        super.bind(context, group, listener, position, reportEnabled)

        // A new adapter on each bind means nothing from a recycled holder's previous group stays
        // in the adapter.
        adapter = ContentItemProvider(context, R.layout.selletec_ui_branch_sms_item, false)
        branchRecycler.isNestedScrollingEnabled = false
        branchRecycler.adapter = adapter

        val title = group.title
        titleView.text = title

        // If the cast of data fails or its elements are null, the new adapter is given no data.
        data.let { bean ->
            var group = bean as? FinderExtendsGroupBean<*>
            (group?.contents as? FinderContainer)?.let { finderGroup ->
                finderGroup.mElements?.let { items ->
                    if (items.size > visibleItemCount) {
                        // View more appears only when reporting is off. For example, with
                        // visibleItemCount 3 and 5 messages, messages 0 to 2 are shown first.
                        updateViewMoreVisibility(!reportEnabled)
                        limitedItems.clear()
                        // 显示前N项
                        for (i in 0 until visibleItemCount) {
                            limitedItems.add(items[i])
                        }
                        adapter?.setNewData(limitedItems)
                    } else {
                        updateViewMoreVisibility(false)
                        adapter?.setNewData(items)
                    }
                }
            }
        }
    }
}
