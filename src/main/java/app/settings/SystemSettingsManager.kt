/*
 * Holds flags derived from system settings in volatile fields, plus two window helpers. Each
 * refresh method rewrites its flag inside synchronized on its own lock object. Concurrent
 * refreshes of the same flag therefore run one at a time, while readers see the latest value
 * without locking. The flags stay false until their refresh runs. Every method pairs
 * MethodRecorder.i and MethodRecorder.o with the same id, early returns included.
 */
package app.settings

import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.SurfaceControl
import android.view.View
import app.util4.Logger2
import app.util4.ReflectUtil
import com.mi.globalminusscreen.compat.MiuiSettingsCompat
import com.mi.globalminusscreen.picker.base.PickerActivity
import com.miui.maml.widget.edit.isCtaAllowed
import com.miui.ixnefen.block.core.MethodRecorder

/**
 * 系统设置操作管理器
 * 获取系统设置的值及读取部分系统状态值
 */
object SystemSettingsManager {

    // 桌面布局锁定状态的锁
    @JvmField
    val screenCellsLock = Any()

    /**
     * Last value read by refreshScreenCellsLocked; false when the setting is absent.
     */
    @JvmField
    @Volatile
    var screenCellsLocked = false

    @JvmField
    val generalLock = Any()

    /**
     * Whether the personal assistant is switched on in system settings; written under generalLock
     * by the picker's settings worker.
     */
    @JvmField
    @Volatile
    var isAssistantOpened = false

    @JvmField
    @Volatile
    var initialized = false

    /**
     * Guards the writes of themeAppCtaAllowed in refreshThemeAppCtaAllowed.
     */
    @JvmField
    val ctaLock = Any()

    /**
     * 主题 App 的 CTA 是否已允许
     */
    @JvmField
    @Volatile
    var themeAppCtaAllowed = false

    /**
     * 通过反射获取 View 所在 ViewRootImpl 的 SurfaceControl
     *
     * @param view 目标 View
     * @return SurfaceControl对象，失败返回null
     */
    @JvmStatic
    fun getSurfaceControl(view: View?): SurfaceControl? {
        MethodRecorder.i(15779)
        if (view == null) {
            MethodRecorder.o(15779)
            return null
        }
        var sc: SurfaceControl? = null
        // Makes two reflective calls: View.getViewRootImpl, then getSurfaceControl on the
        // ViewRootImpl it returns. Any exception from either call is logged and yields null.
        try {
            val viewRootImpl =
                ReflectUtil.invokeNoArg(View::class.java, view, "getViewRootImpl")
            sc = ReflectUtil.invokeNoArg(
                Class.forName("android.view.ViewRootImpl"),
                viewRootImpl,
                "getSurfaceControl"
            ) as SurfaceControl?
        } catch (e: Exception) {
            Log.e("ViewHidden", "getSurfaceControl error", e)
        }
        MethodRecorder.o(15779)
        return sc
    }

    /**
     * 刷新当前的桌面布局是否被锁定的状态
     */
    fun refreshScreenCellsLocked(context: Context) {
        MethodRecorder.i(5239)
        synchronized(screenCellsLock) {
            // Reads the home lock key from the system settings provider and defaults to false when
            // it is unset.
            screenCellsLocked =
                MiuiSettingsCompat.System.getBoolean(
                    context.contentResolver,
                    HomeLockKeys.screenCellsKey,
                    false
                )
            Logger2.debug(
                "SystemSettingsManager",
                "isScreenCellsLocked = $screenCellsLocked"
            )
        }
        MethodRecorder.o(5239)
    }

    /**
     * 刷新当前的主题 App CTA 是否已同意
     */
    fun refreshThemeAppCtaAllowed(context: Context) {
        MethodRecorder.i(5241)
        synchronized(ctaLock) {
            // The CTA check runs inside the lock, so a second refresh waits until the first has
            // finished.
            themeAppCtaAllowed = isCtaAllowed(context)
            Logger2.debug(
                "SystemSettingsManager",
                "isThemeAppCtaAllowed = $themeAppCtaAllowed"
            )
        }
        MethodRecorder.o(5241)
    }

    /**
     * 将 PickerActivity 的导航栏设为透明，并让布局延伸到导航栏区域
     *
     * @param activity
     */
    fun setupNavigationBar(activity: PickerActivity<*>?) {
        MethodRecorder.i(15790)
        // A null activity returns only after closing the MethodRecorder bracket.
        if (activity == null) {
            MethodRecorder.o(15790)
            return
        }
        val window = activity.window
        window.navigationBarColor = Color.TRANSPARENT
        // This is an assignment, not an OR, so it replaces any other system UI flags on the decor
        // view. The flag lets content lay out behind the now transparent navigation bar.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        MethodRecorder.o(15790)
    }
}
