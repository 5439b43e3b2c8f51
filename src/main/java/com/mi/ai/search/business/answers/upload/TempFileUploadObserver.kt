/*
 * Handles an upload response: the body is decrypted through BrsApi, its "fileUri" becomes the
 * FileInfo upload id, and the callback gets true, or false when parsing or the stream fails. The
 * temp file is deleted on success and on error, but kept when parsing fails.
 */
package com.mi.ai.search.business.answers.upload

import app.brs.BrsApi
import com.mi.ai.search.business.answers.bean.FileInfo
import io.reactivex.observers.DisposableObserver
import logging.Logger
import okhttp3.ResponseBody
import org.json.JSONObject
import java.io.File

class TempFileUploadObserver(private val manager: FileUploadManager, private val callback: (Boolean) -> Unit,
                             private val tempFile: File, private val fileInfo: FileInfo) : DisposableObserver<Any>() {

    override fun onNext(t: Any) {
        val json = (t as ResponseBody).string()
        val realJson = BrsApi.decryptResponse(json,false)
        Logger.log("UploadImageTask", "onNext: $realJson")
        try {
            val jsonObject = JSONObject(realJson)
            // getString throws when "fileUri" is absent, so the catch reports false and uploadId
            // keeps its previous value.
            val uploadId = jsonObject.getString("fileUri")
            fileInfo.uploadId = uploadId
            callback.invoke(true)
            tempFile.delete()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            callback.invoke(false)
        }
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        Logger.log("UploadImageTask", "onError: ${e.message}")
        // Failure is reported before the temp file is removed.
        callback.invoke(false)
        try {
            tempFile.delete()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    override fun onComplete() {
        Logger.log("UploadImageTask", "onComplete: ")
    }
}
