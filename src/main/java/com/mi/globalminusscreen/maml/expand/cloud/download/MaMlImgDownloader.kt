/*
 * Downloads every image of one cloud MaMl entry and reports the combined result once.
 * startDownloads records the entity as pendingTask, gives each MaMlCloudImgBean a final and a
 * temporary path in the entry's folder, and launches one IO coroutine per image. Each coroutine
 * ends in onDownloadSuccess, which renames the temporary file into place and sets the file URI, or
 * in onFileDownloadError. Both feed onFileResult, which increments downloadState.a or
 * downloadState.b. When those counts reach the list size, the entity's callback gets either an
 * error through RequestErrorHandler or the updated MaMlCloudInfo.
 */
package com.mi.globalminusscreen.maml.expand.cloud.download

import android.net.Uri
import android.text.TextUtils
import androidx.annotation.WorkerThread
import androidx.camera.core.impl.m_2
import androidx.camera.core.impl.utils.executor.i_2
import androidx.core.content.FileProvider
import androidx.work.impl.model.c_2
import com.mi.globalminusscreen.utiltools.util.CommonUtils
import util.AppLog
import app.widget2.WidgetImageUtil
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.maml.MamlPathHelper
import com.mi.globalminusscreen.maml.expand.cloud.bean.MaMlCloudImgBean
import com.mi.globalminusscreen.maml.expand.cloud.bean.MaMlCloudInfo
import com.mi.globalminusscreen.maml.expand.cloud.bean.MaMlRequestInfo
import com.mi.globalminusscreen.valvalor.database.EntityModel
import com.miui.ixnefen.block.core.MethodRecorder
import handler.RequestErrorHandler
import java.io.File
import kotlin.jvm.internal.k_2
import app.kotlin.reflect.LogShortcuts
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 对一个MamlContent数据的下载进行保护
 */
class MaMlImgDownloader(context: PAApplication, val downloadState: m_2) {
    val scope = CoroutineScope(Dispatchers.IO)

    /**
     * Set before any download is launched, which onFileResult relies on when it dereferences it
     * with !!.
     */
    var pendingTask:EntityModel? = null


    fun startDownloads(entity: EntityModel) {
        MethodRecorder.i(5134)
        //1:check pre condition
        MethodRecorder.i(11356)
        // A null or empty list stops here, leaving pendingTask unchanged and launching nothing.
        val downloadList = downloadState.d as List<*>?
        if (downloadList == null || downloadList.size == 0) {
            AppLog.error("MaMlEx:DownloadInfo", "download is null or size==0")
            MethodRecorder.o(11356)
            MethodRecorder.o(5134)
            return
        } else {
            AppLog.debug("MaMlEx:DownloadInfo", (downloadState.c as String?) + "download size" + downloadList.size)
            MethodRecorder.o(11356)
            pendingTask = entity
        }

        @Suppress("UNCHECKED_CAST")
        val list = downloadState.d as List<MaMlCloudImgBean>?

        //2:check folder and create it
        if (list == null || list.size < 1) {
            AppLog.error("MaMlEx:ImgDownload", "size error")
            MethodRecorder.o(5134)
            return
        }

        val maxIndex = list.size - 1
        val path = downloadState.e as String?
        MethodRecorder.i(11297)
        val folder = MamlPathHelper.getFolderPath(path, true)
        MethodRecorder.o(11297)

        // start to run
        for (index in 0..maxIndex) {
            val itemData = list[index]
            // Hashing the URL into the name gives two items with the same name but different URLs
            // separate files; for example, name bg becomes folder/bg_ followed by the URL's md5.
            val suffix = CommonUtils.md5(itemData.url)

            itemData.filePath = folder + File.separator + itemData.name + "_" + suffix

            //createDownloaderFile
            itemData.tempFilePath = folder + File.separator + itemData.name + "_" + suffix + "_temp_" + System.currentTimeMillis()
            MethodRecorder.i(5135)
            // Each image gets its own coroutine, so results arrive concurrently and in any order.
            scope.launch {
                MethodRecorder.i(5139)
                val file = File(itemData.filePath)
                // A non-empty file already at the final path counts as a success without any
                // network access, and onDownloadSuccess then skips the rename.
                if (file.exists() && file.length() > 0) {
                    AppLog.info("MaMlEx:ImgDownload", " file name " + itemData.name + " exists")
                    val uri = Uri.parse(itemData.filePath)
                    onDownloadSuccess(itemData)
                    MethodRecorder.o(5139)
                    return@launch
                }

                //try to download
                try {
                    val fetchStream = i_2.j(itemData.url)
                    // create input stream
                    if (fetchStream == null) {
                        val e = RuntimeException("inputstream is null")
                        onFileDownloadError(itemData, e)
                        MethodRecorder.o(5139)
                        return@launch
                    }
                    // A null path means the stream could not be saved, which is reported as an
                    // error.
                    val localTempPath = WidgetImageUtil.writeStreamToFile(fetchStream, itemData.tempFilePath)
                    if(localTempPath == null){
                        val e = RuntimeException("save file fail!")
                        onFileDownloadError(itemData, e)
                        MethodRecorder.o(5139)
                        return@launch
                    }else{
                        Uri.fromFile(File(localTempPath))
                        onDownloadSuccess(itemData)
                        MethodRecorder.o(5139)
                        return@launch
                    }
                }catch (e:Exception){
                    onFileDownloadError(itemData, e)
                    MethodRecorder.o(5139)
                    return@launch
                }
            }
            MethodRecorder.o(5135)
        }
        MethodRecorder.o(5134)
    }

