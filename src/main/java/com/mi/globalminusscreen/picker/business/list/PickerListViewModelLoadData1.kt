/*
 * Loads picker app entries through the view model's repository and merges them into the view
 * model's shared dataList, ordered by the first letter of each app name. invoke suspends while
 * loading and posts its outcome to _dataLoading, sending the idle signal when nothing comes back
 * and a value signal with an error code when loading throws. The companion comparator ranks names
 * by where their first letter sits in PickerPinyinUtils' index letters.
 */
package com.mi.globalminusscreen.picker.business.list

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.mi.globalminusscreen.base.viewmodel.ViewModelSignal
import com.mi.globalminusscreen.base.viewmodel.ViewModelValueSignal
import com.mi.globalminusscreen.network.response.exception.ApiException
import com.mi.globalminusscreen.picker.business.list.bean.PickerListAppData
import com.miui.ixnefen.block.core.MethodRecorder
import app.util5.AppLogger

internal class PickerListViewModelLoadData1(private val viewModel: PickerListViewModel, private val isFromIxbeNo: Boolean) {
    suspend fun invoke() {
        MethodRecorder.i(2724)
        try {
            val appList = viewModel.mListRepository.loadData(isFromIxbeNo)
            // An empty load leaves dataList untouched and only signals idle.
            if (appList.isEmpty()) {
                viewModel._dataLoading.postValue(ViewModelSignal.idle)
            } else {
                // Records the count of entries before this batch; for example, 5 existing and 3
                // loaded gives loadedCount 5 and a list of 8, with the new entries mixed in by
                // letter after the sort.
                viewModel.loadedCount = viewModel.dataList.size
                viewModel.dataList.addAll(appList)
                // Equal ranks compare as 0, and sortWith is stable, so apps that share a first
                // letter keep their relative order. A non-PickerListAppData entry makes the
                // comparator throw, which the catch turns into a -1 signal.
                viewModel.dataList.sortWith(Comparator { listItem, listItem2 ->
                    compareByAppName(
                        listItem,
                        listItem2
                    )
                })
                viewModel._dataLoading.postValue(ViewModelSignal.failed)
            }
        } catch (e: Exception) {
            AppLogger.errorThrowable("PickerListViewModel", e.message, Throwable())
            // An ApiException supplies its own code, and every other failure is reported as -1.
            if (e is ApiException) {
                viewModel._dataLoading.postValue(ViewModelValueSignal(e.code))
            } else {
                viewModel._dataLoading.postValue(ViewModelValueSignal(-1))
            }
        }
        MethodRecorder.o(2724)
    }

    companion object {
        /**
         * 根据应用名称比较两个应用信息对象的顺序。
         *
         * 此方法首先通过应用名称的首字母在预定义的索引标签数组中的位置来决定排序顺序。
         * 如果应用名称的首字母在索引标签中找不到，则将其排在列表末尾。
         *
         * @param listItem 第一个列表项应用信息对象
         * @param listItem2 第二个列表项应用信息对象
         * @return 比较结果，负数表示listItem应该排在listItem2之前，
         *         正数表示listItem应该排在listItem2之后，零表示两者排序相同
         */
        private fun compareByAppName(
            listItem: MultiItemEntity,
            listItem2: MultiItemEntity
        ): Int {
            MethodRecorder.i(2727)
            // 获取第一个应用名称首字母在索引标签数组中的下标，用于排序
            val firstLetter = PickerPinyinUtils.toFirstLetter((listItem as PickerListAppData).appName)
            // The contains check keeps indexOf's -1 out of the ranking, and an unknown letter maps
            // to Int.MAX_VALUE.
            val index = if (PickerPinyinUtils.getIndexLetters().contains(firstLetter)) {
                PickerPinyinUtils.getIndexLetters().indexOf(firstLetter)
            } else {
                DEFAULT_COMPARE_RESULT
            }
            val firstLetter2 = PickerPinyinUtils.toFirstLetter((listItem2 as PickerListAppData).appName)
            val index2 = if (PickerPinyinUtils.getIndexLetters().contains(firstLetter2)) {
                PickerPinyinUtils.getIndexLetters().indexOf(firstLetter2)
            } else {
                DEFAULT_COMPARE_RESULT
            }
            // For example, index 2 against Int.MAX_VALUE gives -1, so the indexed app comes first,
            // and two unindexed apps compare equal.
            val compareTo = index.compareTo(index2)
            MethodRecorder.o(2727)
            return compareTo
        }

        /** 首字母不在索引标签中时使用的下标，使其排在最后  */
        private const val DEFAULT_COMPARE_RESULT = Int.MAX_VALUE
    }
}
