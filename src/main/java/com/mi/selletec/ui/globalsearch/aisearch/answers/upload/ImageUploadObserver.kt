/*
 * Handles the server reply for one image upload and stores the returned fileUri as that image's
 * uploadId. On any reply or error it counts down the manager's latch, which lets the waiting
 * coroutine resume. It never reports failure itself: the manager treats an entry left without an
 * uploadId as a failure.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers.upload

import com.mi.selletec.ui.globalsearch.aisearch.answers.bean.FileInfo

import io.reactivex.observers.DisposableObserver

import org.json.JSONObject

import okhttp3.ResponseBody

import app.brs.BrsApi
import androidx.camera.core.impl.utils.CommonUtils

class ImageUploadObserver(val manager: FileUploadManager, val fileInfo: FileInfo): DisposableObserver<ResponseBody>() {
    override fun onNext(body: ResponseBody) {
        val result = BrsApi.decryptResponse(body.string(), false)
        CommonUtils.logDebug("uploadImageTask", "onNext: $result")
        try {
            val response = JSONObject(result)
            fileInfo.uploadId = response.getString("fileUri")
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        // Sits outside the try, so a reply that fails to parse still releases the waiting
        // coroutine.
        manager.latch?.countDown()
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        CommonUtils.logDebug("uploadImageTask", "onError: ${e.message}")
        // Errors also count down; otherwise the manager's await would never return.
        manager.latch?.countDown()
    }

    override fun onComplete() {
        CommonUtils.logDebug("uploadImageTask", "onComplete: ")
    }
}
