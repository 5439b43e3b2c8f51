package app.util3

import androidx.camera.core.CameraSelector
import com.mi.ai.search.business.imageSearch.ImageSearchCameraActivity

/**
 * A merged runnable; [kind] selects the work. 12 (the camera screen's lens switch, run once the
 * camera provider is ready) points the controller at the lens that the screen's lensFacing names.
 */
class DrawableLoader(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 12) {
            val activity = target as ImageSearchCameraActivity
            activity.cameraController.cameraSelector = CameraSelector.Builder().requireLensFacing(activity.lensFacing).build()
        }
    }
}
