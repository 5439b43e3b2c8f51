/*
 * Handles the server reply for one non-image upload. The body is decrypted, the returned fileUri
 * is stored as the entry's uploadId, and the outcome goes to the callback. The temp file is
 * deleted after a successful parse or an error.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers.upload

import com.mi.selletec.ui.globalsearch.aisearch.answers.bean.FileInfo

import io.reactivex.observers.DisposableObserver

import java.io.File

import org.json.JSONObject

import okhttp3.ResponseBody

import app.brs.BrsApi
import androidx.camera.core.impl.utils.CommonUtils

class FileUploadObserver(val callback: (Boolean) -> Unit, val file: File, val fileInfo: FileInfo): DisposableObserver<ResponseBody>() {
    override fun onNext(body: ResponseBody) {
        // The decrypted text must be JSON with a fileUri key; otherwise the exception is caught
        // and false is reported.
        val result = BrsApi.decryptResponse(body.string(), false)
        CommonUtils.logDebug("uploadImageTask", "onNext: $result")
        try {
            val response = JSONObject(result)
            fileInfo.uploadId = response.getString("fileUri")
            callback.invoke(true)
            // The callback runs before the temp file is removed.
            file.delete()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            callback.invoke(false)
        }
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        CommonUtils.logDebug("uploadImageTask", "onError: ${e.message}")
        // Failure is reported first, then deletion is attempted, and any exception from it is only
        // printed.
        callback.invoke(false)
        try {
            file.delete()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    override fun onComplete() {
        CommonUtils.logDebug("uploadImageTask", "onComplete: ")
    }
}
