/*
 * Launches an app from a toggle instead of switching a setting: setState ignores enable and opens
 * Google Lens or the Nearby Share activity, depending on type.
 */
package app.tethering

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.bumptech.glide.openGoogleLens

class AppLaunchToggle(
    val context: Context,
    val type: Int
) : ToggleController {

    /**
     * Nothing is tracked, so the toggle never reports itself as on.
     */
    override fun getCurrentState(): Boolean = false

    // type 0 opens Google Lens, any other value opens Nearby Share
    override fun setState(enable: Boolean): ToggleResult = when (type) {
        0 -> {
            try {
                // Any exception from openGoogleLens is reported as an error result.
                context.openGoogleLens()
                // The true here is fixed, not read from any state.
                ToggleSuccess(true)
            } catch (e: Exception) {
                ErrorResult("未安装Google Lens: ${e.message}")
            }
        }
        else -> {
            try {
                val intent = Intent().apply {
                    component = ComponentName(
                        "com.google.android.gms",
                        "com.google.android.gms.nearby.sharing.main.MainActivity"
                    )
                    action = Intent.ACTION_MAIN
                }
                // When no activity resolves, the launch is skipped yet success is still returned;
                // exceptions in this branch also report success.
                if (context.packageManager.resolveActivity(intent, 0) != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                }
                ToggleSuccess(true)
            } catch (e: Exception) {
                ToggleSuccess(true)
            }
        }
    }
}
