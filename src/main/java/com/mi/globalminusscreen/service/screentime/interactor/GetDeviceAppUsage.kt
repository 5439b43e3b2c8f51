/*
 * Runs device app usage queries through a DeviceAppUsageInteractor. The invoke overloads call the
 * interactor directly and let its exceptions reach the caller. The execute overloads run the
 * matching invoke on the IO dispatcher, log any Exception and return an empty DeviceAppUsage
 * instead.
 */
package com.mi.globalminusscreen.service.screentime.interactor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger
import screentime.DeviceAppUsage
import screentime.ScreenTimeCommonQuery

class GetDeviceAppUsage(private val interactor: DeviceAppUsageInteractor) {

    suspend fun invoke(screenTimeCommonQuery: ScreenTimeCommonQuery): DeviceAppUsage {
        return interactor(screenTimeCommonQuery)
    }

    suspend fun invoke(time: Long): DeviceAppUsage {
        // Builds a one-week window: 604800000 ms is 7 × 86,400,000, so a time of 0 gives an end of
        // 604800000.
        return interactor(ScreenTimeCommonQuery(time, time + 604800000L, dateType = "WEEK"))
    }

    /**
     * 于协程中调用 [invoke]，出错时返回空的 [DeviceAppUsage].
     */
    suspend fun execute(screenTimeCommonQuery: ScreenTimeCommonQuery): DeviceAppUsage {
        return withContext(Dispatchers.IO) {
            try {
                invoke(screenTimeCommonQuery)
            } catch (e: Exception) {
                Logger.error("GetDeviceAppUsage", "GetDeviceAppUsage error:${e.stackTraceToString()}")
                // An empty result stands in for the failure, so the caller gets a value rather
                // than the exception.
                DeviceAppUsage()
            }
        }
    }
    suspend fun execute(time: Long): DeviceAppUsage {
        return withContext(Dispatchers.IO) {
            try {
                invoke(time)
            } catch (e: Exception) {
                Logger.error("GetDeviceAppUsage", "GetDeviceAppUsage error:${e.stackTraceToString()}")
                DeviceAppUsage()
            }
        }
    }
}
