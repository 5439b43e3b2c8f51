/*
 * Runs one load for PickerListViewModel and defines the order of its list. The repository result
 * is appended to the view model's dataList and the whole list is sorted with compareByPinyin. The
 * outcome goes to _dataLoading: idle for an empty result, a value signal carrying a code for an
 * exception, and the failed signal otherwise.
 */
package com.mi.globalminusscreen.picker.business.list

import app.util4.Logger2
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.mi.globalminusscreen.base.viewmodel.ViewModelSignal
import com.mi.globalminusscreen.base.viewmodel.ViewModelValueSignal
import com.mi.globalminusscreen.network.response.exception.ApiException
import com.mi.globalminusscreen.picker.business.list.bean.PickerListAppData
import com.mi.globalminusscreen.picker.business.search.PickerSearchCenterFooterItem
import com.miui.ixnefen.block.core.MethodRecorder
import java.util.Locale

object PickerListViewModelLoadData {
    /**
     * 按拼音比较两个条目：逐个字符比较其在索引字母中的位置，不在索引字母中的字符排在后面
     * @param m1 实体类
     * @param m2 实体类
     * @return 比较结果
     */
    fun compareByPinyin(m1: MultiItemEntity, m2: MultiItemEntity): Int {
        MethodRecorder.i(6864)
        // Items that are not PickerListAppData, footer items included, compare as an empty string
        // and so sort before any named app.
        val pinyin1: String = PickerIndexerPinYinUtils.getPinYin(if (m1 is PickerSearchCenterFooterItem || m1 !is PickerListAppData) "" else m1.appName)
        val pinyin2: String = PickerIndexerPinYinUtils.getPinYin(if (m2 is PickerListAppData) m2.appName else "")
        if (Logger2.isDebugEnabled()) {
            Logger2.debug("PickerListViewModel", "pinyin1:$pinyin1, pinyin2:$pinyin2")
        }
        val length: Int = pinyin1.length.coerceAtMost(pinyin2.length)
        for (i in 0 until length) {
            val char1 = pinyin1[i]
            val char2 = pinyin2[i]
            val indexLetters: Array<String> = PickerIndexerPinYinUtils.indexLetters
            // A character missing from indexLetters gets Int.MAX_VALUE, so it sorts after every
            // listed letter, and two such characters tie, letting the loop move on to the next
            // position.
            val index1 = if (indexLetters.contains(char1.toString().uppercase(Locale.getDefault()))) indexLetters.indexOf(char1.toString().uppercase(Locale.getDefault())) else Int.MAX_VALUE
            val index2 = if (indexLetters.contains(char2.toString().uppercase(Locale.getDefault()))) indexLetters.indexOf(char2.toString().uppercase(Locale.getDefault())) else Int.MAX_VALUE
            val compare = index1.compareTo(index2)
            if (compare != 0) {
                MethodRecorder.o(6864)
                return compare
            }
        }
        MethodRecorder.o(6864)
        // When one spelling is a prefix of the other, the shorter comes first, e.g. "ab" against
        // "abc" returns a negative value.
        return pinyin1.length.compareTo(pinyin2.length)
    }

    /**
     * 加载数据
     */
    suspend fun loadData(viewModel: PickerListViewModel, isFromIxbeNo: Boolean) {
        MethodRecorder.i(6861)
        try {
            val resultList = viewModel.mListRepository.loadData(isFromIxbeNo)
            if (resultList.isEmpty()) {
                // 没有数据
                // 通知空闲状态
                viewModel._dataLoading.value = ViewModelSignal.idle
            } else {
                // 数据不清空
                viewModel.loadedCount = viewModel.dataList.size
                viewModel.dataList.addAll(resultList)
                // Sorts old and new items together, so items loaded earlier can be reordered by
                // the newly added ones.
                viewModel.dataList.sortWith(Comparator { m1, m2 -> compareByPinyin(m1, m2) })
                viewModel._dataLoading.value = ViewModelSignal.failed
            }
        } catch (e: Exception) {
            Logger2.errorWithThrowable("PickerListViewModel", e.message, Throwable())
            // An ApiException passes on its own code, and any other exception is reported as -1.
            if (e is ApiException) {
                viewModel._dataLoading.value = ViewModelValueSignal(e.code)
            } else {
                viewModel._dataLoading.value = ViewModelValueSignal(-1)
            }
        }
        MethodRecorder.o(6861)
    }
}
