/*
 * Decides when to fetch module configuration and sends the request through a ModuleConfigRequest
 * service. requestModuleConfig checks privacy consent, network, a per-region 24-hour throttle and
 * an in-flight flag. If no shortcut-package request is recorded for the last 24 hours, it sends
 * only that request, answered by ShortcutPkgCallback. Otherwise it sends the full request, and
 * ConfigRequestCallback publishes the result on configLiveData. The two loading flags are shared
 * with those callbacks, which reset them.
 */
package app.init2

import androidx.lifecycle.MutableLiveData
import app.dependency.DependencyFactory
import app.modules.ModuleConfigRequest
import app.util4.DeviceUtils2
import app.util4.Logger2
import com.bumptech.glide.PrefHelpers
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.service.top.shortcuts.util.ShortCutsHelper
import com.mi.globalminusscreen.utiltools.util.CommonUtils
import com.miui.ixnefen.block.core.MethodRecorder
import java.util.LinkedList
import java.util.concurrent.TimeUnit

/**
 * 统一从ModuleConfigRequest请求数据
 */
internal object ModuleConfigManager {
    const val MODULE_CONFIG_TAG = "ModuleConfigManager"

    @JvmField
    val configLiveData = MutableLiveData<ModuleConfigHolder>()

    /**
     * Each flag is set when its request is sent and cleared by the matching callback. While a flag
     * is true, a new request of that kind is skipped.
     */
    var isShortcutLoading = false
    var isConfigLoading = false

