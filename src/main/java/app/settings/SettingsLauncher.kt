/*
 * Opens the home app's settings screen with an implicit intent whose action is the home package
 * name followed by ".Setting".
 */
package app.settings

import android.content.Context
import android.content.Intent
import app.util4.DeviceUtils2
import com.miui.ixnefen.block.core.MethodRecorder

/**
 * 启动设置页面相关
 */
object SettingsLauncher {

    /**
     * 设置页面的 Action
     */
    val settingsAction = DeviceUtils2.getHomePackage() + ".Setting"

    /**
     * 跳转设置页面
     */
    @JvmStatic
    fun openSettings(context: Context) {
        MethodRecorder.i(5245)
        val intent = Intent(settingsAction)
        // NEW_TASK lets a non-Activity context start the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        MethodRecorder.o(5245)
    }
}
