/*
 * Renders a gallery of search results as a four-column grid with rounded corners and a collapsible
 * item count. bind recreates the adapter, converts the container's elements into
 * SearchableItemBeans tagged with the container's searchable type, and resets the spacing
 * decoration and layout manager. It then shows either the first visibleItemCount items or all of
 * them. updateItems switches between mItems and mShowItems. SpacingItemDecoration reads spanCount
 * and the adapter's data to place its gaps.
 */
package com.mi.selletec.ui.globalsearch.searchPage.viewholder

import androidx.camera.core.impl.utils.CommonUtils.Companion.scaleFloatByDensity
import androidx.camera.core.impl.utils.CommonUtils
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import app.search3.SearchableContainerBean
import app.search3.SearchableItemBean
import app.finder.bean.AppContainer
import app.finder.bean.SearchResultEntity
import app.search2.SearchableItemProvider
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.searchBar.callBack.IViewMoreListener
import com.mi.selletec.ui.globalsearch.searchPage.bean.FinderExtendsGroupBean
import com.mi.ai.search.business.answers.view.RoundedOutlineProvider

class GalleryViewHolder(itemView: View) : BaseExpandableViewHolder(itemView) {

    /**
     * Public because SpacingItemDecoration reads its data size to count rows.
     */
    var mAdapter: SearchableItemProvider? = null
    private var mItems = ArrayList<SearchableItemBean>()
    private var mShowItems = ArrayList<SearchableItemBean>(visibleItemCount)
    /**
     * Replaced in bind before items are built, so 45 only matters before the first bind.
     */
    private var mGalleryType = 45
    /**
     * Shared with SpacingItemDecoration, so the grid and its offsets agree on column count.
     */
    val spanCount = 4

    override fun bind(
        context: Context,
        `object`: Any?,
        listener: IViewMoreListener,
        position: Int,
        statsEnabled: Boolean
    ) {
        val containerBean = `object` as FinderExtendsGroupBean<*>
        super.bind(context, containerBean, listener, position, statsEnabled)
        // A new adapter is created on every bind, unlike the holder for app groups.
        mAdapter = SearchableItemProvider(
            context, (containerBean.contents as SearchableContainerBean).searchableGroup as AppContainer,
            containerBean.source, statsEnabled, 0
        )
        // Only item type 45 gets a layout here. Each item carries mGalleryType, which comes from
        // searchableType.
        mAdapter!!.addItemType(
            45,
            R.layout.selletec_ui_branch_ai_search_gallery_item
        )

        // This must run before convertToItems, which tags each bean with this type.
        this.mGalleryType = (containerBean.contents as SearchableContainerBean).searchableType
        mItems =
            convertToItems(((containerBean.contents as SearchableContainerBean).searchableGroup.mElements as List<*>?))!!
        val recyclerView = this.branchRecycler
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.adapter = mAdapter

        val title = containerBean.title
        titleView.text = title

        // 创建 LayoutManager
        if (recyclerView.itemDecorationCount != 0) {
            recyclerView.removeItemDecorationAt(0)
        }
        val layoutManager = GridLayoutManager(context, spanCount)
        recyclerView.layoutManager = layoutManager
        // A 1.5 dp gap converted to pixels is used for both horizontal and vertical spacing.
        val spacing = CommonUtils.dipToPixels(1.5f, context)
        recyclerView.addItemDecoration(SpacingItemDecoration(this, spacing))

        if (mItems.size > visibleItemCount) {
            updateViewMoreVisibility(!statsEnabled)
            // A copy of the first visibleItemCount items is kept for updateItems.
            mShowItems = ArrayList(mItems.take(visibleItemCount))
            mAdapter!!.setNewData(mShowItems as List<Any?>)
        } else {
            updateViewMoreVisibility(showViewMore = false)
            mAdapter!!.setNewData(mItems as List<Any?>)
        }
        applyClipRoundCorner()
    }

    override fun updateItems(statsEnabled: Boolean) {
        if (statsEnabled) {
            mAdapter?.setNewData(mItems as List<Any?>)
        } else {
            mAdapter?.setNewData(mShowItems as List<Any?>)
        }
    }

    private fun applyClipRoundCorner() {
        // A negative scaled radius skips clipping entirely. Otherwise the recycler is clipped to a
        // rounded outline.
        val cornerSize = 16f.scaleFloatByDensity()
        if (cornerSize < 0) {
            return
        }
        val recyclerView = this.branchRecycler
        recyclerView.outlineProvider = RoundedOutlineProvider(cornerSize, 1)
        recyclerView.clipToOutline = true
    }

    /**
     * Keeps only SearchResultEntity elements; null input gives an empty list.
     */
    private fun convertToItems(data: List<*>?): ArrayList<SearchableItemBean>? {
        val itemBeans = ArrayList<SearchableItemBean>()
        data?.forEach {
            if(it is SearchResultEntity){
                itemBeans.add(SearchableItemBean(mGalleryType,it))
            }
        }
        return itemBeans
    }

    /**
     * Only view type 7 counts as a card, and viewType2 reports 7 in that case and -1 otherwise.
     */
    override val isCardType: Boolean get() = itemViewType == 7

    override val viewType2: Int get() {
        if(itemViewType == 7){
            return itemViewType
        }
        return -1
    }

}
