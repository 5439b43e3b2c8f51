/*
 * Gathers static UI helpers: logcat output gated by a system log level, a shared main-thread
 * Handler for delivering binder messages, several Glide image loaders, system-bar flag toggles,
 * and layout and size queries. The log helpers write only when the tag LOCAL_LOGCAT_ENABLE is
 * loggable at VERBOSE. sendBinderMessage goes through getHandler, which creates the shared handler
 * on first use, so callers need no setup step. Each image loader builds a RequestOptions and hands
 * it to Glide; they differ in transform, size override and lifecycle check. The bar helpers read
 * the decor view's systemUiVisibility bits, set or clear one flag, and write the value back.
 */
package app.altefen.util

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.mi.ai.search.business.answers.AlteFenActivity
import com.mi.selletec.ui.globalsearch.utils.UiMessageCallback

import miuix.appcompat.app.AppCompatActivity

object AlteFenUtils {

    /**
     * Shared by every caller. It stays null until the first getHandler call, which creates it;
     * later calls reuse it.
     */
    var handler: Handler? = null

    val sizeUnits = arrayOf("B", "KB", "MB", "GB", "TB")

    var noneKey = "NONE"

    var homeKey = "HOME"
    
    @JvmStatic
    fun logDebug(tag: String, message: String) {
        // Log.isLoggable reads the level set for this fixed tag, not for the caller's tag, so one
        // setting turns all three helpers on or off together.
        if (!Log.isLoggable("LOCAL_LOGCAT_ENABLE", Log.VERBOSE)) return
        Log.d(tag, message)
    }

    @JvmStatic
    fun logError(tag: String, message: String) {
        if (!Log.isLoggable("LOCAL_LOGCAT_ENABLE", Log.VERBOSE)) return
        Log.e(tag, message)
    }

    fun logErrorWithCause(tag: String, message: String, cause: Throwable) {
        if (!Log.isLoggable("LOCAL_LOGCAT_ENABLE", Log.VERBOSE)) return
        // Unlike the other two log helpers, this one wraps the tag as "AlteFen[tag]".
        Log.e("AlteFen[${tag}]", message, cause)
    }

    @JvmStatic
    fun getHandler(context: Context): Handler {
        // The handler holds only the application context, so it does not keep an activity alive.
        // It is bound to the main looper, so its messages are handled on the UI thread.
        if (handler == null) {
            val looper = Looper.getMainLooper()
            val appContext = context.applicationContext

            handler = Handler(looper, UiMessageCallback(appContext, 1))
        }
        return handler!!
    }

    @Suppress("SameParameterValue")
    @JvmStatic
    fun loadImage(
        context: Context,
        model: String?,
        view: ImageView,
        placeholderId: Int,
        errorId: Int
    ) {
        Glide.with(context)
            .load(model)
            .apply(RequestOptions().transform(CenterCrop())
                .placeholder(placeholderId)
                .error(errorId)
            )
            .into(view)
    }

    @Suppress("SameParameterValue")
    @JvmStatic
    fun loadImageWithSize(
        context: Context,
        @Suppress("SameParameterValue") model: String?,
        view: ImageView,
        width: Int, height: Int,
        placeholderId: Int,
        errorId: Int
    ) {
        // override fixes the decode size in pixels, regardless of the view's measured size.
        Glide.with(context)
            .load(model)
            .apply(
                RequestOptions().transform(CenterCrop())
                    .override(width, height)
                    .placeholder(placeholderId)
                    .error(errorId)
            )
            .into(view)

    }

    @Suppress("SameParameterValue")
    fun loadImageWithPlaceholder(
        context: Context,
        model: String?,
        view: ImageView,
        placeholderId: Int,
        errorId: Int
    ) {
        // Without a transform, the ImageView's own scaleType decides how the image fits.
        Glide.with(context)
            .load(model)
            .apply(RequestOptions().placeholder(placeholderId).error(errorId))
            .into(view)
    }

    /**
     * errorId comes before placeholderId here, the reverse of the other loaders.
     */
    fun loadImageForActivity(
        activity: AppCompatActivity,
        model: Any?,
        view: ImageView,
        errorId: Int, placeholderId: Int
    ) {

        // Glide rejects a destroyed activity, so the load is skipped. The check runs only on the
        // main thread.
        if (Looper.myLooper() == Looper.getMainLooper() &&
            (activity.isDestroyed || activity.isFinishing)
        ) return

        val options = RequestOptions().error(errorId).placeholder(placeholderId)

        Glide
            .with(activity)
            .asDrawable()
            .load(model)
            .apply(options)
            .into(view)
    }

