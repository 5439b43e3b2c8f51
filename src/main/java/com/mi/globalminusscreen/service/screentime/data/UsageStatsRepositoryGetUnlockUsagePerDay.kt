/*
 * Returns per-day unlock data by calling the repository's getUnlockUsagePerDay overload with 0L,
 * between MethodRecorder marks.
 */
package com.mi.globalminusscreen.service.screentime.data

import app.unlock.UnlockDataEntity
import com.miui.ixnefen.block.core.MethodRecorder

internal suspend inline fun UsageStatsRepository.getUnlockUsagePerDay(): List<UnlockDataEntity> {
    MethodRecorder.i(3060)
    val unlockUsagePerDay = getUnlockUsagePerDay(0L)
    MethodRecorder.o(3060)
    return unlockUsagePerDay
}
