/*
 * Runnable that handles one MaMl item in one of two modes chosen by taskType. Mode 0 looks up the
 * item's download progress by productId. It then either posts a deferred follow-up or starts a
 * local-file check, and publishes the progress as JSON to the provider's pending queue. Any other
 * mode collects the local MaMl list into an update builder and then starts the download, with a
 * PickerPreAddListener built from the same item values.
 */
package com.mi.globalminusscreen.picker.preadd

import android.text.TextUtils

import androidx.activity.MultiDeferredRunnable

import util.AppLog
import app.util4.TaskExecutor
import com.mi.globalminusscreen.maml.expand.preadd.MaMlPreAddProgressProvider

import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.download.MamlDownloadProgress
import com.mi.globalminusscreen.maml.update.MaMlUpdateManager
import com.mi.globalminusscreen.utiltools.util.GsonUtil
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo
import com.miui.ixnefen.block.core.MethodRecorder

import app.util4.Logger2

import kotlin.jvm.internal.Ref

import mamldownload.MaMlDownloader

/**
 * taskType 0 selects the progress check and every other value selects a download; extraParam is
 * passed through to the downloader and listener, and the check path also parses it as an integer.
 */
class MaMlPreAddTask(
    val itemInfo: MaMlItemInfo,
    val mamlVersion: Int,
    val extraParam: String,
    val taskType: Int) : Runnable {
    override fun run() {
        when (taskType) {
            0 -> {
                MethodRecorder.i(4390)
                // The progress sits in an ObjectRef, so the deferred runnable and this method
                // share one reference and the runnable sees the status written below.
                val progressRef = Ref.ObjectRef<MamlDownloadProgress>()
                val dataMap = PickerPreAddUtils.preAddDataMap
                val model = itemInfo
                val productId = model.productId

                progressRef.element = PickerPreAddUtils.getMamlDownloadProgress(productId)
                // Statuses other than none and success change nothing here, but they are still
                // published to the queue below.
                when {
                    TextUtils.equals("none", progressRef.element.status) -> {
                        // The follow-up is handed the same ref, item and version and is posted for
                        // the main thread with a 3000 ms delay; the status becomes waiting only
                        // after the post.
                        TaskExecutor.postDelayedOnMain(MultiDeferredRunnable(progressRef, model, mamlVersion, 12), 3000L)
                        progressRef.element.status = "waiting"
                    }
                    TextUtils.equals("success", progressRef.element.status) -> {
                        // A non-numeric extraParam such as "abc" is passed as 0, while "3" is
                        // passed as 3.
                        PickerPreAddUtils.startCheckLocalFileAndPrepareUpdate(
                            model.productId, model.type,
                            mamlVersion, "placeholder_query_status_retry_download",
                            model.gadgetId, extraParam.toIntOrNull() ?: 0, model,
                            "maml_update_from_holder"
                        )
                    }
                }
                // The safe call skips publishing when the queue is null; the JSON carries any
                // status change made above, for example waiting in place of none.
                MaMlPreAddProgressProvider.pendingQueue?.offer(GsonUtil.toJson(progressRef.element))
                MethodRecorder.o(4390)
            }
            else -> {
                MethodRecorder.i(4411)
                val builder = MaMlUpdateManager.MaMlUpdateBuilder()
                    .setContext(PAApplication.getInstance2())
                    .setChannel(app.json.CardManager.getOverlay())
                MaMlUpdateManager.collectLocalMaMlList(builder)
                val model = itemInfo
                val productId = model.productId
                val title = model.title
                val type = model.type
                val mamlDownloadUrl = model.maMlDownloadUrl
                val mtzSizeInKb = model.mtzSizeInKb
                val gadgetId = model.gadgetId
                // The debug check skips building the long log string when debug logging is off.
                if (Logger2.isDebugEnabled()) {
                    AppLog.logDebug(
                        "PickerPreAddUtils",
                        "startMaMlDownload, productId = $productId" +
                                ", title = $title" +
                                ", gadgetId = $gadgetId" +
                                ", mamlDownloadUrl = $mamlDownloadUrl" +
                                ", mtzSizeInKb = $mtzSizeInKb" +
                                ", mamlVersion = $mamlVersion"
                    )
                }
                MethodRecorder.o(21)
                // The final argument is a key joined from productId and gadgetId: productId 7 with
                // gadgetId 3 gives "7_3", and the leading "" makes this string concatenation.
                MaMlDownloader.startDownloadById(productId,
                    title,
                    type,
                    mamlDownloadUrl,
                    mtzSizeInKb,
                    mamlVersion,
                    PickerPreAddListener(
                        mamlVersion,
                        gadgetId,
                        model,
                        extraParam,
                        productId,
                        type
                    ), extraParam, "" + productId + "_" + gadgetId
                )
                MethodRecorder.o(4400)
                MethodRecorder.o(4411)
            }
        }
    }

}
