/*
 * Runs the card download check with the false flag on the bean's cards and discards its result.
 */
package com.mi.globalminusscreen.service.top.dynamiczone.manager

import com.mi.globalminusscreen.service.top.dynamiczone.data.DynamicZoneBean

internal suspend fun canShowDynamicZoneAction(dynamicZoneBean: DynamicZoneBean) {
    val cards = dynamicZoneBean.cards
    DynamicZoneManager.checkAllMamlIsDownloadComplete(cards, false)
}
