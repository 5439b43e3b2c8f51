/*
 * Reacts to each emitted SearchState by switching the search view's visible state and telling the
 * adapter's load-more module whether more pages can follow. The type given at construction picks
 * the branch: 0 drives the full view, including indexer refresh, position restore and scroll
 * tracking, while any other value only updates load-more status. The listener fields persist
 * between calls, so each new result replaces its listeners rather than stacking them.
 */
package app.picker.search2

import android.util.Log
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mi.globalminusscreen.picker.business.search.viewmodel.PickerSearchViewModel
import com.mi.globalminusscreen.picker.business.search.viewmodel.SearchState
import com.mi.globalminusscreen.picker.business.search.viewmodel.SearchStateEmpty
import com.mi.globalminusscreen.picker.business.search.viewmodel.SearchStateIdle
import com.mi.globalminusscreen.picker.business.search.viewmodel.SearchStateLoading
import com.mi.globalminusscreen.picker.business.search.viewmodel.SearchUiEvent

/**
 * Implements Function1 so it can be passed wherever a (SearchState) -> Unit lambda is expected.
 */
class SearchStateHandler(
    val delegate: PickerSearchView,
    val type: Int
) : Function1<SearchState, Unit> {

    /**
     * Kept so the listener added on the previous empty-state result can be removed before a new
     * one is attached.
     */
    private var scrollListener: ScrollPositionListener? = null
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    override fun invoke(state: SearchState) {
        when (type) {
            0 -> {
                if (state == SearchStateEmpty.INSTANCE) {
                    delegate.switchViewState(2)
                    // Example: a pageIndex of 3 calls loadMoreEnd(true), while a pageIndex of 6 or
                    // more calls loadMoreComplete instead.
                    if ((delegate.l() as PickerSearchViewModel).pageIndex < 6) {
                        delegate.centerAdapter!!.loadMoreModule.loadMoreEnd(true)
                    } else {
                        delegate.centerAdapter!!.loadMoreModule.loadMoreComplete()
                    }
                    delegate.centerAdapter!!.notifyDataSetChanged()

                    (delegate.l() as PickerSearchViewModel).getItems().let { apps ->
                        delegate.updateIndexer(apps, delegate.resultList.layoutManager as LinearLayoutManager)
                    }
                    // 如果有历史选中项，恢复位置
                    delegate.resultList.layoutManager.let {
                        // Restores the position saved by ScrollPositionListener, placing that item
                        // at the top edge with offset 0; this is skipped when no position is
                        // saved.
                        if (it is LinearLayoutManager &&
                            (delegate.l() as PickerSearchViewModel).selectedPosition != RecyclerView.NO_POSITION
                        ) {
                            it.scrollToPositionWithOffset(
                                (delegate.l() as PickerSearchViewModel).selectedPosition,
                                0
                            )
                        }
                    }
                    // Removing the old listener first keeps only one ScrollPositionListener
                    // attached; without this step, each empty-state result would add another.
                    scrollListener?.let { delegate.resultList.removeOnScrollListener(it) }
                    scrollListener = ScrollPositionListener(delegate).also {
                        delegate.resultList.addOnScrollListener(it)
                    }
                    // The same replace-not-stack rule applies to the global layout listener.
                    layoutListener?.let { delegate.resultList.viewTreeObserver.removeOnGlobalLayoutListener(it) }
                    layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
                        Log.d("TAG", "invoke: 1")
                    }.also { delegate.resultList.viewTreeObserver.addOnGlobalLayoutListener(it) }
                } else if (state == SearchUiEvent.LoadMoreEnd) {
                    delegate.switchViewState(2)
                    if ((delegate.l() as PickerSearchViewModel).pageIndex < 6) {
                        delegate.centerAdapter!!.loadMoreModule.loadMoreEnd(true)
                    } else {
                        delegate.centerAdapter!!.loadMoreModule.loadMoreComplete()
                    }
                    delegate.centerAdapter!!.notifyDataSetChanged()
                } else if (state == SearchStateIdle.INSTANCE) {
                    // Idle, ShowResult and Loading only switch the view state, leaving the adapter
                    // and listeners unchanged.
                    delegate.switchViewState(4)
                } else if (state == SearchUiEvent.ShowResult) {
                    delegate.switchViewState(1)
                } else if (state == SearchStateLoading.INSTANCE) {
                    delegate.switchViewState(3)
                }
            }
            else -> {
                // Here matching is by type, and no view-state switch happens; only the load-more
                // status changes, using the same pageIndex threshold of 6.
                if (state is SearchStateEmpty) {
                    if ((delegate.l() as PickerSearchViewModel).pageIndex < 6) {
                        delegate.centerAdapter!!.loadMoreModule.loadMoreEnd(true)
                    } else {
                        delegate.centerAdapter!!.loadMoreModule.loadMoreComplete()
                    }
                    delegate.centerAdapter!!.notifyDataSetChanged()
                } else if (state is SearchStateIdle) {
                    // Idle ends load-more, while Loading reports it as failed.
                    delegate.centerAdapter!!.loadMoreModule.loadMoreEnd(true)
                } else if (state is SearchStateLoading) {
                    delegate.centerAdapter!!.loadMoreModule.loadMoreFail()
                }
            }
        }
    }
}
