package com.mi.selletec.ui.globalsearch.searchPage.viewholder

import app.search.adapter.SearchClickContext
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.pair2.SearchPageCard
import cards.SearchPageItem
import com.mi.selletec.ui.globalsearch.searchBar.callBack.IViewMoreListener
import com.mi.selletec.ui.globalsearch.searchPage.bean.FinderExtendsGroupBean
import decoration.SpacingItemDecoration
import kotlin.reflect.x_2
import searchable.SearchableContainer
import searchable.SearchableEntity

/**
 * Binds a titled group of searchable entities, swapping between the full list and a shortened page
 * on expand and collapse.
 */
class ExtendsGroupViewHolder(view: View) : BaseExpandableViewHolder(view) {

    private var allItems = arrayListOf<SearchPageItem>()
    private var collapsedItems = arrayListOf<SearchPageItem>()

    var adapter: SearchClickContext? = null
    var itemType = 0

    override val viewType2: Int get() {
        when (itemViewType) {
            8 -> {
                return 8
            }
            4 -> {
                return 29
            }
            else -> {
                return -1
            }
        }
    }

    override val isCardType: Boolean get() {
        return itemViewType == 8 ||
            itemViewType == 4
    }

    override fun updateItems(isExpanded: Boolean) {
        if (isExpanded) {
            adapter?.setNewData(allItems)
        } else {
            adapter?.setNewData(collapsedItems)
        }
    }

    override fun bind(
        context: Context,
        groupEntity: Any?,
        listener: IViewMoreListener,
        p2: Int,
        isExpanded: Boolean
    ) {
        // Throws ClassCastException for any entity that is not a FinderExtendsGroupBean.
        groupEntity as FinderExtendsGroupBean<*>
        bindGroup(context,groupEntity,listener,p2, isExpanded)
    }

    fun bindGroup(
        context: Context,
        groupEntity: FinderExtendsGroupBean<*>,
        listener: IViewMoreListener,
        p2: Int,
        isExpanded: Boolean
    ) {
        super.bind(context, groupEntity, listener, p2, isExpanded)
        val searchPageCard = groupEntity.contents as SearchPageCard
        // A new adapter is created on every bind, carrying the current expanded state.
        adapter = SearchClickContext(
            context,
            searchPageCard.container,
            groupEntity.source,
            false, isExpanded
        )
        itemType = searchPageCard.type
        val extensionBeans = searchPageCard.container.mElements
        // Elements that are not SearchableEntity are dropped; null mElements yields an empty list.
        val finderEntities = extensionBeans?.filterIsInstance<SearchableEntity>()
        val list = ArrayList<SearchPageItem>()
        finderEntities?.forEach {
            list.add(SearchPageItem(itemType, it))
        }

        allItems = list

        branchRecycler.isNestedScrollingEnabled = false
        branchRecycler.adapter = adapter
        titleView.text = groupEntity.title
        if (searchPageCard.container is SearchableContainer &&
            (searchPageCard.container as SearchableContainer).showIcon &&
            (searchPageCard.container as SearchableContainer).icon != null
        ) {
            sourceIcon?.visibility = View.VISIBLE
            sourceIcon?.setImageDrawable((searchPageCard.container as SearchableContainer).icon)
        } else {
            sourceIcon?.visibility = View.GONE
        }
        itemType.let {
            // The holder is rebound on recycling, so the previous decoration is removed first;
            // otherwise spacing would stack. Only index 0 is removed, so at most one decoration is
            // expected.
            if (branchRecycler.itemDecorationCount != 0) {
                branchRecycler.removeItemDecorationAt(0)
            }
            // Type 43 is a horizontal strip with no side padding and spacing from x_2.G(12); all
            // other types use a vertical list padded by x_2.G(16).
            if (it == 43) {
                branchRecycler.setPadding(0, branchRecycler.paddingTop, 0, branchRecycler.paddingBottom)
                branchRecycler.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                val spacing = x_2.G(12)
                branchRecycler.addItemDecoration(SpacingItemDecoration(spacing, 0))
            } else {
                branchRecycler.setPadding(x_2.G(16), branchRecycler.paddingTop, x_2.G(16), branchRecycler.paddingBottom)
                branchRecycler.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            }
        }

        // Type 43 never collapses. For other types, if getPageSize() is 3 and there are 5 items,
        // only the first 3 are shown.
        if (allItems.size > getPageSize() && itemType != 43) {
            // View-more shows only while collapsed.
            updateViewMore(!isExpanded)
            collapsedItems = ArrayList(allItems.take(getPageSize()))
            adapter?.setNewData(collapsedItems)
        } else {
            updateViewMore(false)
            adapter?.setNewData(allItems)
        }
    }
}
