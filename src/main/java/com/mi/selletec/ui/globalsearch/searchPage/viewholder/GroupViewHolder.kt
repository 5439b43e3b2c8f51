/*
 * Turns a search group whose contents is a SearchableContainerBean into a titled nested list of
 * booking items with dividers. bindGroup keeps only the container's SearchResultEntity elements
 * and wraps each one as a SearchableItemBean in itemList. It then sets the title, the source icon
 * and a single divider decoration, and submits either the first visibleItemCount items or all of
 * them. updateItems later switches between itemList and visibleList. Every adapter update goes
 * through submitList, which defers it while the RecyclerView is in a layout pass, and bindGroup
 * must run before updateItems because itemList is lateinit.
 */
package com.mi.selletec.ui.globalsearch.searchPage.viewholder

import android.content.Context
import android.view.View
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.searchBar.callBack.IViewMoreListener
import com.mi.selletec.ui.globalsearch.searchPage.bean.FinderExtendsGroupBean
import animation.DividerWithoutLastDecoration
import androidx.core.content.ContextCompat
import app.finder.bean.AppContainer
import app.finder.bean.SearchResultEntity
import app.search3.SearchableContainerBean
import app.search3.SearchableItemBean
import app.search2.BookingItemProvider

class GroupViewHolder(view: View) : BaseExpandableViewHolder(view) {
    private var adapter: BookingItemProvider? = null
    /**
     * Nothing in this class reassigns it, so every wrapped item gets view type 0.
     */
    private var itemViewType:Int = 0
    private lateinit var itemList:ArrayList<SearchableItemBean>
    private val visibleList:ArrayList<SearchableItemBean> = ArrayList()

    /**
     * With isShowAll true the full itemList is shown only while data is non-null; with false,
     * visibleList from the last bindGroup is shown.
     */
    override fun updateItems(isShowAll: Boolean) {
        if (isShowAll) {
            val groupBean = data as FinderExtendsGroupBean<*>?
            if (groupBean != null) {
                submitList(adapter, itemList)
            }
        } else {
            submitList(adapter, visibleList)
        }
    }

    override fun bind(
        context: Context,
        item: Any?,
        iDebounceClick: IViewMoreListener,
        position: Int,
        isShowAll: Boolean,
    ) {
        bindGroup(context, item as FinderExtendsGroupBean<*>, iDebounceClick, position, isShowAll)
    }

    private fun submitList(
        adapter: BookingItemProvider?,
        itemList: List<Any?>,
    ) {
        // RecyclerView throws an IllegalStateException if its adapter data changes while it
        // computes layout, so the update is posted to run after the current pass.
        if (branchRecycler.isComputingLayout) {
            // The iRecyclerView is in a computing layout state, defer submitList
            branchRecycler.post { adapter?.setNewData(itemList) }
        } else {
            // Safe to call submitList immediately
            adapter?.setNewData(itemList)
        }
    }

    fun bindGroup(
        context: Context,
        item: FinderExtendsGroupBean<*>,
        iViewMoreListener: IViewMoreListener,
        position: Int,
        isShowAll: Boolean,
    ) {
        super.bind(context, item, iViewMoreListener, position, isShowAll)

        adapter = BookingItemProvider(context,R.layout.selletec_ui_branch_searchable_booking_item)
        // Throws if the group's contents is not a SearchableContainerBean.
        val searchableContainer =  item.contents as SearchableContainerBean
        val searchableGroup = searchableContainer.searchableGroup
        var searchResultsEntities: ArrayList<SearchResultEntity>? = null
        // Elements that are not SearchResultEntity are dropped: from [entity, other, entity], two
        // items remain. A null element list gives an empty itemList.
        if (searchableGroup.mElements != null) {
            searchResultsEntities = ArrayList()
            for (entity in searchableGroup.mElements) {
                if (entity is SearchResultEntity) {
                    searchResultsEntities.add(entity)
                }
            }
        }
        val searchableItemBeans: ArrayList<SearchableItemBean> = ArrayList<SearchableItemBean>()
        if (searchResultsEntities != null) {
            for (searchResultsEntity in searchResultsEntities) {
                searchableItemBeans.add(SearchableItemBean(itemViewType, searchResultsEntity))
            }
        }
        this.itemList = searchableItemBeans
        val iRecyclerView = branchRecycler
        iRecyclerView.isNestedScrollingEnabled = false
        branchRecycler.adapter = adapter

        //设置Title
        titleView.text = item.title


        //设置来源
        if (searchableGroup is AppContainer && searchableGroup.selected && searchableGroup.icon != null) {
            sourceIcon?.setVisibility(View.VISIBLE)
            sourceIcon?.setImageDrawable(
                searchableGroup.icon)
        } else {
            sourceIcon?.setVisibility(View.GONE)
        }

        //设置分割线
        val drawable = ContextCompat.getDrawable(context, R.drawable.selletec_ui_booking_item_divider)
        // The loop runs backwards so that removing an index does not shift the ones still to
        // check. Removing old dividers first keeps repeated binds from stacking them.
        for (i in iRecyclerView.itemDecorationCount - 1 downTo 0) {
            if (iRecyclerView.getItemDecorationAt(i) is DividerWithoutLastDecoration) {
                iRecyclerView.removeItemDecorationAt(i)
            }
        }
        // If the drawable cannot be loaded, no divider is added.
        if (drawable != null) {
            val divider = DividerWithoutLastDecoration(iRecyclerView.context)
            divider.divider = drawable
            iRecyclerView.addItemDecoration(divider)
        }
        //如果数据列表超过可见条数的话只展示可见条数，并展开“查看更多按钮”
        if (itemList.size > visibleItemCount) {
            // With visibleItemCount 3 and five items, indices 0 to 2 go into visibleList.
            updateViewMoreVisibility(!isShowAll)
            visibleList.clear()
            for (i in 0 until visibleItemCount) {
                visibleList.add(itemList[i])
            }
            submitList(adapter, visibleList)
        } else {
            updateViewMoreVisibility(false)
            submitList(adapter, itemList)
        }
    }
}
