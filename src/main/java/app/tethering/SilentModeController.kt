/*
 * Turns silent mode on or off through MiuiSettings.SoundMode and reads it back, with setState
 * turning any exception into an ErrorResult.
 */
package app.tethering

import android.content.Context
import android.provider.MiuiSettings

class SilentModeController(val context: Context) : ToggleController {

    override fun setState(disable: Boolean): ToggleResult {
        // The flag is inverted, so setState(false) turns silence on and setState(true) turns it
        // off.
        val enable = !disable
        return try {
            MiuiSettings.SoundMode.setSilenceModeOn(context, enable)
            ToggleSuccess(enable)
        } catch (e: Exception) {
            ErrorResult("静音模式控制失败: ${e.message}")
        }
    }

    override fun getCurrentState(): Boolean {
        // Unlike setState, this lets exceptions reach the caller.
        return MiuiSettings.SoundMode.isSilenceModeOn(context)
    }
}
