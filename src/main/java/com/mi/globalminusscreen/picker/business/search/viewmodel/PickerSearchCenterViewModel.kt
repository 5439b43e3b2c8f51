/*
 * Loads the picker's app entries once through the repository on a coroutine, tracking progress in
 * a UiState LiveData and building mSearchResultItemList for display. getData runs only from an
 * Idle or unset state, checks the network, then moves to Loading and ends in Error, CardEmpty or
 * Normal. On success the apps are sorted by pinyin, and a footer, sometimes preceded by a classic
 * widget entry, is appended. onDestroy clears the list and counters and resets the state to Idle,
 * which is what lets getData load again.
 */
package com.mi.globalminusscreen.picker.business.search.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.mi.selletec.ui.globalsearch.settings.LogUtils2
import com.mi.globalminusscreen.base.viewmodel.PAViewModelCoroutineBase
import com.mi.globalminusscreen.picker.business.list.PickerPinyinUtils
import com.mi.globalminusscreen.picker.business.list.bean.PickerListAppData
import com.mi.globalminusscreen.picker.business.search.PickerSearchClassicWidgetItem
import com.mi.globalminusscreen.picker.business.search.PickerSearchFooterItem
import com.mi.globalminusscreen.picker.business.search.model.request.PickerSearchCenterRepository
import com.miui.ixnefen.block.core.MethodRecorder
import config.SystemConfigHelper
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import util.AppLog
import app.utils.CommonUtils
import java.util.Locale

class PickerSearchCenterViewModel(application: Application) :
    PAViewModelCoroutineBase(application) {

    private val mRepository: PickerSearchCenterRepository =
        PickerSearchCenterRepository(getApplication())
    /**
     * Filled only by getData: apps come first in pinyin order, followed by the optional widget
     * item and then the footer.
     */
    val mSearchResultItemList: ArrayList<MultiItemEntity> = ArrayList()

    var mAppCount = 0

    private var mSelectedIndex = INVALID_SELECTED_INDEX

    private val _state = MutableLiveData<UiState>()
    val state: MutableLiveData<UiState> = _state

    val resultData = MutableLiveData<List<MultiItemEntity>>()

    fun getData(isFromDeskTop: Boolean, isFromIxbeNo: Boolean) {
        MethodRecorder.i(5588)

        // Any non-Idle state, including Error or CardEmpty, blocks reloading until onDestroy sets
        // Idle again; a null value means nothing has loaded yet.
        val oldState = _state.value
        if (oldState != null && oldState != UiState.Idle) {
            // Each return path pairs the entry MethodRecorder.i call with an o call using the same
            // number.
            MethodRecorder.o(5588)
            return
        }

        launchOnUI {
            val hasNetwork = CommonUtils.isNetworkConnected(getApplication<Application>())
            if (!hasNetwork) {
                AppLog.logError(TAG, "net unavailable")
                // With no network it waits half a second and reports Error without ever entering
                // Loading.
                delay(500)
                _state.value = UiState.Error
            } else {
                _state.value = UiState.Loading
                try {
                    // Load errors are reported as a null result
                    val appData = async {
                        try {
                            mRepository.loadData(isFromIxbeNo)
                        } catch (e: Exception) {
                            null
                        }
                    }.await()
                    if (appData == null) {
                        AppLog.logError(TAG, "getData: fail: " + "appData: " + null)
                        _state.value = UiState.Error
                        return@launchOnUI
                    }
                    if (appData.isEmpty()) {
                        _state.value = UiState.CardEmpty
                        return@launchOnUI
                    } else {
                        // Each loaded entry is cast to PickerListAppData and given item type 3; an
                        // entry of another type would throw here and be caught below as Error.
                        appData.forEach { appItem ->
                            (appItem as PickerListAppData).itemType = 3
                        }
                        mAppCount = appData.size
                        mSearchResultItemList.addAll(appData)
                        // Sorting runs before the widget and footer items are appended, so those
                        // stay at the end of the list.
                        mSearchResultItemList.sortWith { o1, o2 -> compareByPinyin(o1, o2) }
                        // The classic widget entry is added only when the request comes from the
                        // desktop and the config check returns false.
                        if (isFromDeskTop && !SystemConfigHelper.needShowIxbeNoAppWidgetEntrance(mContext, false)) {
                            mSearchResultItemList.add(PickerSearchClassicWidgetItem())
                        }
                        mSearchResultItemList.add(
                            PickerSearchFooterItem()
                        )
                        _state.value = UiState.Normal
                    }
                } catch (e: Exception) {
                    AppLog.logErrorWithThrowable(TAG, "getData: fail: " + e.message, e)
                    _state.value = UiState.Error
                }
            }
        }

        MethodRecorder.o(5588)
    }

    override fun onDestroy() {
        MethodRecorder.i(5589)
        super.onDestroy()
        mSearchResultItemList.clear()
        mAppCount = 0
        mSelectedIndex = INVALID_SELECTED_INDEX
        _state.value = UiState.Idle
        MethodRecorder.o(5589)
    }

    companion object {

        private const val TAG = "PickerSearchCenterViewModel"

        private const val INVALID_SELECTED_INDEX = -1

        // Orders entries by the index-letter position of each pinyin character, then by length
        private fun compareByPinyin(o1: MultiItemEntity, o2: MultiItemEntity): Int {
            MethodRecorder.i(5564)
            // Footer and other non-app entries are given an empty name before conversion; o2
            // applies only the PickerListAppData check.
            val pinyin1 =
                PickerPinyinUtils.toPinyin(if (o1 is PickerSearchFooterItem || o1 !is PickerListAppData) "" else o1.appName)
            val pinyin2 =
                PickerPinyinUtils.toPinyin(if (o2 !is PickerListAppData) "" else o2.appName)
            if (AppLog.isDebugEnabled()) {
                LogUtils2.logInfoFourPart("pinyin1:", pinyin1, ", pinyin2:", pinyin2, "PickerListViewModel")
            }
            val minLen = pinyin1.length.coerceAtMost(pinyin2.length)
            for (i in 0 until minLen) {
                val c1 = pinyin1[i]
                val c2 = pinyin2[i]
                // A character missing from the index letters gets Int.MAX_VALUE, so it sorts after
                // every indexed letter, and two such characters count as equal so the loop moves
                // on.
                val index1 =
                    if (PickerPinyinUtils.getIndexLetters().contains(
                            c1.toString().uppercase(Locale.ROOT)
                        )
                    ) PickerPinyinUtils.getIndexLetters()
                        .indexOf(c1.toString().uppercase(Locale.ROOT))
                    else Int.MAX_VALUE
                val index2 =
                    if (PickerPinyinUtils.getIndexLetters().contains(
                            c2.toString().uppercase(Locale.ROOT)
                        )
                    ) PickerPinyinUtils.getIndexLetters()
                        .indexOf(c2.toString().uppercase(Locale.ROOT))
                    else Int.MAX_VALUE
                val comparedResult = index1.compareTo(index2)
                if (comparedResult != 0) {
                    MethodRecorder.o(5564)
                    return comparedResult
                }
            }
            // With a shared prefix, the shorter pinyin sorts first: "li" comes before "lin", since
            // the first two characters match and length 2 is less than 3.
            val result = pinyin1.length.compareTo(pinyin2.length)
            MethodRecorder.o(5564)
            return result
        }
    }
}
