/*
 * Passes the whole unlock data list to the repository's unlockDao in a single batch
 * insert-or-replace call.
 */
package com.mi.globalminusscreen.service.screentime.data

import app.unlock.UnlockDataEntity
import com.miui.ixnefen.block.core.MethodRecorder

internal fun UsageStatsRepository.batchInsertOrReplaceUnlockData2(unlockDataList: List<UnlockDataEntity>) {
    MethodRecorder.i(2235)
    unlockDao.batchInsertOrReplaceUnlockData(unlockDataList)
    MethodRecorder.o(2235)
}
