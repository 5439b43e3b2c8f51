/*
 * Handles the server reply for one file upload: the body is decrypted, its "fileUri" goes into
 * fileInfo.uploadId, success or failure is reported through callback, and the local file is
 * deleted. onComplete only logs.
 */
package com.mi.ai.search.business.answers.upload

import app.brs.BrsApi
import app.util3.AppUtils
import com.mi.ai.search.business.answers.bean.FileInfo
import io.reactivex.observers.DisposableObserver
import okhttp3.ResponseBody
import org.json.JSONObject
import java.io.File

class CallbackUploadObserver(val callback: (Boolean) -> Unit, val file: File, val fileInfo: FileInfo) :  DisposableObserver<Any>() {

    override fun onComplete() {
        AppUtils.logDebug("uploadImageTask", "onComplete: ")
    }

    override fun onNext(responseBody: Any) {
        // The cast assumes the stream emits an okhttp ResponseBody; string() consumes the body, so
        // it can be read only once.
        val string = BrsApi.decryptResponse((responseBody as ResponseBody).string(), false)
        AppUtils.logDebug("uploadImageTask", "onNext: $string")
        try {
            val jsonObject = JSONObject(string)
            fileInfo.uploadId = jsonObject.getString("fileUri")
            callback.invoke(true)
            file.delete()
        } catch (e: Exception) {
            e.printStackTrace()
            // If the reply is not JSON or has no "fileUri", failure is reported and the file is
            // kept.
            callback.invoke(false)
        }
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        AppUtils.logDebug("uploadImageTask", "onError: ${e.message}")
        callback.invoke(false)
        // Deletion errors here are only printed, so the failure callback above has already run.
        try {
            file.delete()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

}
