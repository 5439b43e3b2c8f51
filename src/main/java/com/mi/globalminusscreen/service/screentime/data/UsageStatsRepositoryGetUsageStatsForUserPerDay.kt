package com.mi.globalminusscreen.service.screentime.data

import com.miui.ixnefen.block.core.MethodRecorder
import model.UsageSnapshot

/**
 * Delegates to the overload with 0L; ids 3138 bracket that call, keep them paired.
 */
internal suspend inline fun UsageStatsRepository.getUsageStatsForUserPerDay(): Map<Long, UsageSnapshot> {
    MethodRecorder.i(3138)
    val usageStatsForUserPerDay = getUsageStatsForUserPerDay(0L)
    MethodRecorder.o(3138)
    return usageStatsForUserPerDay
}
