/*
 * Stores the "fileUri" from an upload reply on the FileInfo and counts down the uploader's shared
 * latch once, whether the reply arrives or the request errors. Code waiting on that latch is
 * therefore released even when an upload fails.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers.upload

import app.util4.Logger2
import com.mi.selletec.ui.globalsearch.aisearch.answers.bean.FileInfo
import app.brs.BrsApi
import io.reactivex.observers.DisposableObserver
import okhttp3.ResponseBody
import org.json.JSONObject

class UploadLatchObserver(
    private val uploader: FileUploadManager,
    private val fileInfo: FileInfo,
) : DisposableObserver<ResponseBody>() {
    override fun onNext(body: ResponseBody) {
        val result = BrsApi.decryptResponse(body.string(), false)
        Logger2.d("uploadImageTask", "onNext: $result")
        try {
            val jsonObject = JSONObject(result)
            fileInfo.uploadId = jsonObject.getString("fileUri")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // This sits outside the try, so a parse failure still releases the latch and leaves
        // uploadId unchanged.
        uploader.latch?.countDown()
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        Logger2.d("uploadImageTask", "onError: ${e.message}")
        // When latch is null, nothing is signalled.
        uploader.latch?.countDown()
    }

    override fun onComplete() {
        Logger2.d("uploadImageTask", "onComplete: ")
    }
}
