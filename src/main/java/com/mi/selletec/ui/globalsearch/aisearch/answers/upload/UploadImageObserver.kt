/*
 * Handles the server reply to one image upload. The body is decrypted through BrsApi and parsed as
 * JSON, and its "fileUri" is stored as the FileInfo's uploadId before the callback reports true. A
 * missing key, bad JSON or a failed request reports false instead.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers.upload

import app.util4.Logger2
import com.mi.selletec.ui.globalsearch.aisearch.answers.bean.FileInfo
import app.brs.BrsApi
import io.reactivex.observers.DisposableObserver
import java.io.File
import okhttp3.ResponseBody
import org.json.JSONObject

class UploadImageObserver(
    private val callback: (Boolean) -> Unit,
    private val tempFile: File,
    private val fileInfo: FileInfo,
) : DisposableObserver<ResponseBody>() {
    override fun onNext(body: ResponseBody) {
        val it: (Boolean) -> Unit = this.callback
        // The body is read in full here, and an OkHttp body can be read only once.
        val result = BrsApi.decryptResponse(body.string(), false)
        Logger2.d("uploadImageTask", "onNext: $result")
        try {
            val jsonObject = JSONObject(result)
            fileInfo.uploadId = jsonObject.getString("fileUri")
            it(true)
            // The temporary file is removed only after the success callback has run.
            tempFile.delete()
        } catch (e: Exception) {
            e.printStackTrace()
            it(false)
        }
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        Logger2.d("uploadImageTask", "onError: ${e.message}")
        // The false result is reported before the delete attempt.
        callback(false)
        try {
            tempFile.delete()
        } catch (e1: Exception) {
            e1.printStackTrace()
        }
    }

    override fun onComplete() {
        Logger2.d("uploadImageTask", "onComplete: ")
    }
}
