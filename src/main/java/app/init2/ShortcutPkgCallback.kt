/*
 * Handles the answer to the shortcut-package request sent by ModuleConfigManager. Both overrides
 * clear isShortcutLoading. x saves the targeted and preinstalled package lists as JSON in
 * region-keyed preferences, then schedules an AppStartupTask with the original forceRefresh. w
 * only logs.
 */
package app.init2

import app.util4.DeviceUtils2
import app.util4.Logger2
import app.util4.TaskExecutor
import com.bumptech.glide.PrefHelpers
import com.bumptech.glide.BaseRequestCallback
import com.mi.globalminusscreen.module.model.ModuleConfigSet
import com.mi.globalminusscreen.utiltools.util.GsonUtil
import com.miui.ixnefen.block.core.MethodRecorder

internal class ShortcutPkgCallback(val forceRefresh: Boolean) : BaseRequestCallback() {

    override fun x(result: Any?) {
        // A non-null result of any other type throws here, before isShortcutLoading is cleared.
        val moduleConfig = result as ModuleConfigSet?
        MethodRecorder.i(9391)
        ModuleConfigManager.isShortcutLoading = false
        // A null result or a null shortcut_pkg skips all storing, but control still reaches the
        // AppStartupTask below.
        moduleConfig?.shortcut_pkg?.run {
            // Each list is stored inside its own try, so a failure to serialize or save one still
            // lets the other be written. A null list leaves its stored value as it was.
            if (targetedPkgList != null) {
                try {
                    val value = GsonUtil.toJson(targetedPkgList)
                    MethodRecorder.i(9289)
                    PrefHelpers.putString(
                        "shortcuts_pkg_data_" + DeviceUtils2.getCachedRegion(),
                        value
                    )
                    MethodRecorder.o(9289)
                    if (Logger2.isDebugEnabled()) {
                        Logger2.debug(
                            ModuleConfigManager.MODULE_CONFIG_TAG,
                            "getShortcutPkg: targetedPkgList : $targetedPkgList"
                        )
                    }
                } catch (e: Exception) {
                    Logger2.errorWithThrowable(
                        ModuleConfigManager.MODULE_CONFIG_TAG,
                        "getShortcutPkg-localShortcutsPkgConfig",
                        e
                    )
                }
            }
            if (preInstalledPkgList != null) {
                try {
                    val value = GsonUtil.toJson(preInstalledPkgList)
                    MethodRecorder.i(9291)
                    PrefHelpers.putString(
                        "pre_installed_pkg_list_data_" +
                                DeviceUtils2.getCachedRegion(), value
                    )
                    MethodRecorder.o(9291)
                    if (Logger2.isDebugEnabled()) {
                        Logger2.debug(
                            ModuleConfigManager.MODULE_CONFIG_TAG,
                            "getShortcutPkg: preInstalledPkgListConfig : $preInstalledPkgList"
                        )
                    }
                } catch (e: Exception) {
                    Logger2.errorWithThrowable(
                        ModuleConfigManager.MODULE_CONFIG_TAG,
                        "getShortcutPkg-preInstalledPkgListConfig", e
                    )
                }
            }
        }

        // Runs after every x call that gets past the cast, whatever the result held.
        TaskExecutor.execute(AppStartupTask(forceRefresh, 0))
        MethodRecorder.o(9391)
    }

    /**
     * Unlike x, this schedules no AppStartupTask. Because the request time was saved before
     * sending, ModuleConfigManager will not send the shortcut request again for 24 hours.
     */
    override fun w(e: Throwable) {
        MethodRecorder.i(9392)
        ModuleConfigManager.isShortcutLoading = false
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(
                ModuleConfigManager.MODULE_CONFIG_TAG,
                "getShortcutPkg : onFailure...."
            )
        }
        MethodRecorder.o(9392)
    }


}
