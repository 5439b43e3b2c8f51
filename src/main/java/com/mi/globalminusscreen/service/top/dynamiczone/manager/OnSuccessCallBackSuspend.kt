/*
 * Runs the download check with the true flag and passes its result to onSuccessPersistBean on the
 * main dispatcher, where the cache write and the currentBean update happen.
 */
package com.mi.globalminusscreen.service.top.dynamiczone.manager

import com.mi.globalminusscreen.service.top.dynamiczone.data.DynamicZoneBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun onSuccessCallBackSuspend(dataBean: DynamicZoneBean) {
    val cards = dataBean.cards
    val downloadComplete =
        DynamicZoneManager.checkAllMamlIsDownloadComplete(cards, true)
    withContext(Dispatchers.Main) {
        onSuccessPersistBean(downloadComplete, dataBean)
    }
}
