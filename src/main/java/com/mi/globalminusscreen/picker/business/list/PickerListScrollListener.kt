/*
 * Reports item exposures and handles scroll events for a RecyclerView owned either by a picker
 * list activity (listType 0) or by a picker presenter (any other value). The owner is stored as
 * Any, and each override casts it according to listType, so an owner that does not match listType
 * fails with a ClassCastException at the first callback. For an exposure, the parent's logic runs
 * first, then the item at the position is looked up, and an app-show event is sent only for app
 * entries.
 */
package com.mi.globalminusscreen.picker.business.list

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.mi.globalminusscreen.picker.business.list.bean.PickerListAppData
import com.mi.globalminusscreen.picker.business.list.scroll.PickerListAdapterScrollListener
import com.mi.globalminusscreen.picker.business.search.fragment.PickerSearchFragment
import com.mi.globalminusscreen.service.track.TrackReporter
import com.miui.ixnefen.block.core.MethodRecorder
import picker.search.delegate.PickerPresenter

/**
 * Scroll listener for the picker app list (type 0) and the picker search results (other types).
 */
class PickerListScrollListener(@JvmField val host: Any, listType: Int) : PickerListAdapterScrollListener() {
    /**
     * Selects the branch in every override: 0 expects a PickerListActivity host, and any other
     * value expects a PickerPresenter.
     */
    @JvmField
    val listType:Int
    init{
        this.listType = listType
    }
    /**
     * getItemOrNull gives null for a position outside the adapter's data, and the is-check below
     * then skips reporting, as it does for any other MultiItemEntity kind.
     */
    override fun onItemExposed(position: Int) {
        when(listType){
            0->{
                // Each branch wraps its work between MethodRecorder.i and MethodRecorder.o with
                // one id, and the ids differ per method and per branch.
                MethodRecorder.i(2656)
                super.onItemExposed(position)
                val pickerListActivity = host as PickerListActivity<*, *>
                val adapter = pickerListActivity.mPickerListAdapter
                val item: MultiItemEntity? = adapter.getItemOrNull(position)
                if (item is PickerListAppData) {
                    val data = item
                    // App-list exposures carry the activity's session origin together with the
                    // app_list source tag.
                    TrackReporter.trackPickerAppShow(data.appName, pickerListActivity.mSessionFrom, "app_list")
                }
                MethodRecorder.o(2656)
            }
            else->{
                MethodRecorder.i(2854)
                super.onItemExposed(position)
                val pickerPresenter = host as PickerPresenter
                val adapter = pickerPresenter.mAdapter
                val item: MultiItemEntity? = adapter.getItemOrNull(position)
                // The presenter's fragment is cast to PickerSearchFragment when reporting, so this
                // branch also requires the presenter to be held by a search fragment.
                if (item is PickerListAppData) {
                    val data = item
                    // Search-result exposures are reported with the fragment's channel name and a
                    // source tag distinct from the app list's.
                    TrackReporter.trackPickerAppShow(data.appName, (pickerPresenter.fragment as PickerSearchFragment).channelName, "search_app_list")
                }
                MethodRecorder.o(2854)
            }
        }

    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        when(listType){
            0->{
                MethodRecorder.i(2654)
                super.onScrollStateChanged(recyclerView, newState)
                (host as PickerListActivity<*, *>).mIndexer.javaClass
                MethodRecorder.o(2654)
            }
            else->{
                MethodRecorder.i(2852)
                super.onScrollStateChanged(recyclerView, newState)
                (host as PickerPresenter).mIndexer.javaClass
                MethodRecorder.o(2852)
            }
        }

    }

    /**
     * Unlike the other two overrides, this one does not call the parent implementation and only
     * calls i() on the host's mIndexer for every scroll.
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        when(listType){
            0->{
                MethodRecorder.i(2655)
                (host as PickerListActivity<*, *>).mIndexer.i()
                MethodRecorder.o(2655)
            }
            else->{
                MethodRecorder.i(2853)
                (host as PickerPresenter).mIndexer.i()
                MethodRecorder.o(2853)
            }
        }

    }

}
