/*
 * Handles the reply for a single non-image upload and turns it straight into the caller's success
 * flag, since no latch is used on this path. A parsed fileUri is stored as the FileInfo's uploadId
 * before the callback gets true, and then the temp copy is deleted. A parse failure reports false,
 * and a network error reports false and deletes the temp file. onComplete only logs.
 */
package com.mi.ai.search.business.answers.upload

import com.mi.ai.search.business.answers.bean.FileInfo
import io.reactivex.observers.DisposableObserver
import java.io.File
import app.altefen.util.AlteFenUtils
import app.brs.BrsApi
import okhttp3.ResponseBody
import org.json.JSONObject

private const val TAG = "UploadImageTask"

/**
 * 文件上传监听，通过回调返回上传结果
 */
class ImageUploadObserver(private val manager: FileUploadManager,
                          private val callback: (Boolean) -> Unit,
                          private val tempFile: File,
                          private val fileInfo: FileInfo) : DisposableObserver<ResponseBody>() {

    override fun onNext(body: ResponseBody) {
        val jsonText = BrsApi.decryptResponse(body.string(), false)
        AlteFenUtils.logDebug(TAG, "onNext: $jsonText")
        try {
            val json = JSONObject(jsonText)
            fileInfo.uploadId = json.getString("fileUri")
            callback.invoke(true)
            tempFile.delete()
        } catch (e: Exception) {
            e.printStackTrace()
            callback.invoke(false)
        }
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        AlteFenUtils.logDebug(TAG, "onError: ${e.message}")
        callback.invoke(false)
        try {
            tempFile.delete()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onComplete() {
        AlteFenUtils.logDebug(TAG, "onComplete: ")
    }
}
