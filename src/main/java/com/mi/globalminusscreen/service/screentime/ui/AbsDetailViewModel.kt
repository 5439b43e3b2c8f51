/*
 * Keeps the state of a detail page: the selected range (day or week), one saved index per range,
 * and the loaded items published as LiveData. Subclasses supply fetchPageDetail and toDetailItems.
 * loadData runs the first on the IO dispatcher and publishes what the second returns.
 * setRangeIndex records an index for the current range before it reloads.
 */
package com.mi.globalminusscreen.service.screentime.ui

import androidx.camera.core.impl.utils.executor.cachedString
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.ui2.CardManager
import com.fasterxml.jackson.databind.LogAndPrefShortcuts
import com.mi.globalminusscreen.service.screentime.base.ScreenTimeBaseViewModel
import com.miui.ixnefen.block.core.MethodRecorder
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import screentime2.DetailPageModel
import app.ui2.DayTimeTab
import app.ui2.WeekPeriod
import app.util4.Logger2

abstract class AbsDetailViewModel : ScreenTimeBaseViewModel() {
    val mutableDetail = MutableLiveData<ArrayList<*>>()
    val detail = mutableDetail
    var range: CardManager = DayTimeTab
    /**
     * Indices are kept per range, so switching range keeps each range's last index; e.g. with the
     * week range selected, setRangeIndex(2) sets only weekRangeIndex to 2.
     */
    var dayRangeIndex = 0
    var weekRangeIndex = 0
    var loaded = false
    var loading = false

    abstract suspend fun fetchPageDetail(): DetailPageModel

    abstract fun toDetailItems(pageModel: DetailPageModel): ArrayList<*>?

    abstract fun update()

    val currentRangeIndex: Int
        get() {
            return when (range) {
                DayTimeTab -> dayRangeIndex
                WeekPeriod.INSTANCE -> weekRangeIndex
                // CardManager is open to Java's WeekPeriod, so the two ranges can't be listed as exhaustive.
                else -> throw NoWhenBranchMatchedException()
            }
        }

    fun setRangeIndex(rangeIndex: Int) {
        when (range) {
            DayTimeTab -> dayRangeIndex = rangeIndex
            WeekPeriod.INSTANCE -> weekRangeIndex = rangeIndex
        }
        LogAndPrefShortcuts.p(rangeIndex, "rangeIndex: ", "BaseViewModel")
        loading = true
        loadData()
    }

    fun loadData() {
        // If fetchPageDetail throws, the steps after it are skipped and the handler taken from
        // lazyValue receives the exception, so mutableState, loaded and loading keep their
        // previous values.
        viewModelScope.launch(lazyValue.value as CoroutineExceptionHandler) {
            mutableState.value = true
            val c = System.currentTimeMillis()
            val pageDetail = withContext(Dispatchers.IO) {
                fetchPageDetail()
            }
            Logger2.debug("BaseViewModel", "loadData cost: ${System.currentTimeMillis() - c}ms")
            // A null from toDetailItems is published as is.
            mutableDetail.value = toDetailItems(pageDetail)
            loaded = true
            loading = false
            mutableState.value = false
        }
    }

    fun setLocalId(localId: String) {
        MethodRecorder.i(2237)
        // Stores the id in the shared top-level cachedString, not in this view model.
        cachedString = localId
        MethodRecorder.o(2237)
    }

}
