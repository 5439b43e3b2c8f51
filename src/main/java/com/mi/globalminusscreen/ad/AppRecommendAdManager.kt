/*
 * Keeps the app-recommend ad list, its request state and the callbacks waiting for it.
 * registerAdCallback answers at once when ads are present or a request has already finished.
 * Otherwise it keeps this callback as the only waiting one and, when the state is UNREQUESTED and
 * the privacy and region checks pass, it starts one load through AdResultHandler(0). That handler
 * later fills adList, sets REQUESTED and calls notifyAdCallbacks, which hands the list to the
 * waiting callback.
 */
package com.mi.globalminusscreen.ad

import apprecommend.AppRecommendAdCallback
import app.assistant.AssetTextReader
import callback.AdCallback
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.miui.ixnefen.block.core.MethodRecorder
import util.AppLog
import java.util.concurrent.CopyOnWriteArrayList

object AppRecommendAdManager {
    /**
     * Holds at most one callback, because registerAdCallback clears the list before each add.
     */
    private val delayCallbacks = CopyOnWriteArrayList<AdCallback>()
    val adList: MutableList<MediationAdItem?> = mutableListOf()

    var requestState: AppRecommendDpaLoadManager.AdRequestState =
        AppRecommendDpaLoadManager.AdRequestState.UNREQUESTED

    fun notifyAdCallbacks() {
        MethodRecorder.i(884)
        if (AppLog.isDebugEnabled()) {
            AppLog.debug(
                "AppRecommendDpaLoadManager",
                "notifyAdCallbacks, mDelayAdCallbacks : ${delayCallbacks.size}"
            )
        }
        // Callbacks are not removed after they are notified, so any later call passes the list to
        // them again.
        val iterator: Iterator<AdCallback> = delayCallbacks.iterator()
        while (iterator.hasNext()) {
            val callback = iterator.next()
            // Each callback gets the shared mutable adList itself, not a snapshot of it.
            callback.onResult(adList)
        }
        MethodRecorder.o(884)
    }

    fun registerAdCallback(callback: AppRecommendAdCallback) {
        MethodRecorder.i(882)
        AppLog.debug("AppRecommendDpaLoadManager", "registerAdCallback")
        if (adList.size > 0) {
            if (AppLog.isDebugEnabled()) {
                AppLog.debug("AppRecommendDpaLoadManager", "mAdList.size${adList.size}, callback adList")
            }
            callback.onResult(adList)
            MethodRecorder.o(882)
            return
        } else if (requestState == AppRecommendDpaLoadManager.AdRequestState.REQUESTED) {
            // A finished request with no ads is reported as null rather than as an empty list.
            callback.onResult(null)
            MethodRecorder.o(882)
            return
        }
        // A newer registration replaces any earlier waiting callback, which then never gets a
        // result.
        delayCallbacks.clear()
        delayCallbacks.addIfAbsent(callback)
        // While a request is in flight (REQUESTING), the callback just waits for
        // notifyAdCallbacks.
        if (requestState != AppRecommendDpaLoadManager.AdRequestState.UNREQUESTED) {
            MethodRecorder.o(882)
            return
        }
        MethodRecorder.i(883)
        // When the privacy flow or region check blocks the request, the state stays UNREQUESTED,
        // so a later registration tries again.
        if (PrivacyConsent.needsPrivacyFlow()) {
            AppLog.debug("AppRecommendDpaLoadManager", "can not request ad for dpa")
            MethodRecorder.o(883)
            MethodRecorder.o(882)
            return
        }
        AssetTextReader.init()
        if (!AssetTextReader.stateManager.isInEvroVan) {
            AppLog.debug("AppRecommendDpaLoadManager", "can not request ad for dpa")
            MethodRecorder.o(883)
            MethodRecorder.o(882)
            return
        }
        if (adList.size <= 0 && requestState != AppRecommendDpaLoadManager.AdRequestState.REQUESTED) {
            if (requestState == AppRecommendDpaLoadManager.AdRequestState.REQUESTING) {
                AppLog.debug("AppRecommendDpaLoadManager", "ad requesting")
                MethodRecorder.o(883)
                MethodRecorder.o(882)
                return
            }
            // The state is set before loadAd so that registrations arriving meanwhile wait instead
            // of starting a second load.
            requestState = AppRecommendDpaLoadManager.AdRequestState.REQUESTING
            AppLog.debug("AppRecommendDpaLoadManager", "request ad for dpa")
            AdLoadDispatcher.loadAd(
                CommonAdItem(
                    "1.386.1.221",
                    "on_entry", 4,
                    false,
                    4,
                    AdResultHandler(0)
                )
            )
            MethodRecorder.o(883)
            MethodRecorder.o(882)
            return
        }
        if (AppLog.isDebugEnabled()) {
            AppLog.debug(
                "AppRecommendDpaLoadManager",
                "NativeAdList size : ${adList.size}, mAdRequested : $requestState"
            )
        }
        notifyAdCallbacks()
        MethodRecorder.o(883)
        MethodRecorder.o(882)
    }
}
