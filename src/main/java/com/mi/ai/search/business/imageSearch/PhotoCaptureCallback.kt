/*
 * Receives CameraX's save result for a photo taken by CameraActionClickListener. If the save fails
 * or the saved file is missing, the activity's recognition error is shown. Otherwise it shows the
 * loading dialog, wraps the file in a FileProvider Uri, stores that Uri as the activity's
 * sourceUri, and hands it to activity.onImageSaved in a main-dispatcher coroutine. Finally it logs
 * the time elapsed since startTime.
 */
package com.mi.ai.search.business.imageSearch

import android.util.Log
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.core.content.FileProvider
import androidx.lifecycle.viewModelScope
import app.altefen.util.AlteFenUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import app.ads.Strings
import java.io.File

class PhotoCaptureCallback(
    private val activity: ImageSearchCameraActivity,
    private val fileRef: Ref.ObjectRef<File>,
    private val startTime: Long
) : ImageCapture.OnImageSavedCallback {

    override fun onError(e: ImageCaptureException) {
        // No loading dialog needs dismissing here, because the dialog is shown only after a
        // successful save.
        Log.e("ImageSearchCameraActivity", "拍摄失败: " + e.message)

        this.activity.showRecognitionError()
    }

    override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
        // The dialog is shown only after the output file is confirmed to exist.

        AlteFenUtils.logDebug(
            "ImageSearchCameraActivity",
            "图片已保存到路径: " + fileRef.element.absolutePath
        )

        // 验证文件存在并创建Uri
        if (!(fileRef.element.exists())) {
            Log.e(
                "ImageSearchCameraActivity",
                "文件不存在！路径：" + fileRef.element.absolutePath
            )
            this.activity.showRecognitionError()
            return
        }

        activity.showLoadingDialog()

        val authority =
            Strings.concat(this.activity.packageName, ".aisearch.takePhoto.fileprovider")
        val uri = FileProvider.getUriForFile(activity, authority, fileRef.element)
        activity.sourceUri = uri

        AlteFenUtils.logDebug(
            "ImageSearchCameraActivity",
            "taked photo's uri is " + uri
        )

        val viewModel = activity.viewModel
        // The coroutine runs in viewModelScope, so it is cancelled if the view model is cleared
        // first. Because launch only queues the work, the elapsed-time log below runs before
        // onImageSaved.
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            activity.onImageSaved(uri)
        }

        Log.i(
            "ImageSearchViewModel",
            "拍摄具体耗时为：" + (System.currentTimeMillis() - startTime)
        )
    }
}
