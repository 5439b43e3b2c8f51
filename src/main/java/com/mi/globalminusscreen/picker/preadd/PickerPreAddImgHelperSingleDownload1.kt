/*
 * Downloads one preview image described by a PreAddImgBean. If the file at filePath already exists
 * and is non-empty, success is reported at once and nothing is fetched. Otherwise the stream for
 * url is written to tempFilePath. Every failure deletes the temp file, logs the cause and saves
 * the bean to the local cache marked false.
 */
package com.mi.globalminusscreen.picker.preadd

import androidx.camera.core.c_2
import util.AppLog
import app.util7.AppUtils
import com.mi.globalminusscreen.picker.preadd.bean.PreAddImgBean

import java.io.File


internal suspend fun downloadSingleImage(downloadImgInfo: PreAddImgBean) {
    val sdkTag = "PickerPreAddImgHelper"
    val file = File(downloadImgInfo.filePath)
    // A zero-length file counts as missing, so an empty leftover is fetched again.
    if (file.exists() && file.length() > 0) {
        AppLog.logInfo(sdkTag, " file name ${downloadImgInfo.productId} exists")
        PickerPreAddImgHelper.onDownloadSuccess(downloadImgInfo)
        return
    }
    try {
        // 获取输入流
        val stream = c_2.k(downloadImgInfo.url)
        // A null result is reported as an error instead of being written.
        if (null == stream) {
            onDownloadError(downloadImgInfo, RuntimeException("inputstream is null"))
            return
        }
        // 保存文件
        val tempFilePath = downloadImgInfo.tempFilePath
        val imgFile = AppUtils.writeToFile(stream, tempFilePath)
        if (imgFile == null) {
            onDownloadError(downloadImgInfo, RuntimeException("save file fail!"))
            return
        }
        PickerPreAddImgHelper.onDownloadSuccess(downloadImgInfo)
    } catch (e: Exception) {
        onDownloadError(downloadImgInfo, e)
    }
}

/**
 * 下载失败：删除临时文件并上报失败结果
 */
private fun onDownloadError(downloadImgInfo: PreAddImgBean, e: Exception) {
    AppUtils.deleteFile(downloadImgInfo.tempFilePath)
    AppLog.logError("PickerPreAddImgHelper", "downloadError:${String.Companion}fail: $e")
    PickerPreAddImgHelper.saveToLocalCache(downloadImgInfo, false)
}
