/*
 * Uploads the first picked file and reports the outcome through callback. If that file already has
 * an uploadId, it reports true at once. Otherwise its content is copied from the content resolver
 * into a temporary file, which becomes the request body, and the MIME type is added to the device
 * headers. The upload runs on the IO scheduler and is observed on the main thread by a Callback
 * that holds the callback, the temp file and the file bean.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers.upload

import app.util4.Logger2
import androidx.camera.camera2.internal.x1_2

import app.AppHolder

import com.mi.ai.search.business.answers.bean.PickFileBean
import com.mi.globalminusscreen.request.core.HttpCacheStore

import app.device.DeviceInfo2

import java.io.File
import java.io.FileOutputStream


import okhttp3.e0_2
import okhttp3.x_2

import request.RequestBuilder

fun uploadFilesInternal(selectImages: PickFileBean, fileUploadManager: FileUploadManager, callback: (Boolean) -> Unit) {
    val application = AppHolder.instance.context
    // Only index 0 is handled, so an empty fileList throws IndexOutOfBoundsException here.
    selectImages.fileList[0].apply {
        if (!this.uploadId.isNullOrEmpty()) {
            callback.invoke(true)
            return
        }

        // 打开图片的InputStream
        val contentResolver = application.contentResolver
        val inputStream = contentResolver.openInputStream(this.uri)
        // 将InputStream内容写入到临时文件
        if (inputStream != null) {
            val tempFile: File = File.createTempFile("temp", null)
            inputStream.use { _ ->
                FileOutputStream(tempFile).use { outputStream ->
                    val buffer = ByteArray(1024)
                    var bytesRead: Int
                    // read returns -1 at end of stream, which ends the loop.
                    while ((inputStream.read(buffer).also { bytesRead = it }) > 0) {
                        outputStream.write(buffer, 0, bytesRead)
                    }
                }
            }


            // The device parameters are copied into a mutable map so that mimeType can be added as
            // a header.
            var mapHeader = DeviceInfo2.buildParams(AppHolder.instance.context).toMutableMap()
            mapHeader["mimeType"] = this.mimeType
            Logger2.i("uploadFileTask", "mineType: ${this.mimeType}")
            val requestBody = UploadFileBody(tempFile, this.mimeType)
            val requestBodyList: e0_2 = x_2.d(this.uri.lastPathSegment, requestBody)
            val builder = RequestBuilder(HttpCacheStore.UPLOAD_URL)
            builder.aesKey = "YOUR_AES_KEY"
            builder.aesIv = "YOUR_AES_IV"
            builder.headers(mapHeader)
            val request: x1_2 = builder.build()
            app.brs.BrsApi.ensureService()
            val observable = app.brs.BrsApi.apiService.upload(request.g(), requestBodyList)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            val observer = Callback(callback, tempFile, this)
            observable.subscribe(observer)
            // disposable is nullable; when it is null, the observer is still subscribed but not
            // added to it.
            fileUploadManager.disposable?.add(observer)
        }
    }
}
