/*
 * Passes the whole app usage list to the repository's appUsageDao in a single batch
 * insert-or-replace call.
 */
package com.mi.globalminusscreen.service.screentime.data

import app.unlock.AppUsageEntity
import com.miui.ixnefen.block.core.MethodRecorder

internal fun UsageStatsRepository.batchInsertOrReplaceAppUsage2(appUsageStatsList: List<AppUsageEntity>) {
    MethodRecorder.i(2382)
    appUsageDao.batchInsertOrReplaceAppUsage(appUsageStatsList)
    MethodRecorder.o(2382)
}
