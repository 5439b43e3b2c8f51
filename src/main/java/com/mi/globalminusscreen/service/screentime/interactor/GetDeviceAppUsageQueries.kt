/*
 * Runs GetDeviceAppUsage with either a query or a timestamp, logs any Exception's stack trace, and
 * returns an empty DeviceAppUsage in its place.
 */
package com.mi.globalminusscreen.service.screentime.interactor

import util.AppLog
import screentime.DeviceAppUsage
import screentime.ScreenTimeCommonQuery

internal suspend fun GetDeviceAppUsage.execute(screenTimeCommonQuery: ScreenTimeCommonQuery): DeviceAppUsage {
    return try {
        invoke(screenTimeCommonQuery)
    } catch (e: Exception) {
        AppLog.e("GetDeviceAppUsage", "GetDeviceAppUsage error:" + e.stackTraceToString())
        DeviceAppUsage()
    }
}

internal suspend fun GetDeviceAppUsage.execute(time: Long): Any? {
    return try {
        invoke(time)
    } catch (e: Exception) {
        AppLog.e("GetDeviceAppUsage", "GetDeviceAppUsage error:" + e.stackTraceToString())
        // This overload returns Any?, but on failure callers still get a DeviceAppUsage.
        DeviceAppUsage()
    }
}
