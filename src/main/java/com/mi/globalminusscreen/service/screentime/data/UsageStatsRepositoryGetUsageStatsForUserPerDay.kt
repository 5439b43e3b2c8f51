/*
 * Returns per-day app usage entities by calling the repository's getUsageStatsForUserPerDay
 * overload with 0L, wrapped in MethodRecorder marks.
 */
package com.mi.globalminusscreen.service.screentime.data

import app.unlock.AppUsageEntity
import com.miui.ixnefen.block.core.MethodRecorder

internal suspend inline fun UsageStatsRepository.getUsageStatsForUserPerDay(): List<AppUsageEntity> {
    MethodRecorder.i(3138)
    val usageStatsForUserPerDay = getUsageStatsForUserPerDay(0L)
    MethodRecorder.o(3138)
    return usageStatsForUserPerDay
}
