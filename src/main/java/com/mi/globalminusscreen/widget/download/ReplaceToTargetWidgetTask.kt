package com.mi.globalminusscreen.widget.download

import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo
import com.miui.ixnefen.block.core.MethodRecorder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import util.AppLog

/**
 * Looks up the provider info of [itemInfo] and replaces this card with the real widget card;
 * if none is found, the download state is reset.
 */
internal suspend fun NeedDownloadCardView.replaceToTargetWidgetTask(itemInfo: AppWidgetItemInfo) {
    MethodRecorder.i(MSG_ID)
    // The lookup delays and polls, so it runs on IO. The rest resumes on the caller's dispatcher.
    itemInfo.providerInfo = withContext(Dispatchers.IO) { fetchProviderInfo(itemInfo) }
    if (itemInfo.providerInfo == null) {
        AppLog.i("NeedDownloadCardView", "get providerInfo fail, invoke error callback")
        // Status 4 is neither 1 nor 2, so the click handler will ask again. The tip returns to the
        // install icon.
        mDownloadManager?.paused = false
        mDownloadManager?.setStatus(4)
        mDownloadTip.setDownloadStatus(1)
    } else {
        AppLog.i("NeedDownloadCardView", "get providerInfo success, try replace")
        replaceToTargetWidget()
    }
    MethodRecorder.o(MSG_ID)
}

private const val MSG_ID = 8_623
