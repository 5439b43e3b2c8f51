package miui.utils

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.mi.globalminusscreen.PAApplication

/**
 * Main-thread and display helpers of the search screens: the night mode of the application, dp
 * sizes, and posting work to the main looper.
 */
object DarkModeUtils {

    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    /** Always posts, also when called on the main thread, so the task runs after the caller. */
    @JvmStatic
    fun runOnMainThread(task: Runnable) {
        mainHandler.post(task)
    }

    @JvmStatic
    fun post(task: Runnable) {
        mainHandler.post(task)
    }

    /** Reads the application's configuration; before the application exists, the system's. */
    @JvmStatic
    fun isDarkMode(): Boolean {
        val resources = PAApplication.instance2?.resources ?: Resources.getSystem()
        return (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
            Configuration.UI_MODE_NIGHT_YES
    }

    @JvmStatic
    fun isNightMode(): Boolean = isDarkMode()

    @JvmStatic
    fun isLightMode(): Boolean = !isDarkMode()

    /** Rounds to the nearest pixel: 5.5 dp at density 2.75 gives 15 px. */
    @JvmStatic
    fun dpToPx(dp: Float, context: Context): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun hideInputMethod(activity: Activity, view: View) {
        val inputMethodManager =
            activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
