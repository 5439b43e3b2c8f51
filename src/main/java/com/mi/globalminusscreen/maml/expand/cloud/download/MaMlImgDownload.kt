/*
 * Downloads every image of a MaML cloud item and, once all have finished, either stores the cloud
 * info and notifies the listener or reports an error. startDownload gives each image a final and a
 * temporary path and launches one IO coroutine per image. Each coroutine reuses an existing file
 * or writes the stream to the temporary file, then checkAndRenameDownloadedFile moves it into
 * place and sets its content URI. Every outcome reaches onSingleDownloadResult while holding this
 * instance's lock, and the counters on downloadInfo decide when the whole batch is done.
 */
package com.mi.globalminusscreen.maml.expand.cloud.download

import android.text.TextUtils
import androidx.camera.camera2.internal.MaMlImgRequest
import androidx.core.content.FileProvider
import androidx.core.view.MaMlImgDownloadInfo
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.maml.MamlWidgetCompat
import com.mi.globalminusscreen.maml.expand.cloud.bean.MaMlCloudImgBean
import com.mi.globalminusscreen.maml.expand.cloud.bean.MaMlCloudInfo
import com.mi.globalminusscreen.maml.expand.cloud.bean.MaMlRequestInfo
import com.mi.globalminusscreen.service.top.shortcuts.MultiRoleWrapper
import com.miui.ixnefen.block.core.MethodRecorder
import app.util7.AppUtils
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.common3.CommonUtils
import com.xiaomi.utils.MD5Util
import app.util6.FloatingWindowUtils
import app.util4.Logger2

class MaMlImgDownload(context: PAApplication, private val downloadInfo: MaMlImgDownloadInfo) {
    private val scope = CoroutineScope(Dispatchers.IO)
    var callback: MaMlImgRequest? = null

    companion object {
        private const val TAG = "MaMlEx:ImgDownload"
        private fun checkAndRenameDownloadedFile(
            maMlImgDownload: MaMlImgDownload,
            info: MaMlCloudImgBean
        ) {
            // The lock makes the count and the completion check in onSingleDownloadResult run one
            // image at a time, as in failedHelper, so the batch finishes exactly once.
            synchronized(maMlImgDownload) {
                MethodRecorder.i(6255)
                var success = true
                val targetFile = File(info.filePath!!)
                // A non-empty final file counts as success without looking at the temporary file.
                if (!targetFile.exists() || targetFile.length() == 0L) {
                    val tempFile = File(info.tempFilePath!!)
                    if (tempFile.exists() && tempFile.length() > 0) {
                        Logger2.info(
                            TAG,
                            "tempFile:" + tempFile.name + " rename to " + targetFile.name
                        )
                        tempFile.renameTo(targetFile)
                    } else {
                        Logger2.error(TAG, "downloadSuccess but tempFile no exist")
                        success = false
                    }
                }
                info.fileUri =
                    FileProvider.getUriForFile(PAApplication.instance, "com.mi.globalminusscreen.fileprovider", targetFile).toString()
                Logger2.debug(TAG, "downloadSuccess,file path: ${info.fileUri}")
                maMlImgDownload.onSingleDownloadResult(success)
                MethodRecorder.o(6255)
            }
        }
    }

