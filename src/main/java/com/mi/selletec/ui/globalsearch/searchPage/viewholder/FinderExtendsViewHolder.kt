/*
 * Shows one expandable group of search results in a nested RecyclerView and reports TikTok
 * impressions for items that come on screen. bindFinderGroup clears the exposure record and posts
 * a ViewHolderPostRunnable visibility check. It then builds a SearchableAdapter, wraps each
 * SearchResultEntity in a SearchableItemBean, and picks a horizontal or vertical layout by
 * searchableType. allItems and collapsedItems hold the full and truncated lists, and updateItems
 * swaps the adapter between them. The posted check calls onRecycled for each visible position, and
 * exposedPositions stops any position being reported twice.
 */
package com.mi.selletec.ui.globalsearch.searchPage.viewholder

import app.util4.Logger2

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.camera.core.impl.utils.CommonUtils.Companion.scaleIntByDensity
import app.ui.decoration.SpacingItemDecoration
import app.search2.SearchableAdapter
import app.search3.SearchableContainerBean
import app.search3.SearchableItemBean
import app.finder.bean.AppContainer
import app.finder.bean.SearchResultEntity
import com.mi.selletec.searchable.bean.TikTokEntity
import com.mi.selletec.ui.globalsearch.searchBar.callBack.IViewMoreListener
import com.mi.selletec.ui.globalsearch.searchPage.bean.FinderExtendsGroupBean
import com.mi.selletec.ui.globalsearch.zeroPage.bean.TrackInfo
import com.mi.selletec.ui.globalsearch.zeroPage.news.ZeroPageReporter

class FinderExtendsViewHolder(view: View) : BaseExpandableViewHolder(view) {
    /**
     * Rebuilt on every bind; onRecycled indexes it by adapter position.
     */
    private var allItems = ArrayList<SearchableItemBean>()
    /**
     * Replaced by bind only when the group has more than visibleItemCount items and its type is
     * not 43; otherwise it is left unchanged.
     */
    private lateinit var collapsedItems: ArrayList<SearchableItemBean>
    private var adapter: SearchableAdapter? = null
    /**
     * Overwritten with the container's searchableType on bind; a value of 43 selects the
     * horizontal layout that is never collapsed.
     */
    private var searchableType = 41

    init {
        // This only sets the initial capacity, so the list starts empty.
        collapsedItems = ArrayList(visibleItemCount)
    }

    /**
     * Positions already reported; cleared on each bind so that a rebound holder reports again.
     */
    private val exposedPositions = ArrayList<Int>()
    private val scrollListener = IdleScrollListener(this)

    // Reports the impression of a TikTok item once per position
    override fun onRecycled(position: Int) {
        // The group counts as TikTok only if its first element is TikTok, so the cast below
        // assumes every item shares that entity type.
        val firstItem = allItems.firstOrNull()
        val firstItemEntity = (firstItem?.searchableEntity)
        if (firstItemEntity is TikTokEntity) {
            // Positions outside allItems are ignored.
            allItems.getOrNull(position)?.let { searchableItemBean ->
                if (!exposedPositions.contains(position)) {
                    val tikTokEntity = (searchableItemBean.searchableEntity as TikTokEntity)
                    val impTracks = tikTokEntity.impTracks
                    // Only the first impression track is sent; if impTracks is null or empty, url
                    // and data are both null.
                    val url = impTracks?.firstOrNull()?.url
                    val data = tikTokEntity.impTracks?.firstOrNull()?.data
                    ZeroPageReporter.sendTrackInfos(
                        2,
                        listOf(TrackInfo(url, data)),
                        true
                    )
                    exposedPositions.add(position)
                    Logger2.d("TikTokReport-imp", "Item $position is exposed")
                } else {
                    Logger2.d("TikTokReport-imp", "Item $position has been exposed")
                }
            }
        }
    }

    /**
     * Maps item view type 9 to 9 and type 5 to 33; any other type yields -1.
     */
    override val viewType2: Int get() {
        return if (itemViewType == 9) {
            9
        } else if (itemViewType == 5) {
            33
        } else {
            -1
        }
    }

    override val isCardType: Boolean get() {
        return itemViewType == 9 || itemViewType == 5
    }

