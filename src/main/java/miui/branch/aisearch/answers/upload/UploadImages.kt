/*
 * Submits one ExposureRunnable per picked file that lacks a url to the IO executor and blocks on
 * the manager's latch. It then checks on the main thread whether every file now has a url.
 */
package miui.branch.aisearch.answers.upload

import androidx.lifecycle.lifecycleScope
import app.AppHolder
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.util4.Logger2
import executor.AppExecutors
import pickfile.AiAnswersRelated
import uploadtask.ExposureRunnable

suspend fun uploadImages(
    pickFileBean: AiAnswersRelated,
    callback: (Boolean) -> Unit,
    fileUploadManager: FileUploadManager
) {
    val context = AppHolder.instance.application
    val tasks = pickFileBean.fileInfos
    var upload = 0
    // The latch is sized before any upload starts, so an early countDown is not lost.
    fileUploadManager.latch = CountDownLatch(tasks.count { it.url.isNullOrEmpty() })
    for (fileInfo in tasks) {
        if (!fileInfo.url.isNullOrEmpty()) continue
        val exposureRunnable = ExposureRunnable(context, 11, fileInfo, fileUploadManager)
        AppExecutors.ioExecutor.submit(exposureRunnable)
        // upload ends equal to the latch count; for example, three files with one url already set
        // give a count of 2 and two tasks.
        upload += 1
    }
    // Zero uploads means every file already has a url, so the check is skipped.
    if (upload == 0) {
        callback.invoke(true)
    } else {
        // Wait until every submitted upload task has counted down
        try {
            fileUploadManager.latch?.await()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        Logger2.log("uploadImages", "upload images finish")
        fileUploadManager.lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            uploadImagesCheck(pickFileBean, callback)
        }
    }
}
