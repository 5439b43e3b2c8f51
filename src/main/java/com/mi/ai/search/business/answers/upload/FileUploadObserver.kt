/*
 * Handles the reply for one image upload started by FileUploadManager. It writes the returned
 * fileUri into the FileInfo's uploadId and releases one count of the manager's uploadLatch. Both
 * onNext and onError count down, so the manager's wait can end once every image has answered. A
 * reply that cannot be parsed still counts down but leaves uploadId unset, which the manager
 * treats as a failure.
 */
package com.mi.ai.search.business.answers.upload

import com.mi.ai.search.business.answers.bean.FileInfo
import io.reactivex.observers.DisposableObserver
import app.altefen.util.AlteFenUtils
import app.brs.BrsApi
import okhttp3.ResponseBody
import org.json.JSONObject

private const val TAG = "UploadImageTask"

/**
 * 图片上传监听，收到结果或出错后释放上传计数
 */
class FileUploadObserver(private val manager: FileUploadManager,
                         private val fileInfo: FileInfo) : DisposableObserver<ResponseBody>() {
    override fun onNext(body: ResponseBody) {
        val jsonText = BrsApi.decryptResponse(body.string(), false)
        AlteFenUtils.logDebug(TAG, "onNext: $jsonText")
        try {
            val json = JSONObject(jsonText)
            fileInfo.uploadId = json.getString("fileUri")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        manager.uploadLatch?.countDown()
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        AlteFenUtils.logDebug(TAG, "onError: ${e.message}")
        fileInfo.isLoadSuccess = false
        manager.uploadLatch?.countDown()
    }

    override fun onComplete() {
        AlteFenUtils.logDebug(TAG, "onComplete: ")
        fileInfo.isLoadSuccess = true
    }
}
