/*
 * Routes the image-search camera screen's button clicks to one of five behaviours, chosen by the
 * action code fixed at construction. Code 0 closes the activity, and code 1 flips the pending lens
 * index and schedules a DispatchTask on the camera-provider future. Code 2 opens the gallery
 * picker, code 3 captures a photo into a fresh file, and any other code cycles the capture mode.
 * Every branch reads or writes state held on the activity, such as pendingIndex, cameraController
 * and viewModel, so the activity must be set up before a click arrives.
 */
package com.mi.ai.search.business.imageSearch

import android.content.Intent
import android.os.Environment
import android.view.View
import androidx.camera.core.x0_2
import androidx.core.util.f_2
import androidx.viewpager.widget.a_2
import com.mi.ai.search.R
import compat.ContextUtils
import app.dispatch2.DispatchTask
import kotlin.jvm.internal.Ref
import app.identity.AiConfig
import androidx.camera.core.impl.utils.Threads as ThreadUtils
import java.io.File

class ImageSearchClickListener(
    @JvmField val activity: ImageSearchCameraActivity,
    @JvmField val action: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // This variable is shared by two branches: action 1 stores the new lens index in it, and
        // the last branch stores the mode index. It stays 0 unless a branch sets it.
        var standardizedIndex = 0
        when (action) {
            0 -> {
                val animation = ImageSearchCameraActivity.HANDLER_DELAY
                activity.finish()
            }
            1 -> {
                // 切换摄像头
                if (activity.pendingIndex == 1) {
                    // A pending index of 1 becomes 0 with the front-status description. Any other
                    // value becomes 1 with the rear-status one, so repeated clicks alternate 1, 0,
                    // 1.
                    activity.cameraSwitch.contentDescription = activity.getString(R.string.talkback_btn_camera_switch_status_front)
                    activity.baseContext
                    activity.cameraSwitch
                    activity.getString(R.string.talkback_action_btn_camera_switch_toggle)
                    activity.getString(R.string.talkback_action_btn_camera_switch_front)
                } else {
                    activity.cameraSwitch.contentDescription = activity.getString(R.string.talkback_btn_camera_switch_status_rear)
                    activity.baseContext
                    activity.cameraSwitch
                    activity.getString(R.string.talkback_action_btn_camera_switch_toggle)
                    activity.getString(R.string.talkback_action_btn_camera_switch_rear)
                    standardizedIndex = 1
                }
                activity.pendingIndex = standardizedIndex
                // addListener runs the task on the main executor once the provider future
                // completes, or right away if it already has, so the task sees the pendingIndex
                // written just above.
                val target = DispatchTask(activity, 19)
                val cameraProvider = activity.cameraProviderFuture
                val mainExecutor = ContextUtils.getMainExecutor(activity)
                cameraProvider.addListener(target, mainExecutor)
            }
            2 -> {
                // 打开相册
                val eventId = ImageSearchCameraActivity.HANDLER_DELAY
                val result = ImageSearchUtils.compressFormat
                val pickIntent = Intent("android.intent.action.PICK")
                pickIntent.setType("image/*")
                // Setting both bounds to 1 asks the picker for exactly one image.
                pickIntent.putExtra("pick-lower-bound", 1)
                pickIntent.putExtra("pick-upper-bound", 1)
                pickIntent.setPackage("com.miui.gallery")
                // Without a matching activity in that gallery package the click does nothing.
                // Otherwise the result comes back to the activity under request code 101.
                if (pickIntent.resolveActivity(activity.packageManager) != null) {
                    activity.startActivityForResult(pickIntent, 101)
                }
            }
            3 -> {
                // 拍照
                val controller = activity.cameraController
                val fileRef = Ref.ObjectRef<File>()
                val result = ImageSearchUtils.compressFormat
                val fileName = a_2.h(System.currentTimeMillis(), "image_search_origin_img_", ".jpg")
                val appContext = AiConfig.context
                val path = appContext?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.absolutePath ?: ""
                val file = File(path, fileName)
                try {
                    // A leftover file with the same name is removed and recreated, so each capture
                    // writes into an empty file. A failure is only printed, and the capture still
                    // proceeds.
                    if (file.exists()) {
                        file.delete()
                    }
                    file.createNewFile()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The Ref lets the callback reach this same file, along with the start time taken
                // just before the capture request.
                fileRef.element = file
                val request = x0_2(file)
                val startTime = System.currentTimeMillis()
                val executor = ContextUtils.getMainExecutor(activity)
                var callback = ImageSearchCallback(activity, fileRef, startTime)
                ThreadUtils.checkMainThread()
                // Both checks run on the main thread: controller.h must be set, and bit 1 of
                // controller.b must be on. For example, b = 3 passes and b = 2 does not.
                f_2.f(controller.h != null, "Camera not initialized.")
                ThreadUtils.checkMainThread()
                f_2.f((controller.b and 1) != 0, "ImageCapture disabled.")
                val lensFacing = controller.a.c()
                if (lensFacing != null) {
                    val metadata = request.b
                    // metadata.a is set only while metadata.b is still false, and it takes whether
                    // the lens value equals 0. b then marks it as set, so a value given earlier is
                    // kept.
                    if (!metadata.b) {
                        val useFront = controller.a.c()!!.toInt() == 0
                        metadata.a = useFront
                        metadata.b = true
                    }
                }
                controller.d.F(request, executor, callback)
            }
            else -> {
                // 在三种模式间循环切换
                val controller = activity.cameraController
                ThreadUtils.checkMainThread()
                val mode = controller.d.C()
                // Mode 1 maps to index 0, mode 2 to index 1, and every other value to index 2. The
                // same index goes to the view model's captureMode and to controller.c.
                when (mode) {
                    1 -> {
                        activity.viewModel.captureMode.j(0)
                        standardizedIndex = 0
                    }
                    2 -> {
                        activity.viewModel.captureMode.j(1)
                        standardizedIndex = 1
                    }
                    else -> {
                        activity.viewModel.captureMode.j(2)
                        standardizedIndex = 2
                    }
                }
                controller.c(standardizedIndex)
            }
        }
    }
}
