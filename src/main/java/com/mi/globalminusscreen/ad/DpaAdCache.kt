/*
 * Keeps one shared list of DPA feed ads with its request state and answers registered callbacks
 * from it. registerAdCallback returns cached ads at once, and answers null once a load has
 * finished empty. Otherwise it keeps the caller as the only waiting callback and, on the first
 * call, starts a load. That load's AdLoadCallback2(0) fills adList, sets REQUESTED and runs
 * notifyAdCallbacks.
 */
package com.mi.globalminusscreen.ad

import app.assistant.AssetTextReader
import app.assistant.AssistStateManager
import app.ads.callback.DataCallback
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.miui.ixnefen.block.core.MethodRecorder
import app.recommend2.RecommendResultHandler
import app.util4.Logger2
import java.util.concurrent.CopyOnWriteArrayList

/**
 * @Description 全局Dpa信息流广告缓存管理类
 */
object DpaAdCache {
    /**当前dpa广告请求状态*/
    var requestState = AppRecommendDpaLoadManager.AdRequestState.UNREQUESTED

    /**存放广告列表callback*/
    private val adCallbacks = CopyOnWriteArrayList<DataCallback>()

    /**
     * Callbacks receive this same object, so their view changes when a later load refills it.
     */
    val adList = ArrayList<MediationAdItem>()

    fun notifyAdCallbacks() {
        MethodRecorder.i(6338)
        if (Logger2.isDebugEnabled()) {
            com.fasterxml.jackson.databind.LogAndPrefShortcuts.p(
                adCallbacks.size, "notifyAdCallbacks, mDelayAdCallbacks : ",
                "AppRecommendDpaLoadManager"
            )
        }
        // The loop iterates a snapshot of the copy-on-write list, so registrations made during
        // notification do not affect this pass.
        for (recommendResultHandler in adCallbacks) {
            recommendResultHandler.onData(adList)
        }
        MethodRecorder.o(6338)
    }

    /**注册dpa广告列表callback*/
    fun registerAdCallback(callback: RecommendResultHandler) {
        MethodRecorder.i(6336)
        Logger2.debug("AppRecommendDpaLoadManager", "registerAdCallback")
        if (adList.size > 0) {
            if (Logger2.isDebugEnabled()) {
                Logger2.debug("AppRecommendDpaLoadManager", "mAdList.size" + adList.size + ", callback adList")
            }
            callback.onData(adList)
            MethodRecorder.o(6336)
            return
        }

        if (requestState == AppRecommendDpaLoadManager.AdRequestState.REQUESTED) {
            callback.onData(null)
            MethodRecorder.o(6336)
            return
        }
        // Clearing first leaves only the latest caller waiting. A callback registered earlier,
        // during a load, is never notified.
        adCallbacks.clear()
        adCallbacks.addIfAbsent(callback)

        if (requestState == AppRecommendDpaLoadManager.AdRequestState.UNREQUESTED) {
            MethodRecorder.i(6337)
            // Without privacy consent, or with the state manager disabled, the caller stays
            // registered but no load starts and the state stays UNREQUESTED.
            if (PrivacyConsent.needsPrivacyFlow()) {
                Logger2.debug("AppRecommendDpaLoadManager", "can not request ad for dpa")
                MethodRecorder.o(6337)
                MethodRecorder.o(6336)
                return
            }
            AssetTextReader.init()
            if (!AssetTextReader.stateManager.isEnabled) {
                Logger2.debug("AppRecommendDpaLoadManager", "can not request ad for dpa")
                MethodRecorder.o(6337)
                MethodRecorder.o(6336)
                return
            }
            if (adList.size > 0 || requestState == AppRecommendDpaLoadManager.AdRequestState.REQUESTED) {
                if (Logger2.isDebugEnabled()) {
                    Logger2.debug(
                        "AppRecommendDpaLoadManager",
                        "NativeAdList size : " + adList.size
                                + ", mAdRequested : " + requestState
                    )
                }
                notifyAdCallbacks()
            } else if (requestState === AppRecommendDpaLoadManager.AdRequestState.REQUESTING) {
                Logger2.debug("AppRecommendDpaLoadManager", "ad requesting")
            } else {
                // REQUESTING is set before the load starts, so registrations arriving while it
                // runs only replace the waiting callback.
                requestState = AppRecommendDpaLoadManager.AdRequestState.REQUESTING
                Logger2.debug("AppRecommendDpaLoadManager", "request ad for dpa")

                // Results of this load arrive through AdLoadCallback2 with type 0.
                MinusAdManager.loadAdData(
                    SimpleAdItem(
                        "1.386.1.221", "on_entry", 4, false, 4,
                        AdLoadCallback2(0))
                )

            }
            MethodRecorder.o(6337)
        }
        MethodRecorder.o(6336)
    }
}