    @Suppress("SameParameterValue")
    fun loadRoundedImage(
        context: Context, model: String?, view: ImageView,
        radius: Int, width: Int, height: Int
    ) {

        // Resource id 0 means no placeholder and no error drawable. radius is in pixels.
        Glide
            .with(context)
            .load(model)
            .apply(RequestOptions().transform(RoundedCorners(radius))
                .override(width, height)
                .placeholder(0)
                .error(0))
            .into(view)
    }

    @JvmStatic
    fun isRtlLayout(): Boolean {
        // Locale info is initialized on first use before it is read.
        if (!app.bridge.CommonUtils.initialized) {
            app.bridge.CommonUtils.initLocaleInfo()
        }
        return TextUtils.getLayoutDirectionFromLocale(app.bridge.CommonUtils.locale) == View.LAYOUT_DIRECTION_RTL
    }

    /**
     * The mask keeps only the night bits. For example, uiMode 0x21 & 0x30 gives 0x20, which equals
     * UI_MODE_NIGHT_YES, so the result is true.
     */
    @JvmStatic
    fun isNightMode(context: Context): Boolean = (context.resources.configuration.uiMode and
            Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES


    /**
     * 底部导航栏设置暗色模式，导航栏图标颜色为黑色
     * @param isDarkMode 是否黑色
     */
    @Suppress("SameParameterValue")
    fun setNavigationBarLight(window: Window?, @Suppress("SameParameterValue") isDarkMode: Boolean) {
        if (window == null) return
        val decor = window.decorView.rootView
        var ui = decor.systemUiVisibility
        // true sets the light-navigation-bar flag, which gives dark icons; false clears only that
        // bit, and all other bits are kept.
        ui = if (isDarkMode) {
            // add
            ui or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        } else {
            // clear
            ui and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
        }
        decor.systemUiVisibility = ui
    }

    /**
     * 设置状态栏深色浅色切换
     */
    fun setStatusBarDarkMode(window: Window?) {
        try {
            window?.decorView?.run {
                // The OR sets the light-status-bar flag, which gives dark icons, and leaves the
                // other visibility flags as they were.
                systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        } catch (e: Exception) {
            // A failure is logged and not rethrown, so the caller carries on.
            com.fasterxml.jackson.databind.LogAndPrefShortcuts.t("setStatusBarDarkMode ex = ", e.message, "Tools")
        }
    }

    /**
     * 设置状态栏深色浅色切换
     */
    fun setStatusBarLightMode(window: Window?) {
        try {
            window?.decorView?.run {
                // The AND with the inverted flag clears only the light-status-bar bit.
                systemUiVisibility = systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        } catch (e: Exception) {
            com.fasterxml.jackson.databind.LogAndPrefShortcuts.t("setStatusBarLightMode ex = ", e.message, "Tools")
        }
    }

    fun getStatusBarHeight(activity: AlteFenActivity): Int {
        // getIdentifier returns 0 when the framework has no such dimen. In that case the fixed
        // fallback of 60 px is used.
        val resourceId = Resources.getSystem().getIdentifier("status_bar_height",
                "dimen", "android")
        return if (resourceId > 0) {
            Resources.getSystem().getDimensionPixelSize(resourceId)
        } else 60
    }

    /**
     * dp 转 px
     * @param dp 包含在 Int中
     * @return px 像素 包含在 Int中
     */
    @JvmStatic
    fun dpToPx(dp: Int): Int {
        // This uses the system density, not a per-context one. For example, at density 2.75, 10 dp
        // gives 27.5, and toInt truncates it to 27.
        val scale: Float = Resources.getSystem().displayMetrics.density
        return (dp * scale).toInt()
    }

    @JvmStatic
    fun sendBinderMessage(context: Context, binder: IBinder) {
        // Message.obtain takes a pooled message with what 1 and the binder as obj. sendToTarget
        // queues it on the shared main-thread handler.
        Message.obtain(getHandler(context), 1, binder).sendToTarget()
    }

}
