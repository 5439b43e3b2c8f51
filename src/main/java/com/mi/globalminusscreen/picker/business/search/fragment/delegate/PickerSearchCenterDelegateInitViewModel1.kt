/*
 * Maps each search state to a delegate setState code: Loading 1, Success and Refresh 2, Error 3,
 * Empty 4. Success and Refresh also call f or e on the adapter's r() depending on app count and
 * refresh the adapter; Success then rebuilds the app list, restores the saved scroll position,
 * runs afterScroll and adds a layout listener.
 */
package com.mi.globalminusscreen.picker.business.search.fragment.delegate

import androidx.recyclerview.widget.LinearLayoutManager
import com.mi.globalminusscreen.picker.business.search.viewmodel.SearchState

class PickerSearchCenterDelegateInitViewModel1(private val delegate: PickerSearchCenterDelegate) : (SearchState) -> Unit {
    override fun invoke(searchState: SearchState) {
        if (searchState == SearchState.Success) {
            delegate.setState(2)
            // Five apps take the f branch; six or more take e.
            if (delegate.viewModel.appCount < 6) {
                delegate.mAdapter.r().f()
            } else {
                delegate.mAdapter.r().e()
            }
            delegate.mAdapter.notifyDataSetChanged()
            delegate.updateAppList(delegate.viewModel.searchItems, delegate.mAppList.layoutManager as LinearLayoutManager)
            (delegate.mAppList.layoutManager as? LinearLayoutManager)?.let {
                // -1 skips the scroll; a saved 12 puts item 12 at offset 0.
                if (delegate.viewModel.lastPosition != -1) {
                    it.scrollToPositionWithOffset(delegate.viewModel.lastPosition, 0)
                }
            }
            delegate.afterScroll()
            delegate.mAppList.viewTreeObserver.addOnGlobalLayoutListener(Expression(delegate))
        } else if (searchState == SearchState.Refresh) {
            delegate.setState(2)
            if (delegate.viewModel.appCount < 6) {
                delegate.mAdapter.r().f()
            } else {
                delegate.mAdapter.r().e()
            }
            delegate.mAdapter.notifyDataSetChanged()
        } else if (searchState == SearchState.Empty) {
            delegate.setState(4)
        } else if (searchState == SearchState.Loading) {
            delegate.setState(1)
        } else if (searchState == SearchState.Error) {
            delegate.setState(3)
        }
    }

}
