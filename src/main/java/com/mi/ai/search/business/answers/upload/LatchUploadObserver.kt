/*
 * Stores an upload's "fileUri" reply in fileInfo and counts down the manager's uploadLatch, so a
 * waiting caller resumes for each upload whether or not it succeeded.
 */
package com.mi.ai.search.business.answers.upload

import app.brs.BrsApi
import app.util3.AppUtils
import com.mi.ai.search.business.answers.bean.FileInfo
import io.reactivex.observers.DisposableObserver
import okhttp3.ResponseBody
import org.json.JSONObject

class LatchUploadObserver(val manager: FileUploadManager, val fileInfo: FileInfo) :  DisposableObserver<Any>() {

    override fun onComplete() {
        AppUtils.logDebug("uploadImageTask", "onComplete: ")
    }

    override fun onNext(responseBody: Any) {
        val string = BrsApi.decryptResponse((responseBody as ResponseBody).string(), false)
        AppUtils.logDebug("uploadImageTask", "onNext: $string")
        try {
            val jsonObject = JSONObject(string)
            // On a parse failure uploadId keeps its previous value.
            fileInfo.uploadId = jsonObject.getString("fileUri")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Sits outside the try so the latch is released even when parsing fails.
        manager.uploadLatch?.countDown()
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        AppUtils.logDebug("uploadImageTask", "onError: ${e.message}")
        // The safe call skips the countdown when the manager has no latch.
        manager.uploadLatch?.countDown()
    }

}
