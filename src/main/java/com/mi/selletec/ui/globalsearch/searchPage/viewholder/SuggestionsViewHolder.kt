/*
 * Shows a SuggestionsGroupBean as an expandable list in a nested RecyclerView, limited to five
 * rows when collapsed. bindSuggestions builds a SuggestionAdapter, sets fixed padding, and copies
 * the first five contents into collapsedSuggestions when there are more. updateItems then switches
 * the adapter between that copy and the full contents.
 */
package com.mi.selletec.ui.globalsearch.searchPage.viewholder

import android.content.Context
import android.view.View
import androidx.camera.core.impl.utils.CommonUtils.Companion.scaleIntByDensity
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.searchBar.callBack.IViewMoreListener
import com.mi.selletec.ui.globalsearch.searchPage.bean.SuggestionsGroupBean
import com.mi.globalminusscreen.devmode.SuggestionAdapter

internal class SuggestionsViewHolder (view: View) : BaseExpandableViewHolder(view) {

    private var adapter: SuggestionAdapter? = null
    /**
     * Keeps the five-item prefix between bind and later collapse calls; it is refreshed only when
     * contents has more than five entries.
     */
    private val collapsedSuggestions = ArrayList<Any?>()

    override fun updateItems(isExpanded: Boolean) {
        if (isExpanded) {
            (data as SuggestionsGroupBean?)?.let {
                adapter?.setNewData(it.contents)
            }
        } else {
            adapter?.setNewData(collapsedSuggestions)
        }
    }

    override fun bind(
        context: Context,
        group: Any?,
        listener: IViewMoreListener,
        headerPosition: Int,
        isExpanded: Boolean
    ) {
        // The cast throws if group is null or of another type.
        bindSuggestions(
            context,
            group as SuggestionsGroupBean,
            listener, headerPosition, isExpanded
        )
    }

    fun bindSuggestions(
        context: Context,
        group: SuggestionsGroupBean,
        listener: IViewMoreListener,
        headerPosition: Int,
        isExpanded: Boolean
    ) {
        super.bind(context, group, listener, headerPosition, isExpanded)
        adapter = SuggestionAdapter(
            context,
            R.layout.selletec_ui_branch_search_sug_item,
            null,
            1
        )
        branchRecycler.apply {
            isNestedScrollingEnabled = false
            adapter = this@SuggestionsViewHolder.adapter
        }
        titleView.text = group.title
        branchRecycler.setPadding(
            16.scaleIntByDensity(),
            8.scaleIntByDensity(),
            16.scaleIntByDensity(),
            16.scaleIntByDensity()
        )
        // Reads the base class's data rather than group; if that is null or has no contents, the
        // adapter gets no data.
        val groupBean: SuggestionsGroupBean? = data as SuggestionsGroupBean?
        val contents: List<Any>? =
            groupBean?.contents
        if (contents != null) {
            // Example: 8 suggestions give a five-item list, plus View more unless expanded; 5 or
            // fewer suggestions are all shown, with View more hidden.
            if (contents.size > 5) {
                updateViewMoreVisibility(showViewMore = !isExpanded)
                val items = collapsedSuggestions
                items.clear()
                for (i in 0 until 5) {
                    items.add(contents[i])
                }
                adapter?.setNewData(items)
            } else {
                updateViewMoreVisibility(showViewMore = false)
                adapter?.setNewData(contents)
            }
        }
    }
}
