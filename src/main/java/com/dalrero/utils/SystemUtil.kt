package com.dalrero.utils

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.text.TextUtils
import android.view.View
import android.view.WindowInsetsController
import android.webkit.WebView
import java.util.Locale

/**
 * Device and window facts the SDK reads: region and language, bar heights, night mode and layout
 * direction.
 */
object SystemUtil {

    @JvmStatic
    fun getLanguage(): String = Locale.getDefault().language

    /** The system's region property, or the locale's country when the property is unset. */
    @JvmStatic
    fun getRegion(): String {
        val region = android.os.SystemProperties.get("ro.miui.region", "")
        return if (TextUtils.isEmpty(region)) Locale.getDefault().country else region
    }

    @JvmStatic
    fun isLayoutRtl(): Boolean =
        TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL

    @JvmStatic
    fun isSystemDarkMode(context: Context): Boolean =
        context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

    @JvmStatic
    fun getStatusBarHeight(context: Context): Int = systemDimen(context, "status_bar_height")

    @JvmStatic
    fun getNavigationBarHeight(context: Context): Int = systemDimen(context, "navigation_bar_height")

    @JvmStatic
    fun hasNavigationBar(context: Context): Boolean {
        val id = context.resources.getIdentifier("config_showNavigationBar", "bool", "android")
        return id > 0 && context.resources.getBoolean(id)
    }

    /** Dark status bar icons over a light bar colour, light icons otherwise. */
    @JvmStatic
    fun setStatusBarDarkMode(activity: Activity, darkIcons: Boolean) {
        val controller = activity.window.insetsController ?: return
        val flag = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
        controller.setSystemBarsAppearance(if (darkIcons) flag else 0, flag)
    }

    /** Whether a WebView can be created in this process: a WebView provider must be installed. */
    @JvmStatic
    fun canUseWebViewCurPs(context: Context): Boolean = try {
        WebView.getCurrentWebViewPackage() != null
    } catch (e: Exception) {
        MiCTLog.e("SystemUtil", "no WebView: ${e.message}")
        false
    }

    private fun systemDimen(context: Context, name: String): Int {
        val id = context.resources.getIdentifier(name, "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
