/*
 * Uploads picked attachments to the chat upload endpoint and reports one overall success flag
 * through a callback on the main thread. Images are compressed and sent in parallel. Each image's
 * reply goes to a FileUploadObserver, which stores the returned id on its FileInfo and counts down
 * uploadLatch. A background coroutine waits on that latch, then checks that every file has an id.
 * Other file types send only the first entry, copied into a temp file, with the result reported by
 * ImageUploadObserver. Each call replaces compositeDisposable, which collects that call's network
 * subscriptions.
 */
package com.mi.ai.search.business.answers.upload

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ColorSpace
import android.graphics.ImageDecoder
import androidx.lifecycle.viewModelScope
import com.mi.ai.search.business.answers.AlteFenViewModel
import com.mi.ai.search.business.answers.bean.FileInfo
import com.mi.ai.search.business.answers.bean.PickFileBean
import com.mi.ai.search.business.answers.bean.PickFileType
import app.device.DeviceInfo2
import app.search.ai.AiSearchManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.identity.AiConfig
import app.altefen.util.AlteFenUtils
import app.brs.BrsApi
import app.brs.RequestBuilder
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import app.tracking2.AiSearchTracker

private const val TAG = "UploadImageTask"

/**
 * 文件上传管理类
 */
class FileUploadManager(private val viewModel: AlteFenViewModel) {
    /**
     * A new container is created on each uploadFiles call that has files, and every upload
     * subscription from that call is added to it.
     */
    private var compositeDisposable: CompositeDisposable? = null
    /**
     * Public so the observers can count it down. Each image call replaces it with a latch sized to
     * the number of images still lacking an uploadId.
     */
    var uploadLatch: CountDownLatch? = null
    private val imageCompressor = AiSearchManager()

