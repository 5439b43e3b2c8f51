package mamldownload

import android.text.TextUtils
import app.download.DownloadCallbackManager
import app.download.DownloadRegistry
import app.download.DownloadTaskInfo
import app.download.MamlDownloadListener
import app.download.ValvaLorManager
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.maml.MamlWidgetCompat
import com.mi.globalminusscreen.picker.repository.cache.OnMamlDownloadListener
import kotlin.jvm.internal.Ref

/**
 * Starts one MaML download by product id through the tree's own download queue: the task goes to
 * DownloadRegistry's pending list with its listener in DownloadCallbackManager, and the
 * ValvaLorManager dispatch handler enqueues it, unzips it to the version's zip path and reports
 * success or failure to the listener.
 */
object MaMlDownloader {

    /**
     * size is the MaML size or type the unzip step checks; source is the trace source and cardId
     * the stage key paired with it. False when the product id, URL or zip path is empty, so
     * nothing was queued.
     */
    @JvmStatic
    fun startDownloadById(
        productId: String?, title: String?, size: String?, downloadUrl: String?, sizeInKb: Long,
        version: Int, listener: OnMamlDownloadListener?, source: String?, cardId: String?
    ): Boolean {
        if (TextUtils.isEmpty(productId) || TextUtils.isEmpty(downloadUrl)) {
            return false
        }
        val mamlPath = MamlWidgetCompat.getVersionResZipPath(version, PAApplication.instance, productId)
        if (TextUtils.isEmpty(mamlPath)) {
            return false
        }
        val task = DownloadTaskInfo()
        task.taskId = productId
        task.title = title.orEmpty()
        task.downloadUrl = downloadUrl
        task.mamlPath = mamlPath
        task.filePath = "$mamlPath.download"
        task.mamlSize = size.orEmpty()
        if (sizeInKb > 0) {
            task.totalBytes = sizeInKb * 1024
        }
        task.downloadSource = source.orEmpty()
        task.productIdForTrace = cardId.orEmpty()
        task.status = "status_waiting"
        task.speed = ""
        val downloadListener = MamlDownloadListener(
            source.orEmpty(), Ref.LongRef(), productId!!, cardId.orEmpty(), listener,
            System.currentTimeMillis()
        )
        DownloadCallbackManager.listeners[productId] = downloadListener
        downloadListener.onAddToWaitListBegin()
        DownloadRegistry.taskList.add(task)
        ValvaLorManager.addTask(task)
        listener?.onStart()
        ValvaLorManager.initService()
        val handler = ValvaLorManager.dispatchHandler ?: return false
        handler.post { handler.scheduleNextTask() }
        return true
    }
}
