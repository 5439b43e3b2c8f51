/*
 * Holds process-wide state for requesting DPA commerce ads for the ecommerce widgets and hands the
 * results to registered callbacks. initDpaPackageConfig writes the installed subset of the
 * configured commerce packages to prefs, keeps that value updated through a config observer, and
 * then calls requestDpaAd. requestDpaAd passes several gates (privacy flow, isInEvroVan, a DPA
 * widget on screen, a module card flagged isDpa) before it sets adRequestState to REQUESTING and
 * starts AdManager.loadData. registerAdCallback either answers at once from adList or queues the
 * callback for notifyAdCallbacks. The fields are plain mutable statics with no locking.
 */
package com.mi.globalminusscreen.service.zentenex

import com.bumptech.glide.PrefHelpers
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.ad.AdManager
import com.mi.globalminusscreen.ad.CommonAdItem
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.service.operation.OperationHelper
import com.mi.globalminusscreen.utiltools.util.GsonUtil
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.miui.ixnefen.block.core.MethodRecorder


import util.AppLog

import app.assistant.AssistStateManager

import app.widget.state.AssistController

import com.mi.selletec.ui.config.remote.RemoteConfig

import app.init2.ModuleConfigHolder
import app.init2.ModuleConfigManager

import callback.AdCallback

