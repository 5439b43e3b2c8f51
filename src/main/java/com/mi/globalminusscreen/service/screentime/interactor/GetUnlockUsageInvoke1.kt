/*
 * Builds a week of unlock counts: seven per-day repository lookups run one after another, each
 * result passes through c_2.g, and ListUtils.toResult converts the list. Nothing here catches
 * exceptions, so a failing lookup propagates to the caller.
 */
package com.mi.globalminusscreen.service.screentime.interactor

import android.text.format.DateUtils
import androidx.camera.core.c_2
import com.mi.globalminusscreen.service.screentime.data.ScreenTimeRepository
import logging.Logger
import screentime.ScreenTimeCommonQuery
import util.ListUtils

internal suspend fun UnlockUsageInteractor.getUnlockUsage(query: ScreenTimeCommonQuery): Any? {
    Logger.info("GetUnlockUsage", "invoke GetUnlockUsage start")
    val start = System.currentTimeMillis()
    // One entry per day for the seven days starting at the query's start time
    val deferredList = (0..6).map {
        // Days step in fixed 24-hour blocks, e.g. it = 2 gives startTime + 172,800,000 ms.
        val firstTimeOfDay = query.startTime + it * DateUtils.DAY_IN_MILLIS
        val screenlightCount =
            ScreenTimeRepository.getUnlockUsagePerDay(firstTimeOfDay)
        val unlockScreenCount = c_2.g(screenlightCount)
        unlockScreenCount
    }
    Logger.info(
        "GetUnlockUsage",
        "invoke GetUnlockUsage week end -- ${System.currentTimeMillis() - start}"
    )
    return ListUtils.toResult(deferredList)
}
