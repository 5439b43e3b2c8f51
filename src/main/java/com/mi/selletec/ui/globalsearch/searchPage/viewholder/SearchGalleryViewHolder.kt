/*
 * Binds a search result group as a four-column image grid that can collapse to its first
 * visibleItemCount items. Each bind builds a new SearchableItemProvider for the group's
 * AppContainer and registers the gallery item layout for item type 45. It wraps the container's
 * SearchResultEntity elements as SearchableItemBean and installs a GridLayoutManager with a
 * SearchGalleryItemDecoration, which reads spanCount and the adapter back from this holder.
 * updateItems then swaps between the full and collapsed lists.
 */
package com.mi.selletec.ui.globalsearch.searchPage.viewholder

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import app.search3.SearchableContainerBean
import app.search3.SearchableItemBean
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.searchBar.callBack.IViewMoreListener
import com.mi.selletec.ui.globalsearch.searchPage.bean.FinderExtendsGroupBean
import app.common3.DimensionUtil
import app.search2.SearchableItemProvider
import androidx.camera.core.impl.utils.CommonUtils
import app.finder.bean.AppContainer
import app.finder.bean.SearchResultEntity
import app.util3.AppUtils

class SearchGalleryViewHolder(itemView: View): BaseExpandableViewHolder(itemView) {

    private var allItems = arrayListOf<SearchableItemBean>()
    /**
     * Column count shared with SearchGalleryItemDecoration, which reads it on every offset
     * calculation.
     */
    val spanCount = 4
    /**
     * Capacity comes from visibleItemCount during construction; the contents are replaced in
     * bindGroup.
     */
    private var collapsedItems = ArrayList<SearchableItemBean>(visibleItemCount)
    var adapter: SearchableItemProvider? = null
    /**
     * Starts at 45, the type registered with the adapter, and is replaced by the container's
     * searchableType on each bind.
     */
    private var itemType = 45


    /**
     * Only itemViewType 6 maps to itself; every other value gives -1.
     */
    override val viewType2: Int get() {
        when (itemViewType) {
            6 -> {
                return itemViewType
            }
            else -> {
                return -1
            }
        }
    }

    override val isCardType: Boolean get() {
        return itemViewType == 6
    }


    override fun updateItems(isExpanded: Boolean) {
        if (isExpanded) {
            adapter?.setNewData(allItems as List<Any?>)
        } else {
            adapter?.setNewData(collapsedItems as List<Any?>)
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
        // bindGroup.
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

        // Casting searchableGroup to AppContainer throws if the group is any other container type.
        val galleryAdapter = SearchableItemProvider(
            context,
            searchPageCard.searchableGroup as AppContainer,
            groupEntity.source,
            isExpanded,
            0
        )
        // Items are later tagged with the container's searchableType, which need not equal this
        // registered type.
        galleryAdapter.addItemType(
            45,
            R.layout.selletec_ui_branch_ai_search_gallery_item
        )
        adapter = galleryAdapter

        itemType = searchPageCard.searchableType
        val finderEntities = searchPageCard.searchableGroup.mElements?.filterIsInstance<SearchResultEntity>()
        val list = ArrayList<SearchableItemBean>()
        finderEntities?.forEach {
            list.add(SearchableItemBean(itemType, it))
        }
        allItems = list

        branchRecycler.isNestedScrollingEnabled = false
        branchRecycler.adapter = adapter
        titleView.text = groupEntity.title
        itemType.let {
            // Clearing index 0 first keeps the decoration added below from stacking across
            // rebinds.
            if (branchRecycler.itemDecorationCount != 0) {
                branchRecycler.removeItemDecorationAt(0)
            }


            branchRecycler.layoutManager = GridLayoutManager(context, spanCount)
            // 1.5 dp is converted to pixels for the screen density. Each side of a shared edge
            // adds it, so neighbouring cells end up 3 dp apart.
            val spacing = CommonUtils.dipToPixels(1.5f, context)
            branchRecycler.addItemDecoration(SearchGalleryItemDecoration(holder = this,spacing))

        }

        // Any item type may collapse here. If visibleItemCount were 8 and there were 10 results, 8
        // cells would show until the group is expanded.
        if (allItems.size > visibleItemCount) {
            updateViewMoreVisibility(!isExpanded)

            collapsedItems = ArrayList(allItems.take(visibleItemCount))
            adapter?.setNewData(collapsedItems as List<Any?>)
        } else {
            updateViewMoreVisibility(false)
            adapter?.setNewData(allItems as List<Any?>)
        }

        // Corners are rounded at 16 dp on each bind, after the data has been set.
        AppUtils.setRoundCorner(branchRecycler, DimensionUtil.dipToPx(16f))
    }
}
