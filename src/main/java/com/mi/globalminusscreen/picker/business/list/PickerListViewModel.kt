/*
 * Holds the picker list state. loadData starts PickerListViewModelLoadData.loadData through
 * launchOnUI, which fills dataList from mListRepository and reports the outcome through
 * _dataLoading.
 */
package com.mi.globalminusscreen.picker.business.list

import android.app.Application
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.base.viewmodel.PAViewModelCoroutineBase

class PickerListViewModel(application: Application) : PAViewModelCoroutineBase(application) {

    // 列表仓库
    lateinit var mListRepository: PickerListRepository
    // 已加载数据数量
    var loadedCount = 0

    /**
     * app 数据
     */
    val dataList = ArrayList<MultiItemEntity>()

    /**
     * 获取索引字母
     */
    val indexLetters: Array<String> = application.resources.getStringArray(R.array.picker_index_letters)

    /**
     * 加载数据：结果追加到 dataList，状态通过 _dataLoading 发出
     */
    fun loadData(isFromIxbeNo: Boolean) {
        launchOnUI { PickerListViewModelLoadData.loadData(this@PickerListViewModel, isFromIxbeNo) }
    }
}
