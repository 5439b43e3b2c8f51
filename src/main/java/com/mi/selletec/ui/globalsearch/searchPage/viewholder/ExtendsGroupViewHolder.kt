/*
 * Binds one search result group into a nested list. The group's SearchableContainerBean supplies
 * elements, which are wrapped as SearchableItemBean with the container's searchableType and handed
 * to a new SearchableAdapter. bindGroup sets the title, source icon, layout direction and spacing.
 * It then keeps two lists, the full one and a prefix of visibleItemCount items, so updateItems can
 * swap between them when the group expands or collapses. Until a bind has created the adapter,
 * updateItems does nothing, because its safe calls skip a null adapter.
 */
package com.mi.selletec.ui.globalsearch.searchPage.viewholder

import app.search2.SearchableAdapter
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.search3.SearchableContainerBean
import app.search3.SearchableItemBean
import com.mi.selletec.ui.globalsearch.searchBar.callBack.IViewMoreListener
import com.mi.selletec.ui.globalsearch.searchPage.bean.FinderExtendsGroupBean
import app.ui.decoration.SpacingItemDecoration
import androidx.camera.core.impl.utils.CommonUtils.Companion.scaleIntByDensity
import app.finder.bean.AppContainer
import app.finder.bean.SearchResultEntity

class ExtendsGroupViewHolder(view: View) : BaseExpandableViewHolder(view) {

    /**
     * Full wrapped list from the last bind, shown when the group is expanded.
     */
    private var allItems = arrayListOf<SearchableItemBean>()
    /**
     * The first visibleItemCount items of allItems, rebuilt only when the list is longer than
     * that, and shown when the group is collapsed.
     */
    private var collapsedItems = arrayListOf<SearchableItemBean>()

    var adapter: SearchableAdapter? = null
    var itemType = 0

    /**
     * Maps itemViewType 8 to 8 and 4 to 29; any other value gives -1.
     */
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

    /**
     * True for exactly the two itemViewType values that viewType2 maps to a non-negative result.
     */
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
        // The cast throws for null or for any other type; after it, groupEntity is smart-cast for
        // the call below.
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
        val searchPageCard = groupEntity.contents as SearchableContainerBean
        // A new adapter is built on every bind and replaces any adapter left from a group bound
        // earlier to this holder.
        adapter = SearchableAdapter(
            context,
            searchPageCard.searchableGroup,
            groupEntity.source,
            false, isExpanded
        )
        itemType = searchPageCard.searchableType
        val extensionBeans = searchPageCard.searchableGroup.mElements
        // Elements that are not SearchResultEntity are dropped; null mElements yields an empty list.
        val finderEntities = extensionBeans?.filterIsInstance<SearchResultEntity>()
        val list = ArrayList<SearchableItemBean>()
        finderEntities?.forEach {
            list.add(SearchableItemBean(itemType, it))
        }

        allItems = list

        branchRecycler.isNestedScrollingEnabled = false
        branchRecycler.adapter = adapter
        titleView.text = groupEntity.title
        // The icon shows only when the group is an AppContainer that is selected and has an icon.
        // Otherwise it is hidden, so a reused holder does not keep an earlier group's icon.
        if (searchPageCard.searchableGroup is AppContainer &&
            (searchPageCard.searchableGroup as AppContainer).selected &&
            (searchPageCard.searchableGroup as AppContainer).icon != null
        ) {
            sourceIcon?.visibility = View.VISIBLE
            sourceIcon?.setImageDrawable((searchPageCard.searchableGroup as AppContainer).icon)
        } else {
            sourceIcon?.visibility = View.GONE
        }
        itemType.let {
            // Only index 0 is cleared, which removes the single spacing decoration that type 43
            // adds, so rebinding does not stack decorations.
            if (branchRecycler.itemDecorationCount != 0) {
                branchRecycler.removeItemDecorationAt(0)
            }
            // Type 43 is a horizontal strip with no side padding and spacing from 12 dp; all
            // other types use a vertical list padded by 16 dp.
            if (it == 43) {
                branchRecycler.setPadding(0, branchRecycler.paddingTop, 0, branchRecycler.paddingBottom)
                branchRecycler.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                val spacing = 12.scaleIntByDensity()
                branchRecycler.addItemDecoration(SpacingItemDecoration(spacing, 0))
            } else {
                branchRecycler.setPadding(16.scaleIntByDensity(), branchRecycler.paddingTop, 16.scaleIntByDensity(), branchRecycler.paddingBottom)
                branchRecycler.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            }
        }

        // Type 43 never collapses. For other types, if visibleItemCount is 3 and there are 5 items,
        // only the first 3 are shown.
        if (allItems.size > visibleItemCount && itemType != 43) {
            // View-more is offered only while the group is collapsed.
            updateViewMoreVisibility(!isExpanded)
            collapsedItems = ArrayList(allItems.take(visibleItemCount))
            adapter?.setNewData(collapsedItems)
        } else {
            // With no overflow, the full list is shown and view-more stays hidden whatever the
            // expanded state.
            updateViewMoreVisibility(false)
            adapter?.setNewData(allItems)
        }
    }
}
