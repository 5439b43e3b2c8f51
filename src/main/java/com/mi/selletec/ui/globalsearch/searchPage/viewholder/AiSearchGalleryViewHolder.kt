/*
 * Binds a search group into a four-column grid of gallery items inside the nested RecyclerView,
 * and shows a shortened list until the group is expanded. bind casts the data and passes it to
 * bindGroup. bindGroup builds a fresh item provider, wraps each result entity as a typed item,
 * sets up the grid and its spacing, and then picks the full list or the preview list. updateItems
 * later swaps between those two lists on the same provider. GridSpacingItemDecoration reads
 * spanCount and the provider's current data to space the cells.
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
import androidx.camera.core.impl.utils.CommonUtils
import app.finder.bean.AppContainer
import app.finder.bean.SearchResultEntity
import app.search2.SearchableItemProvider
import app.common3.DimensionUtil
import app.util3.AppUtils

/**
 * Four-column image grid that shows at most visibleItemCount items until expanded.
 */
class AiSearchGalleryViewHolder(itemView: View) : BaseExpandableViewHolder(itemView) {
    /**
     * Public because GridSpacingItemDecoration counts this provider's current data to find the
     * last row.
     */
    var adapter: SearchableItemProvider? = null
    private var items: ArrayList<SearchableItemBean> = ArrayList()
    private var previewItems: ArrayList<SearchableItemBean> = ArrayList(visibleItemCount)
    private var itemType = 45
    /**
     * Also read by GridSpacingItemDecoration, so the layout manager and the spacing maths use the
     * same column count.
     */
    val spanCount : Int = 4

    override val isCardType: Boolean get() {
        return itemViewType == 6
    }

    /**
     * Gives 6 for the card view type and -1 for every other view type.
     */
    override val viewType2: Int get() {
        return if (itemViewType == 6) {
            itemViewType
        } else {
            -1
        }
    }


    override fun updateItems(isExpand: Boolean) {
        if (isExpand) {
            // Both lists are filled only by bindGroup, so this needs a bind to have run first.
            adapter?.setNewData(items as List<Any?>)
        } else {
            adapter?.setNewData(previewItems as List<Any?>)
        }
    }

    override fun bind(
        context: Context,
        data: Any?,
        listener: IViewMoreListener,
        position: Int,
        expanded: Boolean
    ) {
        bindGroup(context, data as FinderExtendsGroupBean<*>, listener, position, expanded)
    }

    fun bindGroup(
        context: Context,
        data: FinderExtendsGroupBean<*>,
        listener: IViewMoreListener,
        position: Int,
        expanded: Boolean
    ) {
        super.bind(context, data, listener, position, expanded)
        // Throws ClassCastException unless contents is a SearchableContainerBean whose group is an
        // AppContainer.
        val searchableGroup = (data.contents as SearchableContainerBean).searchableGroup as AppContainer
        val searchableType = data.source
        // A new provider is built on every bind, so a recycled holder does not reuse the previous
        // group's provider.
        SearchableItemProvider(context, searchableGroup,searchableType,expanded, 0).apply {
            addItemType(
                45,
                R.layout.selletec_ui_branch_ai_search_gallery_item
            )
        }.also { adapter = it }

        itemType = (data.contents as SearchableContainerBean).searchableType
        // Elements that are not SearchResultEntity are dropped; a null element list gives an empty grid.
        items = ArrayList(searchableGroup.mElements
            ?.filterIsInstance<SearchResultEntity>()
            ?.map { SearchableItemBean(itemType, it) } ?: emptyList())

        branchRecycler.run {
            isNestedScrollingEnabled = false
            adapter = this@AiSearchGalleryViewHolder.adapter
        }
        titleView.text = data.title

        // 设置 RecyclerView 显示为四列网格布局
        branchRecycler.run{
            // Removes the decoration left by an earlier bind of this recycled holder. Each bind
            // adds exactly one, so the count stays at one.
            if (itemDecorationCount != 0) {
                removeItemDecorationAt(0)
            }
            layoutManager =
                GridLayoutManager(
                    context,
                    spanCount
                )
            val spacing = CommonUtils.dipToPixels(1.5f,context)
            addItemDecoration(GridSpacingItemDecoration(this@AiSearchGalleryViewHolder, spacing))
        }

        // With 10 items and visibleItemCount = 8, only 8 are shown. The more button is visible
        // only when not expanded, and refreshItems switches between the two lists.
        if (this.items.size > visibleItemCount) {
            updateViewMoreVisibility(!expanded)
            // take copies the first visibleItemCount entries into a new list, which leaves items
            // whole for expansion.
            this.previewItems = ArrayList(this.items.take(visibleItemCount))
            adapter?.setNewData(this.previewItems as List<Any?>)
        } else {
            updateViewMoreVisibility(false)
            adapter?.setNewData(this.items as List<Any?>)
        }

        // The rounded corners are applied to the whole recycler, not to each cell.
        AppUtils.setRoundCorner(branchRecycler, DimensionUtil.dipToPx(16f))
    }
}