    fun startDownload(callback: MaMlImgRequest) {
        MethodRecorder.i(6253)
        val list = downloadInfo.images as List<*>?
        if (list == null || list.size == 0) {
            Logger2.error("MaMlEx:DownloadInfo", "download is null or size==0")
            MethodRecorder.o(6253)
            return
        }
        Logger2.debug(
            "MaMlEx:DownloadInfo",
            "${downloadInfo.key}download size${list.size}"
        )
        // Stored before any coroutine starts, because the last result reads callback with a
        // non-null assertion.
        this.callback = callback
        val imgList = downloadInfo.images as List<*>?
        if (imgList == null || imgList.size < 1) {
            Logger2.error(TAG, "size error")
            MethodRecorder.o(6253)
            return
        }
        val maxIndex = imgList.size - 1
        val prefix = MamlWidgetCompat.getCloudDir(downloadInfo.productId as String?, true)
        for (i in 0 .. maxIndex) {
            val info = imgList[i] as MaMlCloudImgBean
            // The name joins the image name and the URL's MD5, so for name bg the final path is
            // prefix/bg_<md5>. The same URL always maps to the same file, while the temporary name
            // adds a millisecond timestamp.
            val md5 = MD5Util.md5(info.url)
            val fileName = "${File.separator}${info.name}_${md5}"
            info.filePath = prefix + fileName
            info.tempFilePath = prefix + fileName + "_temp_" + System.currentTimeMillis()
            MethodRecorder.i(6254)
            // Images download concurrently, so results can arrive in any order, and startDownload
            // returns before any of them finish.
            scope.launch {
                MethodRecorder.i(6258)
                val file = File(info.filePath!!)
                // A file left by an earlier download is reused without network access.
                if (file.exists() && file.length() > 0L) {
                    Logger2.info(TAG, " file name ${info.name} exists")
                    checkAndRenameDownloadedFile(this@MaMlImgDownload, info)
                    MethodRecorder.o(6258)
                    return@launch
                }
                try {
                    val inputStream = CommonUtils.downloadStream(info.url)
                    // A null stream or a failed write counts as a failure for this image, as does
                    // any exception caught below.
                    if (inputStream == null) {
                        val nullStreamException = RuntimeException("inputstream is null")
                        this@MaMlImgDownload.failedHelper(nullStreamException, info)
                        MethodRecorder.o(6258)
                        return@launch
                    }
                    val path = AppUtils.writeToFile(inputStream, info.tempFilePath)
                    if (path == null) {
                        val saveException = RuntimeException("save file fail!")
                        this@MaMlImgDownload.failedHelper(saveException, info)
                        MethodRecorder.o(6258)
                        return@launch
                    }
                    checkAndRenameDownloadedFile(this@MaMlImgDownload, info)
                    MethodRecorder.o(6258)
                    return@launch
                } catch (e: Exception) {
                    failedHelper(e, info)
                    MethodRecorder.o(6258)
                    return@launch
                }
            }
            MethodRecorder.o(6254)
        }
        MethodRecorder.o(6253)
    }

    private fun onSingleDownloadResult(success: Boolean) {
        MethodRecorder.i(6257)
        if (success) {
            downloadInfo.successCount++
        } else {
            downloadInfo.failCount++
        }
        val total = (downloadInfo.images as List<*>).size
        Logger2.info(
            TAG,
            "result count:$total successCount:${downloadInfo.successCount} fail:${downloadInfo.failCount}"
        )

        // Enters its branch only when the last image is counted. With three images and one
        // failure, the third result gives 1 + 2 = 3 and takes the error branch.
        if (downloadInfo.failCount + downloadInfo.successCount == total) {
            // One failed image fails the whole request. The error is reported with code -100, and
            // the extra flag is 1 only when the request's local content is non-empty.
            if (downloadInfo.failCount > 0) {
                val request = callback!!
                val exception = Exception("fail count" + downloadInfo.failCount)
                val requestExtra = request.localContent as String?
                val hasExtra = if (TextUtils.isEmpty(requestExtra)) "0" else "1"
                val requestInfo = request.requestInfo as MaMlRequestInfo
                FloatingWindowUtils.reportRequestError(
                    requestInfo,
                    -100,
                    exception,
                    requestExtra,
                    request.callback as MultiRoleWrapper?,
                    hasExtra
                )
            } else {
                val request = callback!!
                // On full success the image list, with its paths and URIs set, is attached to the
                // cloud info and converted to MaML content. The info is then stored under its key
                // and handed to the listener with the request's data source.
                val imgList = downloadInfo.images as List<MaMlCloudImgBean>?
                val cloudInfo = request.cloudInfo as MaMlCloudInfo
                cloudInfo.maMlCloudImgList = imgList
                cloudInfo.maMlContent = cloudInfo.toConvertMaMlContent()
                app.core.CommonUtils.storeMaMlCloudInfo(cloudInfo, cloudInfo.key)
                val requestKey = request.dataSource as String?
                val listener = request.callback as MultiRoleWrapper?
                listener?.onCloudInfoLoaded(cloudInfo, requestKey)
            }
        }
        MethodRecorder.o(6257)
    }

    private fun failedHelper(e: Exception, info: MaMlCloudImgBean) {
        MethodRecorder.i(6256)
        // The partial temporary file is removed before the failure is counted.
        AppUtils.deleteFile(info.tempFilePath)
        Logger2.error(TAG, "downloadError:${String.Companion}fail: $e")
        synchronized(this@MaMlImgDownload) { this@MaMlImgDownload.onSingleDownloadResult(false) }
        MethodRecorder.o(6256)
    }
}
