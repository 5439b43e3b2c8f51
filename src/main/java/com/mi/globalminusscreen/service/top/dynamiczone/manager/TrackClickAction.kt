package com.mi.globalminusscreen.service.top.dynamiczone.manager

import android.text.TextUtils
import com.mi.globalminusscreen.service.top.dynamiczone.data.DynamicZoneCardBean
import com.mi.globalminusscreen.service.top.dynamiczone.data.DynamicZoneClickRecordRepository
import logging.Logger

internal suspend fun trackClickAction(card: DynamicZoneCardBean) {
    // Failures are logged, never rethrown to the caller.
    try {
        DynamicZoneClickRecordRepository.getInstance().recordClick(card.cardId)
        // Every card is recorded, but only BANNER cards (the slides) report the slide click.
        if (TextUtils.equals(card.cardType, "BANNER")) {
            DynamicZoneTrackRunnable(card, 0).run()
        }
    } catch (e: Exception) {
        Logger.errorWithThrowable("DynamicZoneTracker", "trackClick", e)
    }
}
