/*
 * Listens to one MAML item's download and turns its callbacks into tracking reports, broadcasts
 * from PickerDetailDownloadManager and a follow-up parse task. onStart writes the current time
 * into the shared startTimeRef, and onAvailable later reads it to report how long the download
 * took, so onStart is expected to run before onAvailable. Progress is rebroadcast as a percentage,
 * throttled to roughly one broadcast per 200 ms. Failures are logged, broadcast and reported
 * together with the item's size.
 */
package com.mi.globalminusscreen.widget.download

import com.mi.globalminusscreen.service.track.TrackReportTask
import util.AppLog
import app.util4.TaskExecutor
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.picker.business.detail.utils.PickerDetailDownloadManager
import com.mi.globalminusscreen.picker.repository.cache.OnMamlDownloadListener
import com.mi.globalminusscreen.request.core.RequestHelper
import com.mi.globalminusscreen.service.top.dynamiczone.manager.MamlParseTask
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo
import com.miui.ixnefen.block.core.MethodRecorder
import kotlin.jvm.internal.Ref

/**
 * startTimeRef is a holder passed in by the caller, so the start time written here is also visible
 * outside this listener; source is handed unchanged to MamlParseTask.
 */
class ExternalDownloadListener(
    private val startTimeRef: Ref.LongRef,
    private val itemInfo: MaMlItemInfo,
    private val source: String
) : OnMamlDownloadListener() {

    /**
     * Time of the last progress broadcast; starting at -1 makes the first onProgress call always
     * pass the 200 ms check.
     */
    private var lastProgressTime: Long = -1

    override fun onStart() {
        MethodRecorder.i(8641)
        AppLog.logDebug("Maml:ExternalDownload", "onStart....")
        startTimeRef.element = System.currentTimeMillis()
        val productId = itemInfo.productId
        MethodRecorder.i(4350)
        // While the privacy flow is still needed, no tracking report is sent, but the start time
        // above is still recorded.
        if (PrivacyConsent.needsPrivacyFlow()) {
            MethodRecorder.o(4350)
        } else {
            try {
                TaskExecutor.executeOnPool(TrackReportTask(productId, "NeedDownloadCardView", 18))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            MethodRecorder.o(4350)
        }
        MethodRecorder.o(8641)
    }

    override fun onDownloadSuccess() {
        MethodRecorder.i(8643)
        MethodRecorder.o(8643)
    }

    override fun onAvailable() {
        MethodRecorder.i(8644)
        com.bumptech.glide.reportTaskCost(
            itemInfo.productId, itemInfo.mtzSizeInKb,
            startTimeRef.element, "NeedDownloadCardView"
        )
        PickerDetailDownloadManager.sendDownloadSuccessBroadcast()
        if (AppLog.isDebugEnabled()) {
            AppLog.logDebug("Maml:ExternalDownload", "onAvailable")
        }

        com.bumptech.glide.reportTaskCost(
            itemInfo.productId, 0, startTimeRef.element, "external_download"
        )

        // Parsing is queued only after the cost reports and the success broadcast have been
        // issued.
        TaskExecutor.executeOnPool(
            MamlParseTask(
                1, itemInfo, source
            )
        )
        MethodRecorder.o(8644)
    }

    override fun onFail(id: String?, errorCode: Int, errorMsg: String?) {
        MethodRecorder.i(8645)
        AppLog.logError(
            "Maml:ExternalDownload",
            "onFail....errorCode = $errorCode, errorMsg = $errorMsg"
        )
        PickerDetailDownloadManager.sendDownloadFailBroadcast(itemInfo.productId, errorMsg ?: "")
        AppLog.logDebug("mamlWidgetSdk", "onFail....errorCode = $errorCode, errorMsg = $errorMsg")
        com.bumptech.glide.reportErrorEvent(
            itemInfo.productId, errorCode, errorMsg ?: "", "NeedDownloadCardView",
            itemInfo.mtzSizeInKb.toString()
        )
        MethodRecorder.o(8645)
    }

    override fun onProgress(total: Long, current: Long) {
        MethodRecorder.i(8642)
        // Guards the percentage division below against a zero total.
        if (total == 0L) {
            AppLog.logDebug("mamlWidgetSdk", "onProgress....total = $total, return")
            MethodRecorder.o(8642)
            return
        }
        if (System.currentTimeMillis() - lastProgressTime > 200) {
            lastProgressTime = System.currentTimeMillis()
            // Integer percent: with total 2048 and current 512 this gives 100*512/2048 = 25;
            // multiplying before dividing keeps partial progress from truncating to 0.
            PickerDetailDownloadManager.sendDownloadingBroadcast(
                itemInfo.productId, (100 * current / total).toInt()
            )
            AppLog.logDebug(
                "mamlWidgetSdk",
                "onProgress....total = $total, current = $current"
            )
        }
        MethodRecorder.o(8642)
    }
}
