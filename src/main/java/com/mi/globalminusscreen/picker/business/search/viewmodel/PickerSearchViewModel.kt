package com.mi.globalminusscreen.picker.business.search.viewmodel

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.mi.globalminusscreen.base.viewmodel.PAViewModelCoroutineBase
import com.mi.globalminusscreen.picker.business.search.model.request.PickerSearchCenterRepository
import com.miui.ixnefen.block.core.MethodRecorder

class PickerSearchViewModel(application: Application) : PAViewModelCoroutineBase(application) {

    // Repository for the search center data
    val repository = PickerSearchCenterRepository(application)

    // Items loaded so far, cleared on destroy
    @JvmField
    val items = ArrayList<MultiItemEntity>()

    // State holders for the page data
    val dataState = MutableLiveData<Any>()
    /**
     * Same object as dataState, not a copy, so both names see every update.
     */
    val dataResult = dataState

    val loadingState = MutableLiveData<Any>()

    // Page index, reset on destroy
    var pageIndex = 0

    // Selected position, -1 when nothing is selected
    var selectedPosition = -1

    /**
     * Loads the page data unless a request has already left the idle state.
     */
    fun loadData(isRefresh: Boolean, force: Boolean) {
        MethodRecorder.i(7591)
        // A request starts only while the state is unset or IDLE. Any other value makes this call
        // return without loading.
        val isStop = dataState.value == null || dataState.value == SearchStateIdle.INSTANCE
        if (!isStop) {
            // Every return path must call MethodRecorder.o, so the early exit records it first.
            MethodRecorder.o(7591)
            return
        }
        launchOnUI {
            // The repository's one flag is isFromIxbeNo, which PickerSearchView passes as force.
            dataState.value = repository.loadData(force)
        }
        MethodRecorder.o(7591)
    }

    override fun onDestroy() {
        MethodRecorder.i(7592)
        super.onDestroy()
        items.clear()
        // These reset values match the field initializers, so after destroy the paging state is
        // the same as in a new instance.
        pageIndex = 0
        selectedPosition = -1
        dataState.value = SearchStateIdle.INSTANCE
        MethodRecorder.o(7592)
    }

    /**
     * Returns the live list, not a copy, so callers read and change the same items that onDestroy
     * clears.
     */
    fun getItems(): ArrayList<MultiItemEntity> {
        MethodRecorder.i(7586)
        MethodRecorder.o(7586)
        return items
    }
}
