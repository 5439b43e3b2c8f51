/*
 * Uploads every picked file that lacks an uploadId in parallel on the IO executor, then checks the
 * results on the main thread. The CountDownLatch is stored in fileUploadManager before any task is
 * submitted, and await blocks the calling thread until its count reaches zero.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers.upload

import app.util4.Logger2
import androidx.lifecycle.lifecycleScope

import app.AppHolder
import executor.AppExecutors

import com.mi.ai.search.business.answers.bean.PickFileBean

import java.util.concurrent.CountDownLatch

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch


fun uploadImages(selectImages: PickFileBean, callback: (Boolean) -> Unit, fileUploadManager: FileUploadManager) {
    val application = AppHolder.instance.context
    var needUpload = 0
    selectImages.fileList.forEach { fileBean ->
        if (fileBean.uploadId.isNullOrEmpty()) {
            needUpload++
        }
    }

    // With nothing to upload, success is reported and no latch is created.
    if (needUpload == 0) {
        callback.invoke(true)
        return
    }

    // The count equals the number of uploads submitted below.
    fileUploadManager.latch = CountDownLatch(needUpload)
    selectImages.fileList.filter { it.uploadId.isNullOrEmpty() }.take(needUpload).forEach { fileBean ->
        AppExecutors.ioExecutor.submit(
            {
                uploadImagesInternal(application, fileBean, fileUploadManager)
            })
    }
    try {
        fileUploadManager.latch?.await()
    } catch (e: InterruptedException) {
        // An interruption is only logged, and the result check below still runs. It reports false
        // for any file still without an uploadId.
        e.printStackTrace()
    }

    Logger2.i("uploadImages", "upload images finish")
    fileUploadManager.lifecycleOwner.lifecycleScope
        .launch(Dispatchers.Main) {
            uploadImagesResult(selectImages, callback)
        }
}