    /**
     * The callback gets true when every file ends up with an uploadId, or when none needed
     * uploading, and false otherwise. An empty list reports success at once, before any state is
     * touched.
     */
    fun uploadFiles(pickFileBean: PickFileBean, callback: (Boolean) -> Unit) {
        if (pickFileBean.fileList.isEmpty()) {
            callback.invoke(true)
            return
        }
        compositeDisposable = CompositeDisposable()
        // Each image becomes its own request, while any other type uploads only the first list
        // entry.
        if (pickFileBean.fileType == PickFileType.IMAGE) {
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                val context = AiConfig.context ?: return@launch
                var uploadCount = 0
                // The latch is sized before any upload starts, so an early countDown is not lost.
                uploadLatch = CountDownLatch(pickFileBean.fileList.count { it.uploadId.isNullOrEmpty() })
                for (fileInfo in pickFileBean.fileList) {
                    // Files that kept an uploadId from an earlier call are skipped, so calling
                    // again resends only the files that still lack one.
                    if (fileInfo.uploadId?.isNotEmpty() == true) {
                        continue
                    }
                    // Each image gets its own coroutine, so compression and upload run in
                    // parallel. The outer coroutine does not join these jobs; it waits on the
                    // latch instead.
                    CoroutineScope(Dispatchers.IO).launch {

                        // A null result sends the image down the decode-and-recompress path below.
                        val compressedBytes = imageCompressor.loadCompressedImage(context, fileInfo.uri)

                        if (compressedBytes != null) {
                            uploadImageBytes(context, fileInfo, compressedBytes)
                        } else {
                            // 降级处理：使用原始压缩方案
                            AiSearchTracker.trackEvent("ai_answer_image_compression_failed", hashMapOf())
                            try {
                                val source = ImageDecoder.createSource(context.contentResolver, fileInfo.uri)
                                // Decodes the image as an immutable sRGB bitmap, which is then
                                // re-encoded as JPEG at quality 60.
                                val bitmap: Bitmap = ImageDecoder.decodeBitmap(source) { decoder, _, _ ->
                                    decoder.setTargetColorSpace(ColorSpace.get(ColorSpace.Named.SRGB))
                                    decoder.isMutableRequired = false
                                }

                                ByteArrayOutputStream().use { out ->
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out)
                                    uploadImageBytes(context, fileInfo, out.toByteArray())
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                // A decode or encode failure leaves no observer to count down for
                                // this image, so the latch is released here. The file keeps an
                                // empty uploadId and is later reported as failed.
                                uploadLatch?.countDown()
                            }
                        }
                    }
                    // Counts every upload launched above, the number the latch was sized to.
                    uploadCount++
                }

                // Reached when every file already had an uploadId. The latch was then sized to
                // zero and there is nothing to wait for.
                if (uploadCount == 0) {
                    withContext(Dispatchers.Main) { callback.invoke(true) }
                    return@launch
                }

                try {
                    // Blocks this IO coroutine until each launched image has counted down, either
                    // through its observer or through the decode failure path.
                    uploadLatch?.await()
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }

                AlteFenUtils.logDebug(TAG, "upload images finish")

                // Success is judged by uploadId, not by isLoadSuccess. Example: with three files
                // where one already had an id and two were sent, if one reply lacked fileUri, the
                // scan stops at that file and the callback gets false.
                viewModel.viewModelScope.launch(Dispatchers.Main) {
                    var failedInfo: FileInfo? = null
                    var i = 0
                    val length = pickFileBean.fileList.size
                    while (i < length) {
                        val fileInfo = pickFileBean.fileList[i]
                        if (fileInfo.uploadId.isNullOrEmpty()) {
                            // 没有拿到uploadId的文件视为上传失败
                            failedInfo = fileInfo
                            break
                        }
                        i++
                    }

                    if (failedInfo != null) {
                        // 发现有上传失败的，直接中断
                        callback.invoke(false)
                        return@launch
                    }

                    callback.invoke(true)
                }
            }
        } else {
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                val context = AiConfig.context ?: return@launch
                // Only the first entry is uploaded for non-image picks, and an existing uploadId
                // short-circuits to success.
                val fileInfo = pickFileBean.fileList[0]
                if (fileInfo.uploadId?.isNotEmpty() == true) {
                    withContext(Dispatchers.Main) { callback.invoke(true) }
                    return@launch
                }
                // A null stream from the resolver reports failure straight away.
                var strin = context.contentResolver.openInputStream(fileInfo.uri) ?: run {
                    withContext(Dispatchers.Main) { callback.invoke(false) }
                    return@launch
                }
                // The content is copied into a temp file in 1024-byte chunks so FileRequestBody
                // can send it from disk. ImageUploadObserver deletes this file after a successful
                // reply or an error.
                var temptFile = File.createTempFile("temp", null)
                var fileOutputStream = FileOutputStream(temptFile)
                var buff = ByteArray(1024)
                var byteNum: Int
                try {
                    while (strin.read(buff).also { byteNum = it } > 0) {
                        fileOutputStream.write(buff, 0, byteNum)
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                    fileOutputStream.close()
                    strin.close()
                    temptFile.delete()
                    withContext(Dispatchers.Main) { callback.invoke(false) }
                    return@launch
                }
                fileOutputStream.close()
                strin.close()

                // The device parameters plus the file's MIME type go into the request URL built by
                // RequestBuilder, while the file itself travels as the multipart part named file.
                val commonParams = DeviceInfo2.buildParams(context).toMutableMap().apply {
                    this["mimeType"] = fileInfo.mimeType
                    AlteFenUtils.logDebug("uploadFileTask","mineType: ${fileInfo.mimeType}")
                }

                val requestBody = FileRequestBody(temptFile, fileInfo.mimeType)
                val filename = fileInfo.uri.lastPathSegment

                val part = MultipartBody.Part.createFormData("file", filename, requestBody)

                val signedRequest = RequestBuilder(BrsApi.aiChatUploadUrl)
                    .apply { appKey = "YOUR_APP_KEY"; aesKey = "YOUR_AES_KEY"; putParams(commonParams) }
                    .build()

                BrsApi.ensureService()
                val service = BrsApi.apiService

                // The request runs on the IO scheduler and its result is delivered on the main
                // thread, so ImageUploadObserver invokes the callback there.
                service.upload(signedRequest.url, part)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(
                        ImageUploadObserver(
                            this@FileUploadManager,
                            callback,
                            temptFile,
                            fileInfo)
                    )
                    .also { compositeDisposable?.add(it) }
            }
        }
    }

    /**
     * Sends one image straight from memory with no temp file, leaving the outcome to
     * FileUploadObserver, which writes the uploadId and counts down uploadLatch.
     */
    private fun uploadImageBytes(context: Context, fileInfo: FileInfo, byteArray: ByteArray) {
        val commonParams = DeviceInfo2.buildParams(context).toMutableMap().apply {
            this["mimeType"] = fileInfo.mimeType
        }

        AlteFenUtils.logDebug(TAG, "byteArray: ${byteArray.size}")
        val filename = fileInfo.uri.lastPathSegment
        val requestBody = byteArray.toRequestBody(fileInfo.mimeType.toMediaTypeOrNull())

        val part = MultipartBody.Part.createFormData("file", filename, requestBody)

        val signedRequest = RequestBuilder(BrsApi.aiChatUploadUrl)
            .apply { appKey = "YOUR_APP_KEY"; aesKey = "YOUR_AES_KEY"; putParams(commonParams) }
            .build()

        BrsApi.ensureService()
        val service = BrsApi.apiService

        // The subscription joins compositeDisposable for the current call.
        service.upload(signedRequest.url, part)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(
                FileUploadObserver(
                    this@FileUploadManager,
                    fileInfo,
                )
            )
            .also { compositeDisposable?.add(it) }
    }
}
