/*
 * Switches the camera torch through CameraManager.setTorchMode and keeps its own on/off flag. The
 * manager and torch camera id come from CameraLazyInit lazies. getCurrentState prefers the
 * torch_state global setting over the flag, and setState flips the flag rather than using enable.
 */
package app.tethering

import android.content.Context
import android.hardware.camera2.CameraManager
import android.provider.Settings

class TorchToggle(val context: Context) : ToggleController {

    /**
     * Declared before init, so both lazies exist when init calls getCurrentState.
     */
    val cameraManagerLazy: Lazy<Any?> = lazy(CameraLazyInit(this, 0))

    val torchIdLazy: Lazy<Any?> = lazy(CameraLazyInit(this, 1))

    var torchOn = false

    init {
        // Check initial state
        torchOn = getCurrentState()
    }

    override fun getCurrentState(): Boolean {
        return try {
            // With no camera id the cached flag is returned unchanged; otherwise a torch_state of
            // 1 means on, and a failed read counts as off and overwrites the flag.
            if ((torchIdLazy.value as String?) == null) return torchOn
            // Try to read the torch state from system settings
            val stored = try {
                val value = Settings.Global.getInt(context.contentResolver, "torch_state", 0)
                value == 1
            } catch (e: Exception) {
                false
            }
            if (torchOn != stored) {
                torchOn = stored
            }
            torchOn
        } catch (e: Exception) {
            torchOn
        }
    }

    override fun setState(enable: Boolean): ToggleResult {
        return if ((torchIdLazy.value as String?) == null) {
            ErrorResult("设备不支持手电筒")
        } else {
            try {
                // The flag is flipped whatever enable says; if setTorchMode throws it is forced
                // back to false.
                torchOn = !torchOn
                (cameraManagerLazy.value as CameraManager).setTorchMode((torchIdLazy.value as String?)!!, torchOn)
                ToggleSuccess(torchOn)
            } catch (e: Exception) {
                torchOn = false
                ErrorResult("手电筒控制失败: ${e.message}")
            }
        }
    }
}
