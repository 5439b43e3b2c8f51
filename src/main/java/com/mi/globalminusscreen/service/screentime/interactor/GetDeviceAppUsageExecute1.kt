/*
 * Calls getAppUsage for the query; any Exception is logged with its full stack trace and replaced
 * by an empty AppUsageResult, so the failure never reaches callers.
 */
package com.mi.globalminusscreen.service.screentime.interactor

import logging.Logger
import model.AppUsageResult
import screentime.ScreenTimeCommonQuery

internal suspend fun DeviceAppUsageInteractor.getDeviceAppUsageExecute1(screenTimeCommonQuery: ScreenTimeCommonQuery): AppUsageResult {
    return try {
        getAppUsage(screenTimeCommonQuery)
    } catch (e: Exception) {
        Logger.error("GetDeviceAppUsage", "GetDeviceAppUsage error:${e.stackTraceToString()}")
        AppUsageResult()
    }
}
