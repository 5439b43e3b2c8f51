/*
 * Keeps the process-wide ad cache for the e-commerce widgets and decides when a new ad load may
 * start. initialize syncs the installed commerce package list into preferences, keeps it synced on
 * config changes, and then calls requestAds. requestAds passes privacy, assistant-enabled,
 * widget-presence and DPA-flag checks, then either starts a MinusAdManager load or notifies
 * callbacks with the cached list. adRequestState moves from UNREQUESTED to REQUESTING here, to
 * REQUESTED in ZenteNexAdListCallback, and back to UNREQUESTED only through resetAdRequestState.
 * registerAdCallback either answers a widget at once from the cache or holds it until the load
 * finishes.
 */
package com.mi.globalminusscreen.service.zentenex

import app.ads.callback.DataCallback
import app.assistant.AssistStateManager
import app.config2.RemoteConfigManager
import app.ecommerce.ZenteNexHook
import app.init2.ModuleConfigManager
import app.util4.Logger2
import app.widget.AssistHolderController
import com.bumptech.glide.PrefHelpers
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.ad.MediationAdItem
import com.mi.globalminusscreen.ad.MinusAdManager
import com.mi.globalminusscreen.ad.SimpleAdItem
import com.mi.globalminusscreen.core.view.WidgetCardView
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.service.operation.OperationHelper
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.mi.globalminusscreen.utiltools.util.GsonUtil
import com.miui.ixnefen.block.core.MethodRecorder
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 电商小组件广告管理单例
 * 负责广告加载、缓存管理等
 */
object ZenteNexViewModel {

    private const val TAG = "ZenteNexViewModel"

    @JvmStatic
    var packagesLoaded = false
        get() {
            MethodRecorder.i(3192)
            val value = field
            MethodRecorder.o(3192)
            return value
        }
    @JvmStatic
    var dataLoaded = false
        get() {
            MethodRecorder.i(3194)
            val value = field
            MethodRecorder.o(3194)
            return value
        }
    @JvmStatic
    var adsLoading = false
        get() {
            MethodRecorder.i(3196)
            val value = field
            MethodRecorder.o(3196)
            return value
        }
    @JvmStatic
    var adsShown = false
        get() {
            MethodRecorder.i(3198)
            val value = field
            MethodRecorder.o(3198)
            return value
        }
    @JvmField
    internal var pendingRefresh = false

    /**
     * Widget是否已添加到桌面
     */
    @JvmStatic
    var widgetAdded = false
        private set

    /**
     * Written by ZenteNexAdListCallback, which replaces its contents with each non-empty result,
     * and read by requestAds, notifyAdCallbacks and registerAdCallback.
     */
    val adList = ArrayList<MediationAdItem>()

    enum class AdRequestState {
        UNREQUESTED,
        REQUESTING,
        REQUESTED
    }

    //广告请求状态  ZenteNexViewModel.AdRequestState
    var adRequestState = AdRequestState.UNREQUESTED

    /**
     * Copy-on-write, so notifyAdCallbacks iterates over a snapshot while registerAdCallback clears
     * and adds entries; every entry must implement DataCallback, or the cast in notifyAdCallbacks
     * throws.
     */
    val adCallbacks = CopyOnWriteArrayList<Any>()


    /**
     * Each call adds another forever observer to the config LiveData, and none of them is removed.
     */
    fun initialize() {
        MethodRecorder.i(3204)

        // 将已安装的电商包名配置同步到 SP
        MethodRecorder.i(3205)
        val configLiveData = ModuleConfigManager.getConfigLiveData()
        // Writes the current config at once, so preferences hold a filtered list before the
        // observer first fires; a null config or package list skips the write.
        configLiveData.value?.configSet?.commerce_pkg?.pkgs?.let { ids ->
            val installedIds = filterInstalledPackages(ids)
            savePackageConfig(GsonUtil.toJson(installedIds))
        }
        // 监听配置刷新，并更新 SP
        GlobalScope.launch(Dispatchers.Main) {
            // observeForever must run on the main thread, which is why registration is dispatched
            // to Dispatchers.Main.
            configLiveData.observeForever { holder ->
                holder?.configSet?.commerce_pkg?.pkgs?.let { ids ->
                    savePackageConfig(GsonUtil.toJson(filterInstalledPackages(ids)))
                }
            }
        }
        MethodRecorder.o(3205)

        requestAds()
        MethodRecorder.o(3204)
    }