    /**
     * Synchronized so concurrent coroutines do not check and rename into the same final path at
     * once. The rename happens only when the final file is missing or empty, so a file another
     * coroutine already put in place is kept.
     */
    @WorkerThread
    @Synchronized
    private fun onDownloadSuccess(itemData: MaMlCloudImgBean) {
        MethodRecorder.i(5136)
        var success = true
        //try to rename
        val fileFinal = File(itemData.filePath)
        if (!fileFinal.exists() || fileFinal.length() == 0L) {
            //file that at mark should update right now
            val fileTemp = File(itemData.tempFilePath)
            if (fileTemp.exists() && fileTemp.length() > 0) {
                AppLog.info("MaMlEx:ImgDownload", "tempFile:" + fileTemp.name + " rename to " + fileFinal.name)
                if (!fileTemp.renameTo(fileFinal)) {
                    success = false
                    AppLog.error("MaMlEx:ImgDownload", "tempFile rename fail")
                }
            } else {
                success = false
                AppLog.error("MaMlEx:ImgDownload", "downloadSuccess but tempFile no exist")
            }
        }

        //set uri
        itemData.fileUri = FileProvider.getUriForFile(PAApplication.getInstance2(), "com.mi.globalminusscreen.fileprovider", fileFinal).toString()
        AppLog.debug("MaMlEx:ImgDownload", "downloadSuccess,file path: " + itemData.fileUri)
        // The URI is set even when the rename failed, but the result is then counted as a failure.
        onFileResult(success)
        MethodRecorder.o(5136)
    }

    private fun onFileDownloadError(data: MaMlCloudImgBean, exception: Exception?) {
        MethodRecorder.i(5137)
        // The partial temporary file is deleted, and the final path is left untouched.
        WidgetImageUtil.deleteFile(data.tempFilePath)
        AppLog.error("MaMlEx:ImgDownload", "downloadError:" + k_2.a + "fail: " + exception)
        onFileResult(false)
        MethodRecorder.o(5137)
    }

    /**
     * 文件下载结果进行总体汇总
     * @param success
     */
    @Synchronized
    private fun onFileResult(success: Boolean) {
        // Synchronized because every image coroutine calls this concurrently, so the increments
        // and the completion check act on consistent counts.
        MethodRecorder.i(5138)
        if (success) {
            downloadState.a++
        } else {
            downloadState.b++ //count fail number
        }
        val listSize = (downloadState.d as List<*>).size
        val successCount = downloadState.a
        val failCount = downloadState.b
        AppLog.info("MaMlEx:ImgDownload", "result count:" + listSize + " successCount:" + successCount + " fail:" + failCount)
        // Example: with three images, two successes and one failure, the third result makes the
        // sum 3 and takes the error branch; earlier results only update the counts.
        if (successCount + failCount == listSize) {
            /**
             * Notify download result
             */
            if (failCount > 0) {
                val task = pendingTask!!
                val exception = Exception(failCount.toString() + "fail count")
                MethodRecorder.i(11369)
                val content = task.extraInfo as String?
                val flag = if (TextUtils.isEmpty(content)) "0" else "1"
                val requestInfo = task.requestInfo as MaMlRequestInfo?
                RequestErrorHandler.onRequestError(requestInfo, -100, exception, content, task.callback as c_2?, flag)
                MethodRecorder.o(11369)
            } else {
                val task = pendingTask!!
                @Suppress("UNCHECKED_CAST")
                val imgList = downloadState.d as List<MaMlCloudImgBean>?
                MethodRecorder.i(11368)
                val cloudInfo = task.cloudInfo as MaMlCloudInfo
                // The image list, with its fileUri values, is attached before toConvertMaMlContent
                // runs.
                cloudInfo.maMlCloudImgList = imgList
                cloudInfo.maMlContent = cloudInfo.toConvertMaMlContent()
                LogShortcuts.s(cloudInfo, cloudInfo.key)
                val requestKey = task.requestKey as String?
                val callback = task.callback as c_2?
                callback?.j(cloudInfo, requestKey)
                MethodRecorder.o(11368)
            }
        }
        MethodRecorder.o(5138);
    }
}
