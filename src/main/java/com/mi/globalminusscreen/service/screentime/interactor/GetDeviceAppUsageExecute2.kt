/*
 * Calls getWeeklyAppUsage for the given time; any Exception is logged with its stack trace and an
 * empty AppUsageResult is returned instead.
 */
package com.mi.globalminusscreen.service.screentime.interactor

import logging.Logger
import model.AppUsageResult

internal suspend fun DeviceAppUsageInteractor.getDeviceAppUsageExecute2(time: Long): Any? {
    return try {
        getWeeklyAppUsage(time)
    } catch (e: Exception) {
        Logger.error("GetDeviceAppUsage", "GetDeviceAppUsage error:${e.stackTraceToString()}")
        AppUsageResult()
    }
}
