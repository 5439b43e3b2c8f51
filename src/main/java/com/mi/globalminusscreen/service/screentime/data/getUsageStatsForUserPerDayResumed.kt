/*
 * Calls getUsageStatsForUserPerDay with 0L and returns its result unchanged, typed as Any?.
 */
package com.mi.globalminusscreen.service.screentime.data

import com.miui.ixnefen.block.core.MethodRecorder

internal suspend fun UsageStatsRepository.getUsageStatsForUserPerDayResumed(): Any? {
    MethodRecorder.i(2381)
    return getUsageStatsForUserPerDay(0L).also { MethodRecorder.o(2381) }
}
