/*
 * Watches one maml download and turns download engine callbacks into tracking reports, stage
 * timing and calls on an optional OnMamlDownloadListener. onAddToWaitListBegin writes the start
 * time into the shared LongRef, and onSuccess passes that value to the cost report. Begin should
 * therefore come before success for the cost to be measured from the queueing time. The
 * "maml_download" stage starts at begin and ends in onSuccess or onError. "maml_unzip" is only
 * started here. Progress is passed straight through to the listener.
 */
package app.download

import android.os.Bundle
import com.mi.globalminusscreen.download.DefaultDownloadListener
import com.mi.globalminusscreen.download.DownloadException
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.picker.repository.cache.OnMamlDownloadListener
import com.mi.globalminusscreen.service.track.TrackReportTask
import kotlin.jvm.internal.Ref
import app.monitor.MamlProcessMonitor
import app.util4.Logger2
import app.util4.TaskExecutor

/**
 * startTime is a mutable box held by reference, so the value written here is also visible to the
 * code that created this listener.
 */
internal class MamlDownloadListener(
    private val downloadSource: String,
    private val startTime: Ref.LongRef,
    private val mamlId: String,
    private val cardId: String,
    private val listener: OnMamlDownloadListener?,
    private val timestamp: Long
) :
    DefaultDownloadListener() {
    fun onAddToWaitListBegin() {
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(
                "MaMlDownloadManager",
                "onAddToWaitListBegin， downloadSource = $downloadSource"
            )
        }
        startTime.element = System.currentTimeMillis()
        // The tracking report is sent only when no privacy flow is needed. If submitting it
        // throws, the error is printed and stage timing still starts.
        if (!PrivacyConsent.needsPrivacyFlow()) {
            try {
                TaskExecutor.execute(TrackReportTask(mamlId, downloadSource, 18))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Stage timing is recorded only for a valid source and card pair. onSuccess, onError and
        // onUnzipStart check the same pair, so every recorded start has a matching end.
        if (MamlProcessMonitor.isStageKeyValid(downloadSource, cardId)) {
            MamlProcessMonitor.recordStageStart(cardId, "maml_download")
        }
    }

    override fun onSuccess(task: DownloadTaskInfo) {
        if (Logger2.isDebugEnabled()) {
            try {
                Logger2.debug("MaMlDownloadManager", "onSuccess, downloadSource = $downloadSource")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (MamlProcessMonitor.isStageKeyValid(downloadSource, cardId)) {
            // The status is written into the trace bundle before that same bundle is passed as the
            // stage end's data. With a null bundle, no end is recorded.
            task.traceBundle?.putString("status", "success")
            task.traceBundle?.let {
                MamlProcessMonitor.recordStageEnd(cardId, "maml_download", it)
            }
        }
        com.bumptech.glide.reportTaskCost(mamlId, timestamp, startTime.element, downloadSource)
        // The listener is told that the download succeeded first and then that the file is
        // available.
        listener?.onDownloadSuccess()
        listener?.onAvailable()
    }

    override fun onError(exception: DownloadException) {
        val code = exception.code
        val message = exception.msg
        val errorMsg = StringBuilder().append("preload maml fail: ").append(mamlId)
            .append(", code = ").append(code).append(", msg = ").append(message)
            .toString()
        Logger2.error("MaMlDownloadManager", errorMsg)
        if (MamlProcessMonitor.isStageKeyValid(downloadSource, cardId)) {
            val extraBundle = exception.bundle
            if (extraBundle == null) {
                Bundle()
            } else {
                // The message falls back to the cause's message when msg is null or empty. In
                // Kotlin, a null cause message becomes the text "null". The result is cut to 50
                // characters, so an 80-character message keeps its first 50.
                var errorMsg = exception.msg
                try {
                    if (errorMsg.isNullOrEmpty()) {
                        val t = exception.t
                        if (t != null) {
                            errorMsg = t.message.toString()
                        }
                    }
                    // When msg and t are both null, errorMsg!! throws. The catch prints the error,
                    // and error_msg is then stored as null.
                    if (errorMsg!!.length > 50) {
                        errorMsg = errorMsg.substring(0, 50)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // These keys are written into exception.bundle itself, which is the bundle handed
                // to recordStageEnd below.
                extraBundle.putString("error_msg", errorMsg)
                extraBundle.putString("status", "fail")
            }
            MamlProcessMonitor.recordStageEnd(
                cardId,
                "maml_download",
                exception.bundle
            )
        }
        // The listener is told of the failure after the stage end is recorded and before the error
        // event is reported.
        listener?.onFail(mamlId, exception.code, exception.msg)
        com.bumptech.glide.reportErrorEvent(
            mamlId, exception.code, exception.msg, downloadSource,
            timestamp.toString()
        )
    }

    override fun onFinish() {
    }

    /**
     * Only the unzip start is recorded in this class, under the same source and card check as the
     * download stage.
     */
    override fun onUnzipStart() {
        if (MamlProcessMonitor.isStageKeyValid(downloadSource, cardId)) {
            MamlProcessMonitor.recordStageStart(cardId, "maml_unzip")
        }
    }

    override fun onProgress(downLoadSize: Long, totalSize: Long) {
        listener?.onProgress(downLoadSize, totalSize)
    }
}
