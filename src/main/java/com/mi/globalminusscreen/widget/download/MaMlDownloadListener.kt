/*
 * Turns download callbacks for one MaML item into broadcasts, reports and a parse step. onStart
 * stamps the shared start time, and onAvailable uses it for cost reports and queues a
 * MamlParseTask on the resource path. onProgress sends throttled percentage broadcasts, and onFail
 * broadcasts and reports the error.
 */
package com.mi.globalminusscreen.widget.download

import com.bumptech.glide.reportErrorEvent
import com.bumptech.glide.reportTaskCost
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.picker.business.detail.utils.PickerDetailDownloadManager
import com.mi.globalminusscreen.picker.repository.cache.OnMamlDownloadListener
import com.mi.globalminusscreen.service.top.dynamiczone.manager.MamlParseTask
import com.mi.globalminusscreen.service.track.TrackReportTask
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo
import com.miui.ixnefen.block.core.MethodRecorder
import app.util4.Logger2
import app.util4.TaskExecutor
import kotlin.jvm.internal.Ref

class MaMlDownloadListener(
    private val startTimeRef: Ref.LongRef,
    private val itemInfo: MaMlItemInfo,
    private val mamlPath: String
) : OnMamlDownloadListener() {
    /**
     * Starts at -1 so the first progress callback always passes the 200 ms check.
     */
    private var lastProgressTime: Long = -1

    override fun onDownloadSuccess() {
        MethodRecorder.i(8774)
        MethodRecorder.o(8774)
    }

    override fun onAvailable() {
        MethodRecorder.i(8775)
        reportTaskCost(itemInfo.productId, itemInfo.mtzSizeInKb, startTimeRef.element, "NeedDownloadCardView")
        PickerDetailDownloadManager.sendDownloadSuccessBroadcast()
        if (Logger2.isDebugEnabled()) {
            Logger2.debug("mamlWidgetSdk", "onAvailable")
        }

        // This second cost report uses a different tag and a size of 0.
        reportTaskCost(itemInfo.productId, 0L, startTimeRef.element, "external_download")
        val parseTask = MamlParseTask(1, itemInfo, mamlPath)
        TaskExecutor.execute(parseTask)
        MethodRecorder.o(8775)

    }

    /**
     * 下载失败时，会回调 onFail 方法，提供错误码和错误信息
     */
    override fun onFail(filePath: String?, errorCode: Int, errorMsg: String?) {
        MethodRecorder.i(8776)
        Logger2.error("mamlWidgetSdk", "onFail....errorCode = " + errorCode + ", errorMsg = " + errorMsg)
        // A null message is sent and reported as an empty string.
        PickerDetailDownloadManager.sendDownloadFailBroadcast(itemInfo.productId, errorMsg ?: "")

        Logger2.debug("mamlWidgetSdk", "onFail....errorCode = " + errorCode + ", errorMsg = " + errorMsg)
        reportErrorEvent(
            itemInfo.productId,
            errorCode,
            errorMsg ?: "",
            "NeedDownloadCardView",
            itemInfo.mtzSizeInKb.toString()
        )
        MethodRecorder.o(8776)
    }

    override fun onProgress(total: Long, current: Long) {
        MethodRecorder.i(8773)
        // Guards the division below against a zero total.
        if (total == 0L) {
            Logger2.debug("mamlWidgetSdk", "onProgress....total = $total, return")
            MethodRecorder.o(8773)
            return
        }
        // Example: total 2048 and current 1023 give 102300 / 2048, truncated to 49 percent.
        // Callbacks within 200 ms of the last broadcast are dropped.
        if (System.currentTimeMillis() - lastProgressTime > 200L) { // 限制进度广播的发送频率
            lastProgressTime = System.currentTimeMillis()
            PickerDetailDownloadManager.sendDownloadingBroadcast(
                itemInfo.productId,
                (current * 100 / total).toInt()
            )
            Logger2.debug("mamlWidgetSdk", "onProgress....total = $total, current = $current")
        }
        MethodRecorder.o(8773)
    }

    /**
     * 下载开始的时候，会回调 onStart方法
     */
    override fun onStart() {
        MethodRecorder.i(8772)
        Logger2.debug("mamlWidgetSdk", "onStart....")
        // If onStart never runs, the element stays 0 when onAvailable reads it.
        startTimeRef.element = System.currentTimeMillis()
        val productId = itemInfo.productId
        MethodRecorder.i(4388)
        // 隐私受限时不上报
        if (PrivacyConsent.needsPrivacyFlow()) {
            MethodRecorder.o(4388)
        } else {
            try {
                TaskExecutor.execute(TrackReportTask(productId, "NeedDownloadCardView", 18))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            MethodRecorder.o(4388)
        }
        MethodRecorder.o(8772)
    }

}
