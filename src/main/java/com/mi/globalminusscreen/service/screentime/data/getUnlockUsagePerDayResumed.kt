/*
 * Calls getUnlockUsagePerDay with 0L and returns its result unchanged, typed as Any?.
 */
package com.mi.globalminusscreen.service.screentime.data

import com.miui.ixnefen.block.core.MethodRecorder

internal suspend fun UsageStatsRepository.getUnlockUsagePerDayResumed(): Any? {
    MethodRecorder.i(2243)
    return getUnlockUsagePerDay(0L).also { MethodRecorder.o(2243) }
}
