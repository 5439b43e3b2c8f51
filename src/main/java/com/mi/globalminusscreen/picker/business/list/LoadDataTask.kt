/*
 * Loads one batch of picker entries from the view model's repository, merges it into the view
 * model's shared list and reports the result through the view model's loading state. The
 * comparator in the companion orders the list by app name. It converts each name to pinyin with
 * PickerPinyinUtils and ranks each character by its position in that utility's index letters.
 */
package com.mi.globalminusscreen.picker.business.list

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.mi.selletec.ui.globalsearch.settings.LogUtils2
import com.mi.globalminusscreen.base.viewmodel.ConstantViewModelState
import com.mi.globalminusscreen.base.viewmodel.IntViewModelState
import com.mi.globalminusscreen.network.response.exception.ApiException
import com.mi.globalminusscreen.picker.business.list.bean.PickerListAppData
import com.mi.globalminusscreen.picker.business.search.PickerSearchFooterItem
import com.miui.ixnefen.block.core.MethodRecorder
import java.util.Locale
import util.AppLog

internal class LoadDataTask(
    private val mViewModel: PickerListViewModel,
    private val mIsFromIxbeNo: Boolean
) {

    /**
     * The operator form lets a coroutine run the task as task(), and all the work happens in
     * invokeSuspend.
     */
    suspend operator fun invoke() {
        return invokeSuspend()
    }

    private suspend fun invokeSuspend() {
        MethodRecorder.i(5378)
        try {
            val models = mViewModel.mListRepository.loadData(mIsFromIxbeNo)
            // An empty batch only sets FIRST and leaves dataList and loadedCount unchanged.
            if (models.isEmpty()) {
                mViewModel._dataLoading.postValue(ConstantViewModelState.FIRST)
            } else {
                // loadedCount holds the list size from before this batch was appended.
                mViewModel.loadedCount = mViewModel.dataList.size
                mViewModel.dataList.addAll(models)
                // The whole list is re-sorted after the append, so earlier entries are reordered
                // together with the new batch.
                mViewModel.dataList.sortWith(Comparator { lhs, rhs -> compareByPinyin(lhs, rhs) })
                mViewModel._dataLoading.postValue(ConstantViewModelState.THIRD)
            }
        } catch (ex: Exception) {
            AppLog.logErrorWithThrowable("PickerListViewModel", ex.message, Throwable())
            if (ex is ApiException) {
                mViewModel._dataLoading.postValue(IntViewModelState(ex.code))
            } else {
                mViewModel._dataLoading.postValue(IntViewModelState(-1))
            }

        }

        MethodRecorder.o(5378)

    }

    companion object {
        internal fun compareByPinyin(lhs: MultiItemEntity, rhs: MultiItemEntity): Int {
            return comparePinyinOrder(lhs, rhs)
        }

        private fun comparePinyinOrder(lhs: MultiItemEntity, rhs: MultiItemEntity): Int {
            MethodRecorder.i(5381)
            // Entries that aren't PickerListAppData, and a footer item on the left side, get an
            // empty name and so an empty pinyin. The loop then runs zero times, so they compare as
            // shorter and sort ahead of app entries.
            val str1 = if (lhs is PickerSearchFooterItem) {
                ""
            } else if (lhs !is PickerListAppData) {
                ""
            } else {
                lhs.appName
            }
            val str11 = PickerPinyinUtils.toPinyin(str1)
            val str2 = if (rhs !is PickerListAppData) {
                ""
            } else {
                rhs.appName
            }
            val str22 = PickerPinyinUtils.toPinyin(str2)
            if (AppLog.isDebugEnabled()) {
                LogUtils2.logInfoFourPart("pinyin1:", str11, ", pinyin2:", str22, "PickerListViewModel")
            }

            // Characters are compared pairwise up to the shorter length. Each one is uppercased
            // and ranked by its position in the index letters, and characters not in the list rank
            // as Integer.MAX_VALUE, after every listed letter. For example, with "A" at index 0
            // and "B" at 1, "apple" against "banana" is negative.
            val length = java.lang.Math.min(str11.length, str22.length)
            for (index in 0 until length) {
                val char1 = str11[index]
                val char2 = str22[index]
                val indexOfS1 = PickerPinyinUtils.getIndexLetters().toList()
                    .indexOf(char1.toString().uppercase(Locale.ROOT)).takeIf { it != -1 }
                    ?: Integer.MAX_VALUE
                val indexOfS2 = PickerPinyinUtils.getIndexLetters().toList()
                    .indexOf(char2.toString().uppercase(Locale.ROOT)).takeIf { it != -1 }
                    ?: Integer.MAX_VALUE
                val compareTo = indexOfS1.compareTo(indexOfS2)
                if (compareTo != 0) {
                    MethodRecorder.o(5381)
                    return compareTo
                }
            }
            // If all shared positions tie, the shorter pinyin sorts first, so "ab" against "abc"
            // returns a negative value.
            val compareTo = str11.length.compareTo(str22.length)
            MethodRecorder.o(5381)
            return compareTo
        }
    }
}
