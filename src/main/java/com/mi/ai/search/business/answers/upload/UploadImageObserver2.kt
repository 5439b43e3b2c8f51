/*
 * Reads an upload response, passes its body through BrsApi.decryptResponse, parses it as JSON and
 * stores the "fileUri" value in the FileInfo. Both onNext and onError count down the manager's
 * uploadLatch, so a caller waiting on it resumes after a response or a failure.
 */
package com.mi.ai.search.business.answers.upload

import com.mi.ai.search.business.answers.bean.FileInfo
import app.brs.BrsApi
import io.reactivex.observers.DisposableObserver
import app.util4.Logger2
import okhttp3.ResponseBody
import org.json.JSONObject

class UploadImageObserver2(val task: FileUploadManager, val fileInfo: FileInfo) :
    DisposableObserver<Any>() {

    override fun onComplete() {
        Logger2.d("UploadImageTask", "onComplete: ")
        // Success is recorded here, but the latch is released only in onNext or onError.
        fileInfo.isLoadSuccess = true
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        Logger2.d("UploadImageTask", "onError: " + e.message)
        fileInfo.isLoadSuccess = false
        task.uploadLatch?.countDown()
    }

    override fun onNext(o: Any) {
        // Throws ClassCastException if the stream emits anything other than a ResponseBody.
        val responseBody: ResponseBody = o as ResponseBody
        val response = BrsApi.decryptResponse(responseBody.string(), false)
        Logger2.d("UploadImageTask", "onNext: $response")
        try {
            val jSONObject = JSONObject(response)
            fileInfo.uploadId = jSONObject.getString("fileUri")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        task.uploadLatch?.countDown()
    }

}
