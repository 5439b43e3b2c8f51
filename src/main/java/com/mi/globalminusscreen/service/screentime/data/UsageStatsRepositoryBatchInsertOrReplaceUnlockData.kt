/*
 * Hands a list of UnlockDataEntity rows to unlockDataDao in one batch insert-or-replace, wrapped
 * in MethodRecorder entry and exit marks.
 */
package com.mi.globalminusscreen.service.screentime.data

import com.miui.ixnefen.block.core.MethodRecorder
import app.unlock.UnlockDataEntity

internal suspend fun UsageStatsRepository.batchInsertOrReplaceUnlockData(unlockDataList: List<UnlockDataEntity>) {
    MethodRecorder.i(3077)
    unlockDataDao.batchInsertOrReplaceUnlockData(unlockDataList)
    MethodRecorder.o(3077)
}
