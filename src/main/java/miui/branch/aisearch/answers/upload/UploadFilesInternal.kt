/*
 * Uploads the first picked file unless it already has a url. Its content is copied to a temp file
 * and sent as a multipart part, together with the device params and the mime type. The request
 * runs on an IO thread, and FileUploadObserver gets the result, the temp file and the callback on
 * the main thread.
 */
package miui.branch.aisearch.answers.upload

import androidx.camera.core.c_2
import app.AppHolder
import config.ApiConfig
import credentials.ApiCredentials
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import app.util4.Logger2
import app.device.DeviceInfo2
import okhttp3.x_2
import pickfile.AiAnswersRelated
import request.RequestBuilder

suspend fun uploadFilesInternal(
    pickFileBean: AiAnswersRelated,
    fileUploadManager: FileUploadManager,
    callback: (Boolean) -> Unit
) {
    val context = AppHolder.instance.application
    // Only the first entry is used, so fileInfos must hold at least one item.
    val fileInfo = pickFileBean.fileInfos[0]
    // A non-empty url marks the file as already uploaded, so success is reported with no network
    // work.
    if (!fileInfo.url.isNullOrEmpty()) {
        callback.invoke(true)
        return
    }
    val uri = fileInfo.uri
    val inputStream = context.contentResolver.openInputStream(uri)
    if (inputStream != null) {
        // Copy the picked content into a temp file that is sent as the request body
        val file = File.createTempFile("temp", null)
        inputStream.use {
            FileOutputStream(file).use { fos ->
                val buffer = ByteArray(1024)
                var len: Int
                // read returns -1 at the end of the stream, which ends the loop; a 2500-byte
                // source takes writes of 1024, 1024 and 452 bytes.
                while (inputStream.read(buffer).also { len = it } > 0) {
                    fos.write(buffer, 0, len)
                }
            }
        }

        val map = DeviceInfo2.buildParams(context).toMutableMap()
        map["mimeType"] = fileInfo.mimeType

        Logger2.log("uploadFileTask", "mineType: ${fileInfo.mimeType}")
        val filePart = x_2.d(uri.lastPathSegment, FileRequestBody(file, fileInfo.mimeType))
        val builder = RequestBuilder(ApiConfig.uploadTarget)
        builder.appId = ApiCredentials.appId
        builder.appKey = ApiCredentials.appKey
        builder.params(map)
        val request = builder.build()
        c_2.t()
        val observable = c_2.h_2.b(request.h(), filePart)
        val observer = FileUploadObserver(callback, file, fileInfo)
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        // The manager can dispose the registered observer later; when disposables is null the
        // observer is not tracked.
        fileUploadManager.disposables?.add(observer)
    }
}
