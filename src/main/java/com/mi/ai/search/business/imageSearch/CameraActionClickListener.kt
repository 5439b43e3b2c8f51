/*
 * Handles clicks on the camera screen's controls, with the behaviour chosen by the action code
 * given at construction: close the screen, flip the lens, open a gallery picker, take a photo, or
 * cycle the flash. Each branch reads or writes state held on ImageSearchCameraActivity, such as
 * lensFacing, cameraController, cameraSwitch and viewModel. A photo capture is handed to
 * PhotoCaptureCallback together with the target file and a start time, and that callback reports
 * back to the activity on the main executor.
 */
package com.mi.ai.search.business.imageSearch

import android.content.Intent
import android.os.Environment
import android.view.View
import androidx.camera.core.ImageCapture
import com.mi.ai.search.R
import androidx.core.content.ContextCompat
import app.identity.AiConfig
import kotlin.jvm.internal.Ref
import app.util3.DrawableLoader
import java.io.File

class CameraActionClickListener(
    private val activity: ImageSearchCameraActivity,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        // 0 closes, 1 switches the lens, 2 opens the gallery picker and 3 takes a photo. Any other
        // value cycles the flash mode below.
        when (action) {
            0 -> {
                activity.finish()
            }

            1 -> {
                val frontCamera: Boolean
                // Flips lensFacing: a value of 1 becomes 0, and any other value becomes 1. Each
                // branch also sets the switch button's TalkBack status description.
                if (activity.lensFacing == 1) {
                    activity.cameraSwitch.contentDescription =
                        activity.getString(R.string.talkback_btn_camera_switch_status_front)
                    // Toggle announcement strings are resolved but not used
                    activity.baseContext
                    activity.cameraSwitch
                    activity.getString(R.string.talkback_action_btn_camera_switch_toggle)
                    activity.getString(R.string.talkback_action_btn_camera_switch_front)
                    frontCamera = false
                } else {
                    activity.cameraSwitch.contentDescription =
                        activity.getString(R.string.talkback_btn_camera_switch_status_rear)
                    // Toggle announcement strings are resolved but not used
                    activity.baseContext
                    activity.cameraSwitch
                    activity.getString(R.string.talkback_action_btn_camera_switch_toggle)
                    activity.getString(R.string.talkback_action_btn_camera_switch_rear)
                    frontCamera = true
                }
                // lensFacing is written before the listener is queued, so anything the listener
                // reads from the activity sees the new lens. The listener runs on the main
                // executor once the provider future has completed.
                activity.lensFacing = if (frontCamera) 1 else 0
                activity.cameraProviderFuture.addListener(
                    DrawableLoader(activity, 12),
                    ContextCompat.getMainExecutor(activity)
                )
            }

            2 -> {
                // Both bounds are 1, which asks for exactly one image, and setPackage limits the
                // intent to that single gallery app.
                val intent = Intent(Intent.ACTION_PICK).apply {
                    type = "image/*"
                    putExtra("pick-lower-bound", 1)
                    putExtra("pick-upper-bound", 1)
                    setPackage("com.miui.gallery")
                }

                // If no activity can handle the intent, the click does nothing. Otherwise the
                // picked image comes back under request code 101.
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivityForResult(intent, 101)
                }
            }

            3 -> {
                val controller = activity.cameraController
                val fileRef = Ref.ObjectRef<File>()
                val ts = System.currentTimeMillis()
                // The millisecond timestamp gives each capture its own file name, and the delete
                // below clears any leftover file with the same name.
                val fileName = "image_search_origin_img_" + ts + ".jpg"

                val photoFile = File(
                    AiConfig.context?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                        ?.getAbsolutePath() ?: "", fileName
                )

                // A failed delete or create is only printed, and the capture still goes ahead with
                // the same file.
                try {
                    if (photoFile.exists()) {
                        photoFile.delete()
                    }
                    photoFile.createNewFile()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // fileRef holds the file so that PhotoCaptureCallback can read its path and check
                // that it exists once the save finishes.
                fileRef.element = photoFile

                val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile).build()
                // The time is taken just before takePicture, so the callback's elapsed-time log
                // measures the capture and save.
                val startTime = System.currentTimeMillis()
                val mainExecutor = ContextCompat.getMainExecutor(activity)
                val callback = PhotoCaptureCallback(activity, fileRef, startTime)
                // 拍照 (the controller checks that the camera and image capture are ready, and
                // mirrors the saved photo for the front lens)
                controller.takePicture(outputOptions, mainExecutor, callback)
            }

            else -> {
                run {
                    var valueFlash: Int
                    val controllerflash = activity.cameraController
                    // Cycles 1 → 0, 2 → 1 and anything else → 2. The same value goes to emptyView
                    // before it is set as the flash mode.
                    val stateval = controllerflash.imageCaptureFlashMode
                    when (stateval) {
                        1 -> {
                            activity.viewModel.emptyView.postValue(0)
                            valueFlash = 0
                        }

                        2 -> {
                            activity.viewModel.emptyView.postValue(1)
                            valueFlash = 1
                        }

                        else -> {
                            activity.viewModel.emptyView.postValue(2)
                            valueFlash = 2
                        }
                    }
                    controllerflash.imageCaptureFlashMode = valueFlash
                }
            }
        }
    }
}