    fun requestAds() {
        MethodRecorder.i(3211)
        // Returns without loading or notifying while the privacy flow is pending, so callbacks
        // already in adCallbacks stay there.
        if (PrivacyConsent.needsPrivacyFlow()) {
            MethodRecorder.o(3211)
            return
        }
        if (!AssistStateManager.getInstance().isEnabled()) {
            if (Logger2.isDebugEnabled()) {
                Logger2.debug(TAG, "Not in minus, return")
            }
            MethodRecorder.o(3211)
            return
        }
        // Provider class names are lowercased with the default locale before the card lookup; a
        // card for any one of the three widget kinds lets the request continue.
        val widgets: MutableList<String> = ArrayList<String>()
        
        // 电商小组件
        widgets.add(EcommerceWidgetDpaProvider::class.java.name.lowercase(Locale.getDefault()))
        
        // 电商42小组件
        widgets.add(DiffSizeIconEcommerceWidgetDpaProvider4x2::class.java.name.lowercase(Locale.getDefault()))

        // 电商44小组件
        widgets.add(SameIconEcommerceWidgetDpaProvider4x4::class.java.name.lowercase(Locale.getDefault()))
        val cardViewByWidgetProvider: WidgetCardView? =
            run { AssistHolderController.getInstance().getAssistantView()?.getAppWidgetCardViewByProvider(
                false, *widgets.toTypedArray()
            ) }
        if (cardViewByWidgetProvider == null) {
            Logger2.debug(TAG,"no widget added, won't request.")
            MethodRecorder.o(3211)
            return
        }
        var isDpa = false

        MethodRecorder.i(3217)
        // The three keys are tried in this order, and the first card found alone decides isDpa.
        // The last two keys must equal the 4x2 and 4x4 getCardTypeName values.
        var moduleCard = OperationHelper.getModuleCard("commerce_dpa")
        if (moduleCard == null) {
            moduleCard = OperationHelper.getModuleCard("commerce_dpa_4x2_1")
        }
        if (moduleCard == null) {
            moduleCard = OperationHelper.getModuleCard("commerce_dpa_4x4_1")
        }
        if (moduleCard == null) {
            MethodRecorder.o(3217)
        } else {
            val extendData = moduleCard.getExtendData()
            if (extendData != null) {
                isDpa = 1 == extendData.getIsDpa()
                MethodRecorder.o(3217)
            } else {
                MethodRecorder.o(3217)
            }
        }
        // With no module card or no extend data, isDpa stays false, and nothing is loaded or
        // notified.
        if (!isDpa) {
            Logger2.debug(TAG,"no need request dpa item")
            MethodRecorder.o(3211)
            return
        }
        // Loads only when the cache is empty and no result has come back. For example, an empty
        // cache with state REQUESTED (the last load returned nothing) skips loading and notifies
        // callbacks with the empty list.
        if (adList.size <= 0 && adRequestState != AdRequestState.REQUESTED) {
            if (Logger2.isDebugEnabled()) {
                Logger2.debug(TAG, "loadCustomAd: on_entry")
            }
            // This prevents a second concurrent load. The state leaves REQUESTING only when
            // ZenteNexAdListCallback sets REQUESTED.
            if (adRequestState == AdRequestState.REQUESTING) {
                Logger2.debug(TAG, "ad requesting")
                MethodRecorder.o(3211)
                return
            }
            // Set before the load call, so a later requestAds or registerAdCallback sees
            // REQUESTING.
            adRequestState = AdRequestState.REQUESTING
            MinusAdManager.loadAdData(
                SimpleAdItem(
                    "1.386.1.22",
                    "on_entry",
                    RemoteConfigManager.getInstance().getEcDpaRequestCount(),
                    false,
                    RemoteConfigManager.getInstance().getEcDpaRequestCount(),
                    ZenteNexAdListCallback()
                )
            )
            // Callbacks are not notified here; ZenteNexAdListCallback notifies them when the
            // result arrives.
            MethodRecorder.o(3211)
            return
        }

        if (Logger2.isDebugEnabled()) {
            Logger2.debug(TAG, "NativeAdList size : " + adList.size + ", mAdRequested : " + adRequestState)
        }
        notifyAdCallbacks()
        MethodRecorder.o(3211)
    }


