/*
 * Names the system setting that tells whether the home layout is locked.
 */
package app.settings

import com.mi.globalminusscreen.compat.MiuiSettingsCompat

object HomeLockKeys {
    /**
     * 桌面布局是否锁定的系统设置键
     */
    val screenCellsKey = MiuiSettingsCompat.System.MIUI_HOME_LOCK_SCREEN_CELLS
}
