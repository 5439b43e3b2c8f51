/*
 * Reacts to search states on the adapter only: Success calls f under six apps, else e, then
 * refreshes; Empty calls f, Error calls g, and other states do nothing.
 */
package com.mi.globalminusscreen.picker.business.search.fragment.delegate

import com.mi.globalminusscreen.picker.business.search.viewmodel.SearchState

class PickerSearchCenterDelegateInitViewModel2(private val delegate: PickerSearchCenterDelegate) : (SearchState) -> Unit {

    override fun invoke(searchState: SearchState) {
        if (searchState is SearchState.Success) {
            if (delegate.viewModel.appCount < 6) {
                delegate.mAdapter.r().f()
            } else {
                delegate.mAdapter.r().e()
            }
            // Only Success refreshes the whole adapter.
            delegate.mAdapter.notifyDataSetChanged()
        } else if (searchState is SearchState.Empty) {
            delegate.mAdapter.r().f()
        } else if (searchState is SearchState.Error) {
            delegate.mAdapter.r().g()
        }
    }

}
