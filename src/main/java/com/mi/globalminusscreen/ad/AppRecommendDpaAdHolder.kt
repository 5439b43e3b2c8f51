/*
 * Holds the DPA ad list, its request state and the callbacks waiting for it, all shared between
 * registerAdCallback and AdLoadCallback mode 0. A registering caller is answered at once if ads
 * are stored or a request has finished. Otherwise it becomes the single waiting callback, and a
 * load starts if one is allowed and none has started. When that load returns, AdLoadCallback fills
 * adList, sets requestState to REQUESTED and calls notifyAdCallbacks, which hands adList to the
 * waiting callback.
 */
package com.mi.globalminusscreen.ad

import adconfig.AdConfig
import adconfig.AdConfigLoader
import logging.Logger
import callback.AdCallback
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.miui.ixnefen.block.core.MethodRecorder
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 保存DPA广告及等待结果的回调
 */
object AppRecommendDpaAdHolder {
    /**
     * AdLoadCallback replaces this list on each non-empty DPA result. Callbacks receive this same
     * list instance.
     */
    val adList = ArrayList<MediationAdItem>()
    var requestState = AppRecommendDpaLoadManager.AdRequestState.UNREQUESTED
    /**
     * This list is copy-on-write, so notifyAdCallbacks iterates a snapshot even if a callback
     * registers again during notification.
     */
    val delayCallbacks = CopyOnWriteArrayList<AdCallback>()

    fun notifyAdCallbacks() {
        MethodRecorder.i(814)
        if (Logger.isDebugEnabled()) {
            Logger.debug(
                "AppRecommendDpaLoadManager",
                "notifyAdCallbacks, mDelayAdCallbacks : ${delayCallbacks.size}"
            )
        }
        // Callbacks are not removed after notification. Each later notify calls them again with
        // the current adList.
        for (ackb in delayCallbacks) {
            ackb.onResult(adList)
        }
        MethodRecorder.o(814)
    }

    fun registerAdCallback(callback: AdCallback) {
        MethodRecorder.i(812)
        Logger.debug(
            "AppRecommendDpaLoadManager",
            "registerAdCallback"
        )

        if (adList.size > 0) {
            if (Logger.isDebugEnabled()) {
                Logger.debug(
                    "AppRecommendDpaLoadManager",
                    "mAdList.size" + adList.size + ", callback adList"
                )
            }
            callback.onResult(adList)
            MethodRecorder.o(812)
            return
        }
        // A finished request that stored no ads is answered with null instead of being waited on.
        if (requestState == AppRecommendDpaLoadManager.AdRequestState.REQUESTED) {
            callback.onResult(null)
            MethodRecorder.o(812)
            return
        }

        // Clearing first keeps only the latest caller waiting. Any earlier waiting callback is
        // dropped and never notified.
        delayCallbacks.apply {
            clear()
            addIfAbsent(callback)
        }
        // Only the UNREQUESTED state starts a load. While REQUESTING, the new callback just waits
        // for the pending result.
        if (requestState == AppRecommendDpaLoadManager.AdRequestState.UNREQUESTED) {
            MethodRecorder.i(813)
            // If privacy consent is still needed, or ads cannot be requested, requestState stays
            // UNREQUESTED and the next registration tries again.
            if (!PrivacyConsent.needsPrivacyFlow()) {
                AdConfigLoader.ensureInit()
                if (!AdConfig.sInstance.canRequestAd()) {
                    Logger.debug(
                        "AppRecommendDpaLoadManager",
                        "can not request ad for dpa"
                    )
                    MethodRecorder.o(813)
                    MethodRecorder.o(812)
                    return
                }
                if (adList.size > 0 || requestState == AppRecommendDpaLoadManager.AdRequestState.REQUESTED) {
                    if (Logger.isDebugEnabled()) {
                        Logger.debug(
                            "AppRecommendDpaLoadManager",
                            "NativeAdList size : " + (adList.size) + ", mAdRequested : " + requestState
                        )
                    }
                    notifyAdCallbacks()
                } else if (requestState == AppRecommendDpaLoadManager.AdRequestState.REQUESTING) {
                    Logger.debug(
                        "AppRecommendDpaLoadManager",
                        "ad requesting"
                    )
                } else {
                    // The state is set before loadAd, so a registration made during the load does
                    // not start a second request.
                    requestState = AppRecommendDpaLoadManager.AdRequestState.REQUESTING
                    Logger.debug(
                        "AppRecommendDpaLoadManager",
                        "request ad for dpa"
                    )
                    // AdLoadCallback(0) sends the result back into this holder through the DPA
                    // branch.
                    MinusAdManager.loadAd(
                        NativeAdRequest("1.386.1.221",
                            "on_entry", 4, false, 4, AdLoadCallback(0))
                    )

                }
                MethodRecorder.o(813)
            } else {
                Logger.debug(
                    "AppRecommendDpaLoadManager",
                    "can not request ad for dpa"
                )
                MethodRecorder.o(813)
            }
        }
        MethodRecorder.o(812)
    }
}
