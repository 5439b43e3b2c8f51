/*
 * Loads the data for a screen-time detail page on top of DetailChartViewModel's item building.
 * fetchPageDetail turns currentRangeIndex into week start times and waits for
 * loadScreenTimeDetails on the current week. It then starts an unjoined job that caches the week
 * seven indices earlier, and wraps the current result in a DetailPageModel. The dispatcher and
 * both interactors are constructor parameters with defaults, so callers can swap them in. When the
 * ViewModel is cleared, every key in SharedCache.cache is removed.
 */
package com.mi.globalminusscreen.service.screentime.ui

import androidx.lifecycle.viewModelScope
import app.cache.SharedCache
import com.bumptech.glide.PrefHelpers
import com.mi.globalminusscreen.service.screentime.interactor.DeviceAppUsageInteractor
import com.mi.globalminusscreen.service.screentime.interactor.UnlockUsageInteractor
import com.miui.ixnefen.block.core.MethodRecorder
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import app.util4.Logger2
import screentime2.DetailPageModel
import screentime2.ScreenTimeDetails

class ScreenTimeDetailViewModel(
    dispatcher: CoroutineDispatcher = Dispatchers.IO,
    deviceAppUsageInteractor: DeviceAppUsageInteractor = DeviceAppUsageInteractor(),
    unlockUsageInteractor: UnlockUsageInteractor = UnlockUsageInteractor()
) : DetailChartViewModel() {

    val deviceAppUsageInteractor = deviceAppUsageInteractor
    val unlockUsageInteractor = unlockUsageInteractor
    val dispatcher = dispatcher


    /**
     * The MethodRecorder calls with matching ids bracket a constant result of 1, which becomes the
     * minTime of every item built by toDetailItems.
     */
    override fun getPageControl(): Long {
        MethodRecorder.i(2668)
        MethodRecorder.o(2668)
        return 1L
    }

    // A refresh reloads the current range.
    override fun update() = loadData()

    // use coroutine get detail
    override suspend fun fetchPageDetail(): DetailPageModel {
        MethodRecorder.i(2669)
        // With currentRangeIndex 0, the screen data starts at startOfWeekFromToday(0) and the
        // cached data at startOfWeekFromToday(-7).
        val screenStartTime = PrefHelpers.startOfWeekFromToday(currentRangeIndex)
        val requestEndTimeIndex = currentRangeIndex
        val unlockStartTimeIndex = currentRangeIndex - 7
        val unlockStartTime = PrefHelpers.startOfWeekFromToday(unlockStartTimeIndex)
        // The page waits for this result. Only the earlier-week caching below runs without being
        // awaited.
        val pageDetailModel = getScreenTimeDetail(screenStartTime, requestEndTimeIndex)
        Logger2.debug("BaseViewModel", "getPageDetail: $currentRangeIndex")
        // This job is not joined, so the method returns before cacheLastWeekDetails finishes. The job is
        // cancelled along with viewModelScope when the ViewModel is cleared.
        viewModelScope.launch(dispatcher) {
            // Runs on the injected dispatcher and receives this ViewModel along with the start
            // time and index of the earlier range.
            cacheLastWeekDetails(unlockStartTime, this@ScreenTimeDetailViewModel, unlockStartTimeIndex)
        }
        Logger2.debug("BaseViewModel", "getPageDetail end")
        MethodRecorder.o(2669)
        return DetailPageModel(pageDetailModel)
    }

    private suspend fun getScreenTimeDetail(startTime: Long, rangeIndex: Int): ScreenTimeDetails {
        MethodRecorder.i(2670)
        // coroutineScope does not return until every child coroutine started inside it has
        // finished, so the details are complete when the method returns.
        val screenTimeDetails = coroutineScope {
            loadScreenTimeDetails(startTime, rangeIndex, this@ScreenTimeDetailViewModel)
        }
        MethodRecorder.o(2670)
        return screenTimeDetails
    }

    override fun onCleared() {
        MethodRecorder.i(2672)
        super.onCleared()
        // SharedCache.cache is shared, so clearing it here also drops entries other users of
        // SharedCache may still read.
        SharedCache.cache.keys.removeIf { true }
        MethodRecorder.o(2672)
    }
}