    override fun updateItems(isExpanded: Boolean) {
        if (isExpanded) {
            // adapter is null before the first bind, so these calls do nothing until then.
            adapter?.setNewData(allItems)
        } else {
            adapter?.setNewData(collapsedItems)
        }
    }

    override fun bind(
        context: Context,
        group: Any?,
        listener: IViewMoreListener,
        headerPosition: Int,
        isExpanded: Boolean
    ) {
        bindFinderGroup(
            context,
            group as FinderExtendsGroupBean<*>,
            listener,
            headerPosition,
            isExpanded
        )
    }

    fun bindFinderGroup(
        context: Context,
        group: FinderExtendsGroupBean<*>,
        listener: IViewMoreListener,
        headerPosition: Int,
        isExpanded: Boolean
    ) {
        super.bind(context, group, listener, headerPosition, isExpanded)
        exposedPositions.clear()
        // Posted so that the check runs after layout, when visible positions are known; command 2
        // takes the exposure branch of ViewHolderPostRunnable.
        itemView.post(ViewHolderPostRunnable(this, 2))
        // Throws ClassCastException if contents is not a SearchableContainerBean.
        val containerBean = group.contents as SearchableContainerBean
        adapter = SearchableAdapter(
            context,
            containerBean.searchableGroup,
            group.source,
            false,
            isExpanded
        )
        searchableType = containerBean.searchableType
        // Elements of other types are dropped, and a null element list yields an empty allItems.
        val allItemsList: ArrayList<SearchResultEntity>? =
            containerBean.searchableGroup.mElements?.filterIsInstance<SearchResultEntity>()
                ?.let { ArrayList(it) }
        allItems = ArrayList<SearchableItemBean>().apply {
            allItemsList?.forEach { add(SearchableItemBean(searchableType, it)) }
        }
        branchRecycler.apply {
            isNestedScrollingEnabled = false
            adapter = this@FinderExtendsViewHolder.adapter
            addOnScrollListener(scrollListener)
            // Also follow the scrolling of the enclosing list for exposure checks
            var parent = this@FinderExtendsViewHolder.itemView.parent as? ViewGroup
            while (parent != null && parent !is RecyclerView) {
                parent = parent.parent as ViewGroup?
            }
            if (parent is RecyclerView) {
                parent.addOnScrollListener(scrollListener)
            }
        }
        titleView.text = group.title
        val appContainer = containerBean.searchableGroup as? AppContainer
        sourceIcon?.apply {
            if (appContainer != null && appContainer.selected && appContainer.icon != null) {
                visibility = View.VISIBLE
                setImageDrawable(appContainer.icon)
            } else {
                visibility = View.GONE
            }
        }
        // Only the decoration at index 0 is removed, so the spacing decoration added below does
        // not pile up across rebinds.
        if (branchRecycler.itemDecorationCount != 0) {
            branchRecycler.removeItemDecorationAt(0)
        }
        // Type 43 lays items out horizontally with no side padding and spacing between items;
        // other types get 16 side padding scaled by density in a vertical list.
        if (searchableType == 43) {
            branchRecycler.setPadding(
                0,
                branchRecycler.paddingTop,
                0,
                branchRecycler.paddingBottom
            )
            branchRecycler.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            branchRecycler.addItemDecoration(
                SpacingItemDecoration(
                    16.scaleIntByDensity(),
                    12.scaleIntByDensity()
                )
            )
        } else {
            branchRecycler.setPadding(
                16.scaleIntByDensity(),
                branchRecycler.paddingTop,
                16.scaleIntByDensity(),
                branchRecycler.paddingBottom
            )
            branchRecycler.layoutManager =
                LinearLayoutManager(itemView.context)
        }
        // Example: with visibleItemCount 3 and 5 items of a type other than 43, the adapter gets
        // the first 3, and View more shows only when the group is not expanded. Type 43 always
        // gets every item.
        if (allItems.size > visibleItemCount && searchableType != 43) {
            updateViewMoreVisibility(showViewMore = !isExpanded)
            val collapsedList = ArrayList(allItems.take(visibleItemCount))
            collapsedItems = collapsedList
            adapter?.setNewData(collapsedList)
        } else {
            updateViewMoreVisibility(showViewMore = false)
            adapter?.setNewData(allItems)
        }
    }
}
