/*
 * Runs the card download check with the false flag and ignores its result.
 */
package com.mi.globalminusscreen.service.top.dynamiczone.manager

import com.mi.globalminusscreen.service.top.dynamiczone.data.DynamicZoneBean

internal suspend fun onSuccessCallBackCheck(dataBean: DynamicZoneBean) {
    val cards = dataBean.cards
    DynamicZoneManager.checkAllMamlIsDownloadComplete(cards, false)
}
