/*
 * Shows a gallery group of search results as a four-column grid with a view-more toggle. bind
 * casts the data to FinderExtendsGroupBean and passes it to bindGroup, which builds a new
 * SearchableItemProvider and wraps each SearchResultEntity of the group as a SearchableItemBean in
 * allItems. When the group is too large, bindGroup also copies the first visibleItemCount beans
 * into limitedItems. updateItems later swaps the adapter's data between these two lists, so bind
 * must run first. GridSpacingDecoration reads spanCount and adapter back from this holder to place
 * the cells.
 */
package com.mi.selletec.ui.globalsearch.searchPage.viewholder

import androidx.camera.core.impl.utils.CommonUtils
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import app.common3.DimensionUtil
import app.finder.bean.AppContainer
import app.finder.bean.SearchResultEntity
import app.search2.SearchableItemProvider
import app.search3.SearchableContainerBean
import app.search3.SearchableItemBean
import com.mi.ai.search.business.answers.view.RoundedOutlineProvider
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.searchBar.callBack.IViewMoreListener
import com.mi.selletec.ui.globalsearch.searchPage.bean.FinderExtendsGroupBean

class AiGalleryViewholder(itemView: View) : BaseExpandableViewHolder(itemView) {


    override val viewType2: Int get() = if (itemViewType != 7) -1 else itemViewType
    override val isCardType: Boolean get() = itemViewType == 7

    var adapter: SearchableItemProvider? = null

    /**
     * bindGroup replaces this with the container's searchableType, and every SearchableItemBean it
     * creates is given that value.
     */
    private var limit = 45

    private var allItems = ArrayList<SearchableItemBean>()

    /**
     * The size given here is only a capacity hint, and bindGroup replaces this list only when the
     * group has more than visibleItemCount items.
     */
    private var limitedItems = ArrayList<SearchableItemBean>(visibleItemCount)

    /**
     * Column count of the grid, which GridSpacingDecoration also uses to work out each cell's
     * column and row.
     */
    val spanCount = 4

    /**
     * Expanded shows every item; collapsed shows the first visibleItemCount items.
     */
    override fun updateItems(expand: Boolean) {
        if (expand) {
            adapter?.setNewData(allItems as List<Any?>)
        }else{
            adapter?.setNewData(limitedItems as List<Any?>)
        }
    }

    override fun bind(
        context: Context,
        data: Any?,
        listener: IViewMoreListener,
        position: Int,
        reportEnabled: Boolean
    ) {
        bindGroup(context, data as FinderExtendsGroupBean<*>, listener, position, reportEnabled)
    }


    private fun bindGroup(
        context: Context,
        group: FinderExtendsGroupBean<*>,
        listener: IViewMoreListener,
        position: Int,
        reportEnabled: Boolean
    ) {
        super.bind(context, group, listener, position, reportEnabled)

        adapter = SearchableItemProvider(
            context,
            (group.contents as SearchableContainerBean).searchableGroup as AppContainer,
            group.source,
            reportEnabled,
            0
        ).apply {
            addItemType(45, R.layout.selletec_ui_branch_ai_search_gallery_item)
        }
        limit = (group.contents as SearchableContainerBean).searchableType
        // Elements that are not SearchResultEntity are dropped, and a null element list leaves
        // datas empty.
        val list = (group.contents as SearchableContainerBean).searchableGroup.mElements?.filterIsInstance<SearchResultEntity>()
        val datas = ArrayList<SearchableItemBean>()
        list?.let {
            it.forEach {
                    item -> datas.add(SearchableItemBean(limit,item))
            }
        }
        allItems = datas
        branchRecycler.setNestedScrollingEnabled(false);
        branchRecycler.adapter = adapter



        val title = group.title
        titleView.text = title
        // The old decoration is removed first so that spacing does not stack when a recycled
        // holder is bound again.
        if (branchRecycler.getItemDecorationCount() != 0) {
            branchRecycler.removeItemDecorationAt(0); // 移除第一个装饰项
        }
        branchRecycler.layoutManager = GridLayoutManager(context, spanCount);
        val space = CommonUtils.dipToPixels(2.6f, context);
        branchRecycler.addItemDecoration(GridSpacingDecoration(this,space))



        // 控制展示数量
        if (allItems.size > visibleItemCount) {
            // View more is shown only when reporting is off.
            updateViewMoreVisibility(!reportEnabled)

            // For example, with 20 items and a visibleItemCount of 8, the grid starts with items 0
            // to 7, and updateItems(true) later shows all 20.
            val subList = allItems.take(visibleItemCount)
            limitedItems = ArrayList(subList)
            adapter?.setNewData(limitedItems as List<Any?>)
        } else {
            updateViewMoreVisibility(false)
            adapter?.setNewData(allItems as List<Any?>)
        }

        val radius = DimensionUtil.dipToPx(16f)
        // A negative radius returns here before any outline or clipping is set.
        if (radius < 0f) return
         branchRecycler.outlineProvider = RoundedOutlineProvider(radius, 5)
        branchRecycler.clipToOutline = true
    }
}
