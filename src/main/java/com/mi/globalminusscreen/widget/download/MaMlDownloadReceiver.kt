/*
 * Receives MAML download broadcasts and applies only those for the item held by
 * CardRelationSourceDownloadManager. Each download_state is mapped to a manager status and the
 * matching callback. The manager's itemInfo, status and callbacks are read on every broadcast, so
 * itemInfo must be set before broadcasts for that item arrive. Broadcasts for any other product id
 * are ignored.
 */
package com.mi.globalminusscreen.widget.download

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import util.AppLog
import com.mi.globalminusscreen.widget.entity.ItemInfo
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo
import com.miui.ixnefen.block.core.LifeCycleRecorder
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder

class MaMlDownloadReceiver(
    private val mDownloadManager: CardRelationSourceDownloadManager
) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        EventRecorder.recordUserEvent(
            4,
            "com/mi/globalminusscreen/widget/download/CardRelationSourceDownloadManager\$mMaMlDownloadReceiver\$1",
            "onReceive"
        )
        MethodRecorder.i(8630)
        LifeCycleRecorder.onTraceBegin(
            4,
            "com/mi/globalminusscreen/widget/download/CardRelationSourceDownloadManager\$mMaMlDownloadReceiver\$1",
            "onReceive"
        )
        // Missing extras fall back to -1 for state and percent and to an empty id; a state of -1,
        // or any value outside 1..4, matches no branch.
        val downloadState = intent.getIntExtra("download_state", -1)
        val downloadPercent =
            intent.getIntExtra("download_percent", -1)
        val productId =
            intent.getStringExtra("download_id") ?: ""
        val itemInfo: ItemInfo? = mDownloadManager.itemInfo
        // A null or non-MAML itemInfo yields an empty id, so only a broadcast with an empty or
        // missing download_id can match it.
        val itemProductId = if (itemInfo is MaMlItemInfo) itemInfo.productId else ""
        if (productId == itemProductId) {
            when (downloadState) {
                // State 1 sets status 1 and passes download_percent to the progress listener,
                // which receives -1 if the extra was absent.
                1 -> {
                    mDownloadManager.status = 1
                    MethodRecorder.i(8586)
                    val progressCallback = mDownloadManager.listener
                    MethodRecorder.o(8586)
                    progressCallback?.invoke(downloadPercent)
                }
                // State 2 also maps to status 1 but calls no listener.
                2 -> {
                    mDownloadManager.status = 1
                }
                // State 3 sets status 2 and runs installCallback, the same status and callback
                // that SystemAppInstallReceiver uses when there is no MAML URL.
                3 -> {
                    mDownloadManager.status = 2
                    AppLog.logInfo(
                        "NeedDownloadCardView",
                        "receive maml download success , pId : $productId"
                    )
                    MethodRecorder.i(8584)
                    val successCallback = mDownloadManager.installCallback
                    MethodRecorder.o(8584)
                    successCallback?.invoke()
                }
                4 -> {
                    mDownloadManager.status = 4
                    AppLog.logInfo("NeedDownloadCardView", "receive maml download error")
                    MethodRecorder.i(8588)
                    val errorCallback = mDownloadManager.downloadErrorCallback
                    MethodRecorder.o(8588)
                    errorCallback?.invoke()
                }
            }
        }
        LifeCycleRecorder.onTraceEnd(
            4,
            "com/mi/globalminusscreen/widget/download/CardRelationSourceDownloadManager\$mMaMlDownloadReceiver\$1",
            "onReceive"
        )
        MethodRecorder.o(8630)
    }
}