    /**
     * 请求下开关等配置。
     */
    @JvmStatic
     fun requestModuleConfig(forceRefresh: Boolean) {
        MethodRecorder.i(9295)
        if (PrivacyConsent.needsPrivacyFlow()) {
            Logger2.debug("HTTP", "not agree the privacy, won't fetch config!")
            MethodRecorder.o(9295)
            return
        }

        val context = PAApplication.instance
        if (!app.utils.CommonUtils.isNetworkConnected(context)) { // no network
            Logger2.debug("HTTP", "no network, won't fetch config!")
            MethodRecorder.o(9295)
            return
        }

        MethodRecorder.i(9298)
        // The same list goes to ConfigRequestCallback, so the posted holder carries the names that
        // were requested.
        val requestedNames = LinkedList<String>()
        requestedNames.add("shortcut")
        requestedNames.add("videoCardPriorityConfig")
        requestedNames.add("client_install")
        requestedNames.add("commerce_pkg")
        requestedNames.add("ai_blurbs")
        MethodRecorder.o(9298)
        if (requestedNames.isEmpty()) {
            MethodRecorder.o(9295)
            return
        }

        // 判断是否需要加载配置文件（距离上次更新时间超过一天）
        MethodRecorder.i(9299)
        // Times are keyed by cached region, so a region with no stored time reads 0 and is fetched
        // at once. Example: with forceRefresh false, a time stored 23 hours ago returns here,
        // while one stored 25 hours ago continues.
        val lastRequestTime = PrefHelpers.getLong(
            "module_config_request_time_" +
                    DeviceUtils2.getCachedRegion(), 0L
        )
        MethodRecorder.o(9299)
        if (!forceRefresh && lastRequestTime > 0
            && System.currentTimeMillis() - lastRequestTime < TimeUnit.HOURS.toMillis(24L)
        ) {
            MethodRecorder.o(9295)
            return
        }

        if (isConfigLoading) {
            Logger2.debug(MODULE_CONFIG_TAG, "is loading config now...")
            MethodRecorder.o(9295)
            return
        }


        // shortcutPkg请求的时机后置，如果shortcutpkg没有请求则去请求
        MethodRecorder.i(9297)
        MethodRecorder.i(9292)
        val lastShortcutRequest = PrefHelpers.getLong(
            "module_shortcuts_config_request_time_" +
                    DeviceUtils2.getCachedRegion(), 0L
        )
        MethodRecorder.o(9292)
        // True only when a shortcut request was recorded within the last 24 hours. When it is
        // false, for example with a stored 0, the shortcut request is sent instead of the main
        // one.
        val needRefreshShortcut =
            lastShortcutRequest > 0 && System.currentTimeMillis() - lastShortcutRequest < TimeUnit.HOURS.toMillis(
                24L
            )
        MethodRecorder.o(9297)
        if (!needRefreshShortcut) { // 需要加载shortcutpkg
            Logger2.debug(MODULE_CONFIG_TAG, "requestModuleConfig , but not load shortcutPkg , return and getShortcutPkg first")
            MethodRecorder.i(9296)
            if (isShortcutLoading) {
                Logger2.debug(MODULE_CONFIG_TAG, "getShortcutPkg : is loading config now...")
                MethodRecorder.o(9296)
            } else {
                // The time is saved before sending, so calls in the next 24 hours go on to the
                // main request whatever this one returns.
                isShortcutLoading = true
                val currentTimeMillis = System.currentTimeMillis()
                MethodRecorder.i(9293)
                PrefHelpers.putLong(
                    "module_shortcuts_config_request_time_" +
                            DeviceUtils2.getCachedRegion(), currentTimeMillis
                )
                MethodRecorder.o(9293)
                Logger2.debug(MODULE_CONFIG_TAG, "getShortcutPkg :")
                MethodRecorder.i(9287)
                val shortcutService: ModuleConfigRequest = serviceLazy.value
                MethodRecorder.o(9287)
                // Sends only shortcut_pkg, with no installed-package list. forceRefresh is passed
                // on to ShortcutPkgCallback.
                shortcutService.requestModuleConfig(
                    context,
                    arrayOf("shortcut_pkg"),
                    null,
                    getShortcutPkg(context),
                    "config_request_path_install_pkg",
                    ShortcutPkgCallback(forceRefresh)
                )
                MethodRecorder.o(9296)
            }
            // The main timestamp is not written on this path, so the main request is still due on
            // the next call.
            MethodRecorder.o(9295)
            return
        }

        isConfigLoading = true

        // 记录一下更新时间
        MethodRecorder.i(9300)
        PrefHelpers.putLong(
            "module_config_request_time_" +
                    DeviceUtils2.getCachedRegion(), System.currentTimeMillis()
        )
        MethodRecorder.o(9300)
        Logger2.debug(MODULE_CONFIG_TAG, "request config...")
        MethodRecorder.i(9287)
        val service: ModuleConfigRequest = serviceLazy.value
        MethodRecorder.o(9287)
        // Sends every requested name as an array, together with the installed packages and the
        // value from getShortcutPkg.
        service.requestModuleConfig(
            context,
            Array(requestedNames.size) { requestedNames[it] },
            ShortCutsHelper.getInstalledPackages(context),
            getShortcutPkg(context),
            "config_request_path_commom",
            ConfigRequestCallback(requestedNames)
        )
        MethodRecorder.o(9295)
    }

    /**
     * Built on first access to value, then reused by both request paths. The cast throws if the
     * factory returns another type.
     */
    @JvmField
    val serviceLazy = lazy { DependencyFactory(21).invoke() as ModuleConfigRequest }

    /**
     * 直接获取，不做更新时间的判断
     */
    fun getShortcutPkg(context: PAApplication): String? {
        // Returns the advertising ID only when no privacy flow is pending and personalized service
        // is allowed. In any other case, or if reading it throws, it returns null (the exception
        // is logged first).
        MethodRecorder.i(9301)

        var localShortcutsPkgConfig: String? = null

        try {
            if (!PrivacyConsent.needsPrivacyFlow() && PrivacyConsent.isPersonalizedServiceAllowed(context.applicationContext)) {
                localShortcutsPkgConfig = CommonUtils.getAdvertisingId(context)
            }
        } catch (e: Exception) {
            Logger2.errorWithThrowable(MODULE_CONFIG_TAG, "getShortcutPkg", e)
        }


        MethodRecorder.o(9301)
        return localShortcutsPkgConfig
    }


    /**
     * Returns the same object as configLiveData.
     */
    fun getConfigLiveData(): MutableLiveData<ModuleConfigHolder> {
        MethodRecorder.i(9294)
        val liveData = configLiveData
        MethodRecorder.o(9294)
        return liveData
    }
}
