/*
 * Binds one expandable search-result group into a nested vertical RecyclerView and lets the list
 * switch between a short and a full view. bind casts the item to a FinderExtendsGroupBean, builds
 * a fresh SearchableItemProvider, wraps each SearchResultEntity of the group as a
 * SearchableItemBean tagged with the group's type, and hands the adapter either all items or the
 * first visibleItemCount of them. updateItems later swaps between the two lists kept in the
 * fields, so it should be called only after bind has filled them.
 */
package com.mi.selletec.ui.globalsearch.searchPage.viewholder

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.mi.selletec.common.bean.FinderEntity
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.searchBar.callBack.IViewMoreListener
import com.mi.selletec.ui.globalsearch.searchPage.bean.FinderExtendsGroupBean
import com.mi.selletec.ui.globalsearch.searchable.SearchableSource
import app.search3.SearchableContainerBean
import app.search3.SearchableItemBean
import app.search2.SearchableItemProvider
import app.finder.bean.AppContainer
import app.finder.bean.SearchResultEntity

class GroupExpandViewHolder(view: View) : BaseExpandableViewHolder(view) {

    /**
     * Full list, rebuilt from scratch on every bind. updateItems(true) shows it.
     */
    var currentItems = ArrayList<SearchableItemBean>()

    // View type given to the items of the next bound group
    var itemType: Int = 0

    /**
     * Both this and isCardType depend only on view type 10: viewType2 gives 10 for such rows and
     * -1 for any other.
     */
    public override val viewType2: Int get() =
        if (itemViewType == 10) itemViewType else -1

    /**
     * Short prefix of currentItems. It is assigned only when bind finds more items than
     * visibleItemCount, so otherwise it keeps the value from an earlier bind, or stays null.
     */
    var hasPermissions2: ArrayList<SearchableItemBean>? = null
    var multiSelectAdapter: SearchableItemProvider? = null

    public override val isCardType: Boolean get() = itemViewType == 10

    /**
     * Swaps the adapter's data without rebuilding the adapter. true shows every item and false
     * shows the short prefix.
     */
    override fun updateItems(showOriginal: Boolean) {
        if (showOriginal) {
            multiSelectAdapter?.setNewData(currentItems as List<Any?>)
        } else {
            multiSelectAdapter?.setNewData(hasPermissions2 as List<Any?>?)
        }
    }

    override fun bind(
        context: Context,
        item: Any?,
        iViewMoreListener: IViewMoreListener,
        position: Int,
        expanded: Boolean
    ) {
        val expandsGroup: FinderExtendsGroupBean<*> = item as FinderExtendsGroupBean<*>

        // The cast above runs first, so an item that is not a group throws before the base class
        // binds anything.
        super.bind(context, item, iViewMoreListener, position, expanded)
        val searchableContainerBean: SearchableContainerBean = expandsGroup.contents as SearchableContainerBean
        val searchableContainer = searchableContainerBean.searchableGroup as AppContainer
        val source: SearchableSource = expandsGroup.source
        multiSelectAdapter = SearchableItemProvider(context, searchableContainer, source, expanded, 1)
        multiSelectAdapter?.addItemType(44, R.layout.selletec_ui_branch_ai_search_item)
        val elements: List<FinderEntity>? = searchableContainerBean.searchableGroup.mElements
        // Only SearchResultEntity elements are kept. A null element list leaves currentItems
        // empty.
        val originalItems = elements?.filterIsInstance<SearchResultEntity>()
        // Set before the items are built: they take this group's type, the view type of their rows.
        itemType = searchableContainerBean.searchableType
        currentItems = ArrayList()
        originalItems?.forEach { appInfo ->
            currentItems.add(SearchableItemBean(itemType, appInfo))
        }
        branchRecycler.apply {
            isNestedScrollingEnabled = false
            adapter = multiSelectAdapter
        }
        titleView.text = expandsGroup.title
        // Removes at most one decoration, the first, before the layout manager is replaced.
        if (branchRecycler.itemDecorationCount != 0) {
            branchRecycler.removeItemDecorationAt(0)
        }
        branchRecycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        // With visibleItemCount 3 and 5 items, the adapter gets items 0 to 2 and "view more" is
        // shown only when collapsed. An expanded group also starts on the 3-item prefix until
        // updateItems(true).
        if (currentItems.size > visibleItemCount) {
            updateViewMoreVisibility(!expanded)
            this.hasPermissions2 = ArrayList(currentItems.take(visibleItemCount))
            multiSelectAdapter?.setNewData(hasPermissions2 as List<Any?>?)
        } else {
            updateViewMoreVisibility(false)
            multiSelectAdapter?.setNewData(currentItems as List<Any?>)
        }
    }
}
