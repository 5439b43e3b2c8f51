/*
 * Binds a search group into a nested list and shows a preview of the first visibleItemCount
 * entries until the group is expanded. The list runs horizontally for item type 43 and vertically
 * for all other types. bind casts the data and passes it to bindGroup. bindGroup creates a new
 * SearchableAdapter, wraps each result entity as a typed item, sets the source icon, resets layout
 * and padding, and finally chooses the full list or the preview list. updateItems swaps between
 * items and previewItems on the adapter that the last bind created.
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

class CardGroupViewHolder(view: View) : BaseExpandableViewHolder(view) {
    private var adapter: SearchableAdapter? = null
    /**
     * lateinit, so reading it in updateItems before any bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var items: ArrayList<SearchableItemBean>
    private var previewItems: ArrayList<SearchableItemBean>? = null
    private var itemType: Int = 0

    override val isCardType: Boolean get() {
        return itemViewType == 8 || itemViewType == 4
    }

    /**
     * Maps view type 8 to itself and 4 to 29, and any other type to -1. This matches isCardType,
     * which is true only for 8 and 4.
     */
    override val viewType2: Int get() {
        return when (itemViewType) {
            8 -> {
                itemViewType
            }
            4 -> {
                29
            }

            else -> {
                -1
            }
        }
    }

    override fun updateItems(isExpand: Boolean) {
        if (isExpand) {
            adapter?.setNewData(items)
        } else {
            adapter?.setNewData(previewItems)
        }
    }

    override fun bind(
        context: Context,
        data: Any?,
        listener: IViewMoreListener,
        position: Int,
        expanded: Boolean
    ) {
        // Throws ClassCastException when data is not a FinderExtendsGroupBean.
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

        // Unlike the gallery holder, the group is not cast here, so any container type is
        // accepted.
        val searchableGroup = (data.contents as SearchableContainerBean).searchableGroup

        // A new adapter is built on every bind, so the previous group's adapter is not reused.
        adapter = SearchableAdapter(context, searchableGroup, data.source, false, expanded)

        itemType = (data.contents as SearchableContainerBean).searchableType
        items = ArrayList(searchableGroup.mElements
            ?.filterIsInstance<SearchResultEntity>()
            ?.map { SearchableItemBean(itemType, it) } ?: emptyList())

        branchRecycler.run {
            isNestedScrollingEnabled = false
            adapter = this@CardGroupViewHolder.adapter
        }
        titleView.text = data.title

        // The icon shows only for an AppContainer that asks for it and has a drawable. In
        // every other case it is hidden, so a recycled holder never keeps an old icon.
        if (searchableGroup is AppContainer && searchableGroup.selected && searchableGroup.icon != null) {
            sourceIcon?.visibility = View.VISIBLE
            sourceIcon?.setImageDrawable(searchableGroup.icon)
        } else {
            sourceIcon?.visibility = View.GONE
        }

        branchRecycler.run {
            // Removes the decoration that an earlier horizontal bind of this recycled holder
            // added, so spacing does not stack.
            if (itemDecorationCount != 0) {
                removeItemDecorationAt(0)
            }

            // Type 43 scrolls horizontally edge to edge, with a 12 density-scaled gap between
            // items. Every other type gets a vertical list with 16 density-scaled side padding.
            if (itemType == 43) {
                // Side padding is set to zero because a recycled holder may still carry the 16 set
                // by the vertical branch.
                setPadding(0, this.paddingTop, 0, this.paddingBottom)
                layoutManager =
                    LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                addItemDecoration(
                    SpacingItemDecoration(
                        12.scaleIntByDensity(), 0
                    )
                )
            } else {
                setPadding(
                    16.scaleIntByDensity(), this.paddingTop, 16.scaleIntByDensity(),
                    this.paddingBottom
                )
                layoutManager =
                    LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            }
        }

        // Type 43 is never cut down. With visibleItemCount = 3 and 5 entries of type 43, all 5 are
        // shown and the more button is hidden. With 5 entries of any other type, 3 are shown until
        // the group is expanded.
        if (this.items.size > visibleItemCount && itemType != 43) {
            updateViewMoreVisibility(!expanded)
            this.previewItems = ArrayList(this.items.take(visibleItemCount))
            adapter?.setNewData(this.previewItems)
        } else {
            updateViewMoreVisibility(false)
            adapter?.setNewData(this.items)
        }
    }
}
