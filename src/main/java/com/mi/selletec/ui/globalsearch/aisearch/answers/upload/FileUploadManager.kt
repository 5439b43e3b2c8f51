/*
 * Uploads the entries of a PickFileBean and reports one Boolean result through the callback.
 * Images are uploaded in parallel. Each image without an uploadId becomes an ImageUploadTask on
 * the shared IO executor. The coroutine then blocks on latch, which ImageUploadObserver counts
 * down, and checks the list once the count reaches zero. Any other type uploads only its first
 * entry. That entry is copied to a temp file and sent as a multipart request, and
 * FileUploadObserver stores the uploadId and calls back. Each call replaces both shared fields.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers.upload

import androidx.lifecycle.viewModelScope

import com.mi.selletec.ui.globalsearch.aisearch.answers.AlteFenResultCallback
import com.mi.selletec.ui.globalsearch.aisearch.answers.AlteFenViewModel
import com.mi.ai.search.business.answers.bean.PickFileBean
import com.mi.ai.search.business.answers.bean.PickFileType

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.CountDownLatch

import app.brs.BrsApi

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import okhttp3.MultipartBody

import selletec.core.SharedState
import androidx.camera.core.impl.utils.CommonUtils
import app.util2.ApiConfig
import app.device.DeviceInfo2
import widget.ApiRequestBuilder

class FileUploadManager(val viewModel: AlteFenViewModel) {

    /**
     * Holds the RxJava subscription of a non-image upload; a fresh instance is created on each
     * call that has files.
     */
    var disposables: CompositeDisposable? = null
    /**
     * Read by ImageUploadObserver through manager.latch; its count equals the number of images
     * that still lack an uploadId.
     */
    var latch: CountDownLatch? = null

    fun uploadFiles(
        pickFileBean: PickFileBean,
        callback: AlteFenResultCallback
    ) {
        // An empty list counts as success, and the callback runs at once on the caller's thread.
        if (pickFileBean.fileList.isEmpty()) {
            //没有要上传的文件
            callback.invoke(true)
            return
        }
        disposables = CompositeDisposable()
        if (pickFileBean.fileType == PickFileType.IMAGE) {
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                val context = SharedState.state.context
                var workCount = 0
                // Only entries not yet uploaded are counted, so three images with one already
                // uploaded give a count of 2, matching the tasks submitted below. The latch is set
                // before any task is submitted, so every observer counts down this instance.
                latch = CountDownLatch(pickFileBean.fileList.count { it.uploadId.isNullOrEmpty() })
                pickFileBean.fileList.forEach { fileInfo ->
                    if (fileInfo.uploadId.isNullOrEmpty()) {
                        workCount++
                        SharedState.state.threadPoolProvider!!.ioExecutor.submit(ImageUploadTask(context!!, fileInfo, this@FileUploadManager))
                    }
                }
                // Every image already has an uploadId, so this is success; here the callback runs
                // on the IO thread.
                if (workCount == 0) {
                    callback.invoke(true)
                    return@launch
                }
                try {
                    // Blocks this IO worker until every task has counted down; if interrupted, it
                    // still goes on to check the results.
                    latch?.await()
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
                CommonUtils.logDebug("uploadImages", "upload images finish")
                // Switches to the main dispatcher so the result callback runs on the main thread.
                viewModel.viewModelScope.launch(Dispatchers.Main) {
                    // Observers set uploadId only after a parsed reply, so any image still without
                    // one means at least one upload failed.
                    val failImage = pickFileBean.fileList.firstOrNull { it.uploadId.isNullOrEmpty() }
                    if (failImage != null) {
                        callback.invoke(false)
                    } else {
                        callback.invoke(true)
                    }
                }
            }
        } else {
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                // Only the first entry is uploaded for non-image types; if it already has an
                // uploadId, success is reported on the IO thread.
                pickFileBean.fileList[0].let { fileInfo ->
                    if (fileInfo.uploadId.isNullOrEmpty().not()) {
                        callback.invoke(true)
                        return@launch
                    }
                    val context = SharedState.state.context
                    // An IOException while opening yields null, which is reported as failure.
                    val inputStream: InputStream? = try {
                        context!!.contentResolver.openInputStream(fileInfo.uri)
                    } catch (e: IOException) {
                        null
                    }
                    if (inputStream == null) {
                        callback.invoke(false)
                        return@launch
                    }
                    inputStream.let {
                        // The content is copied to a temp file because the request body is built
                        // from a File.
                        val file = File.createTempFile("temp", null)
                        val outputStream = FileOutputStream(file)
                        val buffer = ByteArray(1024)
                        var bytesRead: Int
                        try {
                            // Copies in 1024-byte chunks until read returns -1 at end of stream.
                            while (it.read(buffer).also { length -> bytesRead = length } > 0) {
                                outputStream.write(buffer, 0, bytesRead)
                            }
                        } catch (e: IOException) {
                            // A failed read deletes the partial file; the finally block still
                            // closes both streams before returning.
                            file.delete()
                            callback.invoke(false)
                            return@launch
                        } finally {
                            outputStream.close()
                            inputStream.close()
                        }

                        // Device parameters plus the entry's mimeType go into the request
                        // parameters.
                        var params = DeviceInfo2.buildParams(context).toMutableMap()
                        params["mimeType"] = fileInfo.mimeType
                        CommonUtils.logDebug("uploadFileTask", "mineType: ${fileInfo.mimeType}")
                        val fileBody = FileRequestBody(file, fileInfo.mimeType)
                        // The multipart field is named "file", and its filename is the last path
                        // segment of the entry's uri.
                        val part = MultipartBody.Part.createFormData("file", fileInfo.uri.lastPathSegment, fileBody)
                        val requestBuilder = ApiRequestBuilder(ApiConfig.UPLOAD_FILE)
                        requestBuilder.appKey = "YOUR_APP_KEY"
                        requestBuilder.appSecret = "YOUR_APP_SECRET"
                        requestBuilder.params(params)
                        val request = requestBuilder.build()
                        // Called before apiService is used.
                        BrsApi.ensureService()
                        val observable = BrsApi.apiService.upload(request.g(), part)
                        // The request runs on the io scheduler and its result arrives on the main
                        // thread. FileUploadObserver stores the uploadId, deletes the temp file
                        // and calls back.
                        val observer = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(FileUploadObserver(callback, file, fileInfo))
                        disposables?.add(observer)
                    }
                }
            }
        }
    }
}
