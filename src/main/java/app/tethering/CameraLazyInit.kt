/*
 * Initializer for TorchToggle's two lazies: type 0 fetches the CameraManager, and any other type
 * reads the first camera id through the controller's cameraManagerLazy, so reading the id also
 * builds the manager.
 */
package app.tethering

import android.content.Context
import android.hardware.camera2.CameraManager

class CameraLazyInit(
    val controller: TorchToggle,
    val type: Int
) : () -> Any? {

    override fun invoke(): Any? {
        when (type) {
            0 -> {
                return controller.context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
            }
            else -> {
                // first camera id, or null when the list cannot be read
                return try {
                    val manager = controller.cameraManagerLazy.value as CameraManager
                    manager.cameraIdList.firstOrNull()
                } catch (e: Exception) {
                    null
                }
            }
        }
    }
}
