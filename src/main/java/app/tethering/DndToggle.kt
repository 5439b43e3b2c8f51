/*
 * Reads and sets MIUI zen mode through MiuiSettings.SoundMode, reporting a failed read as off.
 */
package app.tethering

import android.content.Context
import android.provider.MiuiSettings

class DndToggle(val context: Context) : ToggleController {

    private val zenManager by lazy { context.applicationContext }

    override fun getCurrentState(): Boolean = try {
        MiuiSettings.SoundMode.isZenModeOn(context)
    } catch (e: Exception) {
        false
    }

    override fun setState(enable: Boolean): ToggleResult {
        // enable is inverted before use: passing true turns zen mode off and returns
        // ToggleSuccess(false).
        val targetState = !enable
        return try {
            MiuiSettings.SoundMode.setZenModeOn(context, targetState, "")
            ToggleSuccess(targetState)
        } catch (e: Exception) {
            ErrorResult("勿扰模式控制失败: ${e.message}")
        }
    }
}