    /**
     * Keeps input order and duplicates. Null or empty input gives an empty list, and for ["a",
     * "b"] with only b installed the result is ["b"].
     */
    fun filterInstalledPackages(pkgs: List<String>?): ArrayList<String> {
        MethodRecorder.i(3214)
        val installedPkgs = ArrayList<String>(0)
        if (!pkgs.isNullOrEmpty()) {
            for (packageName in pkgs) {
                val app = PAApplication.instance
                if (AppUtils.isAppInstalled(app, packageName)) installedPkgs.add(packageName)
            }
        }
        MethodRecorder.o(3214)
        return installedPkgs
    }

    /**
     * Passes the live adList, not a copy, to each callback, so a callback sees any later change to
     * the cache.
     */
    fun notifyAdCallbacks() {
        MethodRecorder.i(3213)
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(TAG, "notifyAdCallbacks, mDelayAdCallbacks : " + adCallbacks.size)
        }
        for (adCallback in adCallbacks) {
            (adCallback as DataCallback).onData(adList)
        }
        MethodRecorder.o(3213)
    }

    /**
     * 重置广告请求状态
     */
    fun resetAdRequestState() {
        MethodRecorder.i(3212)
        // Leaves REQUESTING untouched, so a load in flight is not started a second time; after a
        // reset, requestAds may load again if the cache is empty.
        if (adRequestState == AdRequestState.REQUESTED) {
            adRequestState = AdRequestState.UNREQUESTED
        }
        MethodRecorder.o(3212)
    }

    /**
     * 注册广告回调
     */
    fun registerAdCallback(hook: ZenteNexHook) {
        MethodRecorder.i(3210)
        Logger2.debug(TAG, "registerAdCallback")
        // A non-empty cache is delivered at once, and the hook is not stored.
        if (adList.size > 0) {
            if (Logger2.isDebugEnabled()) {
                Logger2.debug(TAG, "mAdList.size" + adList.size + ", callback adList")
            }
            hook.onData(adList)
            MethodRecorder.o(3210)
            return
        }
        if (adRequestState != AdRequestState.REQUESTED) {
            // Clearing first keeps only the newest hook, so an earlier widget that registered
            // while the load was pending is not notified.
            adCallbacks.clear()
            adCallbacks.addIfAbsent(hook)
            //当前未执行 -> 请求在执行 -> 请求执行完成
            if (adRequestState == AdRequestState.UNREQUESTED) {
                // When the state is REQUESTING, the hook waits for ZenteNexAdListCallback to call
                // notifyAdCallbacks.
                requestAds()
            }
            MethodRecorder.o(3210)
            return
        }
        // Reached when a load finished with no ads: the hook gets null instead of an empty list,
        // and no new load starts until resetAdRequestState runs.
        hook.onData(null)
        MethodRecorder.o(3210)
    }

    /**
     * Stores the source string under a fixed preference key; nothing in this object reads it back.
     */
    fun setDataSource(source: String) {
        MethodRecorder.i(3208)
        PrefHelpers.putString("ecommerce_dpa_data_source", source)
        MethodRecorder.o(3208)
    }

    /**
     * 保存电商包名配置
     */
    private fun savePackageConfig(config: String) {
        MethodRecorder.i(3206)
        PrefHelpers.putString("ecommerce_dpa_package_config", config)
        MethodRecorder.o(3206)
    }
}
