/*
 * Forwards RecyclerView scroll and exposure callbacks for two screens, chosen by kind. A kind of 0
 * means target is a PickerListActivity, any other value means a PickerSearchView, and a target of
 * the other type fails the cast. Both branches call the same members on their own indexer and
 * adapter. They differ only in which screen supplies these and in the source name the exposure
 * report carries.
 */
package com.mi.globalminusscreen.picker.business.list

import androidx.recyclerview.widget.RecyclerView
import com.mi.globalminusscreen.picker.business.list.bean.PickerListAppData
import com.mi.globalminusscreen.picker.business.list.scroll.PickerListAdapterScrollListener
import com.mi.globalminusscreen.picker.business.search.fragment.PickerSearchFragment
import com.mi.globalminusscreen.service.track.TrackReporter
import com.miui.ixnefen.block.core.MethodRecorder
import app.picker.search2.PickerSearchView

class PickerScrollTrackingListener(val target: Any, val kind: Int) : PickerListAdapterScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        when (kind) {
            0 -> {
                MethodRecorder.i(6865)
                super.onScrollStateChanged(recyclerView, newState)
                (target as PickerListActivity<*, *>).mIndexer
                MethodRecorder.o(6865)
            }
            else -> {
                MethodRecorder.i(7730)
                super.onScrollStateChanged(recyclerView, newState)
                (target as PickerSearchView).indexer
                MethodRecorder.o(7730)
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        when (kind) {
            0 -> {
                // onScrolled does not call super, so calling m() on the indexer is the only work
                // done for each scroll step.
                MethodRecorder.i(6866)
                (target as PickerListActivity<*, *>).mIndexer.m()
                MethodRecorder.o(6866)
            }
            else -> {
                MethodRecorder.i(7731)
                (target as PickerSearchView).indexer.m()
                MethodRecorder.o(7731)
            }
        }
    }

    override fun onItemExposed(position: Int) {
        when (kind) {
            0 -> {
                MethodRecorder.i(6867)
                super.onItemExposed(position)
                (target as PickerListActivity<*, *>).let { activity ->
                    activity.mPickerListAdapter.getItemOrNull(position)?.let { item ->
                        if (item is PickerListAppData)
                            TrackReporter.trackPickerAppShow(item.appName, activity.mSessionFrom, "app_list")
                    }
                }
                MethodRecorder.o(6867)
            }
            else -> {
                MethodRecorder.i(7732)
                super.onItemExposed(position)
                (target as PickerSearchView).let {
                    // centerAdapter must be set by now, because the !! throws on null. The channel
                    // comes from the view's fragment, which must be a PickerSearchFragment.
                    it.centerAdapter!!.getItemOrNull(position)?.let { item ->
                        if (item is PickerListAppData) TrackReporter.trackPickerAppShow(
                            item.appName, (it.fragment as PickerSearchFragment).getChannel(), "search_app_list")
                    }
                }
                MethodRecorder.o(7732)
            }
        }
    }
}
