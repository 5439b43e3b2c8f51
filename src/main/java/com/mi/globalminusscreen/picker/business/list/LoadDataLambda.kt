/*
 * Loads one batch of picker app data from the view model's repository, merges it into the view
 * model's shared dataList and reports the outcome through _dataLoading. An empty batch posts
 * FIRST. A filled batch is appended, the whole list is re-sorted with compareAppNames, and THIRD
 * is posted. Failures post an integer code.
 */
package com.mi.globalminusscreen.picker.business.list

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.mi.globalminusscreen.base.viewmodel.ViewModelFlag
import com.mi.globalminusscreen.base.viewmodel.ViewModelIntValue
import com.mi.globalminusscreen.network.response.exception.ApiException
import com.mi.globalminusscreen.picker.business.list.bean.PickerListAppData
import com.miui.ixnefen.block.core.MethodRecorder
import app.util4.Logger2

class LoadDataLambda(
    private val viewModel: PickerListViewModel,
    private val isFromIxbeNo: Boolean
) {
    // 实现 Lambda 功能，加载和处理数据
    suspend fun loadAndPost() {
        MethodRecorder.i(2165)
        try {
            val data = viewModel.mListRepository.loadData(isFromIxbeNo)
            if (data.isEmpty()) {
                viewModel._dataLoading.postValue(ViewModelFlag.FIRST)
            } else {
                // Captures the size before appending, so it marks where the new batch starts; e.g.
                // 10 existing items plus 5 loaded gives loadedCount 10 and 15 items.
                viewModel.loadedCount = viewModel.dataList.size
                viewModel.dataList.addAll(data)
                // Old and new items are re-sorted together; items with the same letter index keep
                // their relative order because the list sort is stable.
                viewModel.dataList.sortWith(Comparator { it, it1 -> compareAppNames(it, it1) })//排序
                viewModel._dataLoading.postValue(ViewModelFlag.THIRD)
            }
        } catch (e: Exception) {
            Logger2.errorWithThrowable("PickerListViewModel", e.message, Throwable())
            // API failures post their own code; any other exception posts -1.
            if (e is ApiException) {
                viewModel._dataLoading.postValue(ViewModelIntValue(e.code))
            } else {
                viewModel._dataLoading.postValue(ViewModelIntValue(-1))
            }
        }
        MethodRecorder.o(2165)
    }
    companion object {
        /**
         * Orders by each normalized name's index in PickerPinyinUtils.getIndexLetters(); absent names get
         * Int.MAX_VALUE, tie with each other and sort last. Both items must be PickerListAppData,
         * or the cast throws.
         */
        fun compareAppNames(item1: MultiItemEntity, item2: MultiItemEntity): Int {
            MethodRecorder.i(2168)
            // 如果找不到，给它们一个很大的值，以确保它们在排序中排在最后
            // 检查第一个项目
            val name1 = PickerPinyinUtils.toFirstLetter((item1 as PickerListAppData).appName)
            val index1Value = if (PickerPinyinUtils.getIndexLetters().contains(name1))
                PickerPinyinUtils.getIndexLetters().indexOf(name1) else Int.MAX_VALUE
            // 检查第二个项目
            val name2 = PickerPinyinUtils.toFirstLetter((item2 as PickerListAppData).appName)
            val index2Value = if (PickerPinyinUtils.getIndexLetters().contains(name2))
                PickerPinyinUtils.getIndexLetters().indexOf(name2) else Int.MAX_VALUE
            MethodRecorder.o(2168)
            // compareTo rather than subtraction, so Int.MAX_VALUE cannot overflow; indices 2 and
            // Int.MAX_VALUE give a negative result.
            return index1Value.compareTo(index2Value)
        }
    }
}