import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object ZenteNexState {

    @JvmField
    var configReady: Boolean = false

    @JvmField
    var initialized: Boolean = false

    @JvmField
    var showing: Boolean = false

    @JvmField
    var adLoaded: Boolean = false // 广告加载成功

    @JvmField
    var dpaRequested: Boolean = false

    @JvmField
    var dpaExposed: Boolean = false

    /**
     * A non-empty list short-circuits both requestDpaAd and registerAdCallback, so no further load
     * is started while ads are cached.
     */
    @JvmField
    val adList: ArrayList<CommonAdItem> = ArrayList() // 缓存的广告

    /**
     * requestDpaAd moves this from UNREQUESTED to REQUESTING, and resetAdRequestState moves
     * REQUESTED back to UNREQUESTED.
     */
    @JvmField
    var adRequestState: ZenteNexViewModel.AdRequestState = ZenteNexViewModel.AdRequestState.UNREQUESTED

    /**
     * Copy-on-write lets notifyAdCallbacks iterate while registerAdCallback clears or adds
     * entries, without a ConcurrentModificationException.
     */
    @JvmField
    val adCallbacks: CopyOnWriteArrayList<AdCallback> = CopyOnWriteArrayList()

    @JvmStatic
    fun isConfigReady(): Boolean {
        MethodRecorder.i(3274)
        val result = configReady
        MethodRecorder.o(3274)
        return result
    }

    @JvmStatic
    fun isAdLoaded(): Boolean {
        MethodRecorder.i(3280)
        val result = adLoaded
        MethodRecorder.o(3280)
        return result
    }

    @JvmStatic
    fun isInitialized(): Boolean {
        MethodRecorder.i(3276)
        val result = initialized
        MethodRecorder.o(3276)
        return result
    }

    @JvmStatic
    fun isShowing(): Boolean {
        MethodRecorder.i(3278)
        val result = showing
        MethodRecorder.o(3278)
        return result
    }

    @JvmStatic
    fun requestDpaAd() {
        MethodRecorder.i(3293)

        // Returning here leaves adRequestState at UNREQUESTED, so a later call can still start the
        // request.
        if (PrivacyConsent.needsPrivacyFlow()) {
            MethodRecorder.o(3293)
            return
        }

        AssistStateManager.setUp()
        if (!AssistStateManager.getInstance().isInEvroVan()) {
            if (AppLog.isDebugEnabled()) AppLog.debug("ZenteNexViewModel", "Not in minus, return")
            MethodRecorder.o(3293)
            return
        }

        // 仅当电商组件登桌面时才需要请求DPA商品
        val dpaProviders = mutableListOf<String>()
        // Class names are lowercased with the default locale, and the widget lookup matches any of
        // these three provider names.
        dpaProviders.add(EcommerceWidgetDpaProvider::class.java.name.lowercase(Locale.getDefault()))
        dpaProviders.add(DiffSizeIconEcommerceWidgetDpaProvider4x2::class.java.name.lowercase(Locale.getDefault()))
        dpaProviders.add(SameIconEcommerceWidgetDpaProvider4x4::class.java.name.lowercase(Locale.getDefault()))
        // A null assistantView also yields null, so a missing view is handled the same way as no
        // widget being added.
        val widgetCardView = AssistController.getInstance().assistantView?.getAppWidgetCardViewByProvider(
            false,
            *dpaProviders.toTypedArray()
        )
        if (widgetCardView == null) {
            AppLog.debug("ZenteNexViewModel", "no widget added, won't request.")
            MethodRecorder.o(3293)
            return
        }

        MethodRecorder.i(3299)
        var isDpa = false
        // Cards are tried in the order commerce_dpa, then 4x2, then 4x4, and the first non-null
        // card decides. For example, if commerce_dpa exists without isDpa == 1, no request is
        // made, even when the 4x4 card has isDpa == 1.
        var cards = OperationHelper.getModuleCard("commerce_dpa")
        if (cards == null) {
            cards = OperationHelper.getModuleCard("commerce_dpa_4x2_1")
        }
        if (cards == null) {
            cards = OperationHelper.getModuleCard("commerce_dpa_4x4_1")
        }
        if (cards == null) {
            MethodRecorder.o(3299)
        } else {
            val extendData = cards.extendData
            if (extendData != null) {
                if (extendData.isDpa == 1) {
                    isDpa = true
                }
                MethodRecorder.o(3299)
            } else {
                MethodRecorder.o(3299)
            }
        }
        if (!isDpa) {
            AppLog.debug("ZenteNexViewModel", "no need request dpa item")
            MethodRecorder.o(3293)
            return
        }

        // With cached ads or a finished request, queued callbacks receive the current adList
        // (which may be empty when REQUESTED) instead of a new load being started.
        if (adList.size > 0 || adRequestState == ZenteNexViewModel.AdRequestState.REQUESTED) {
            if (AppLog.isDebugEnabled()) AppLog.debug("ZenteNexViewModel", "NativeAdList size : ${adList.size}, mAdRequested : ${adRequestState}")
            notifyAdCallbacks()
            MethodRecorder.o(3293)
            return
        }
        if (AppLog.isDebugEnabled()) AppLog.debug("ZenteNexViewModel", "loadCustomAd: on_entry")
        // A load is already in flight, so returning avoids a duplicate load, and queued callbacks
        // wait for its result.
        if (adRequestState == ZenteNexViewModel.AdRequestState.REQUESTING) {
            AppLog.debug("ZenteNexViewModel", "ad requesting")
            MethodRecorder.o(3293)
            return
        }
        // The state is set before loadData, so a reentrant call during the load sees REQUESTING.
        adRequestState = ZenteNexViewModel.AdRequestState.REQUESTING
        AdManager.loadData(
            CommonAdItem(
                "1.386.1.22",
                "on_entry",
                RemoteConfig.getInstance().adConfig,
                false,
                RemoteConfig.getInstance().adConfig,
                AdLoadCallback()
            )
        )

        MethodRecorder.o(3293)
    }

    @JvmStatic
    fun notifyAdCallbacks() {
        MethodRecorder.i(3295)
        if (AppLog.isDebugEnabled()) AppLog.debug("ZenteNexViewModel", "notifyAdCallbacks, mDelayAdCallbacks : ${adCallbacks.size}")
        // Callbacks are not removed after delivery, so each call delivers to the same callbacks
        // again.
        for (adCallback in adCallbacks) {
            adCallback.onAdResult(adList)
        }
        MethodRecorder.o(3295)
    }

    @JvmStatic
    fun resetAdRequestState() {
        MethodRecorder.i(3294)
        // Only a finished request is reset; a REQUESTING load is left as is, so a second load does
        // not start alongside it.
        if (adRequestState == ZenteNexViewModel.AdRequestState.REQUESTED) {
            adRequestState = ZenteNexViewModel.AdRequestState.UNREQUESTED
        }
        MethodRecorder.o(3294)
    }

    @JvmStatic
    fun initDpaPackageConfig() {
        MethodRecorder.i(3286)
        MethodRecorder.i(3287)
        val configLiveData1 = ModuleConfigManager.getConfigLiveData()
        // The current config is applied once synchronously, before the observer registered below
        // handles later changes.
        val value = configLiveData1.value as ModuleConfigHolder?
        if (value != null) {
            val configSet = value.configSet
            if (configSet != null) {
                val commerce_pkg = configSet.commerce_pkg
                if (commerce_pkg != null) {
                    val pkgs = commerce_pkg.pkgs
                    if (pkgs != null) {
                        val packageConfig = GsonUtil.toJson(filterInstalledPackages(pkgs))
                        MethodRecorder.i(3288)
                        PrefHelpers.putString("ecommerce_dpa_package_config", packageConfig)
                        MethodRecorder.o(3288)
                    }
                }
            }
        }
        // observeForever must be called on the main thread. The observer is never removed, so each
        // call of initDpaPackageConfig adds another one, and each observer also receives the
        // current value when it registers.
        GlobalScope.launch(Dispatchers.Main) {
            // 配置变化时更新DPA包配置
            configLiveData1.observeForever { event ->
                val pkgs = (event as ModuleConfigHolder?)?.configSet?.commerce_pkg?.pkgs
                if (pkgs != null) {
                    PrefHelpers.putString("ecommerce_dpa_package_config", GsonUtil.toJson(filterInstalledPackages(pkgs)))
                }
            }
        }
        MethodRecorder.o(3287)
        // This runs right away and can run before the launched block has registered the observer.
        requestDpaAd()
        MethodRecorder.o(3286)
    }

    @JvmStatic
    fun filterInstalledPackages(packages: List<String>?): java.util.ArrayList<String> {
        MethodRecorder.i(3296)
        // A null or empty input gives an empty list, and the installed packages keep their input
        // order.
        val arrayList = java.util.ArrayList<String>(0)
        if (!packages.isNullOrEmpty()) {
            for (pkg in packages) {
                if (AppUtils.isAppInstalled(PAApplication.instance, pkg)) {
                    arrayList.add(pkg)
                }
            }
        }
        MethodRecorder.o(3296)
        return arrayList
    }

    @JvmStatic
    fun registerAdCallback(callback: AdCallback) {
        MethodRecorder.i(3292)
        AppLog.debug("ZenteNexViewModel", "registerAdCallback")
        // Cached ads go only to this callback, which is not added to adCallbacks.
        if (adList.size > 0) {
            if (AppLog.isDebugEnabled()) AppLog.debug("ZenteNexViewModel", "mAdList.size${adList.size}, callback adList")
            callback.onAdResult(adList)
            MethodRecorder.o(3292)
            return
        }

        // clear() keeps at most one queued callback, so a newer registration replaces an older
        // one. A load starts only from UNREQUESTED; while REQUESTING, the callback just waits.
        if (adRequestState != ZenteNexViewModel.AdRequestState.REQUESTED) {
            adCallbacks.clear()
            adCallbacks.addIfAbsent(callback)
            if (adRequestState == ZenteNexViewModel.AdRequestState.UNREQUESTED) {
                requestDpaAd()
            }
            MethodRecorder.o(3292)
            return
        }
        // REQUESTED with an empty adList means the request finished without ads, and the callback
        // gets null rather than an empty list.
        callback.onAdResult(null)
        MethodRecorder.o(3292)
    }

    @JvmStatic
    fun setDataSource(source: String) {
        MethodRecorder.i(3290)
        // The value is only written to prefs; nothing in this object reads it back.
        PrefHelpers.putString("ecommerce_dpa_data_source", source)
        MethodRecorder.o(3290)
    }
}
