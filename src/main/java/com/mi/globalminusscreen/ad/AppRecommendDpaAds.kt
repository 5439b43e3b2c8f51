/*
 * Holds the app recommend ad list, its request state and the callbacks waiting for it, all in a
 * companion object shared by every caller. registerAdCallback answers at once when ads exist or a
 * request has finished. Otherwise it keeps only the newest callback and calls tryRequestAd if no
 * request has started. tryRequestAd checks a privacy gate and an experiment gate, sets REQUESTING
 * and starts a mediation load. Its AdResultCallback(0) fills adList, sets REQUESTED and calls
 * notifyAdCallbacks.
 */
package com.mi.globalminusscreen.ad

import app.assistant.AssetTextReader
import app.recommend3.RecommendResultCallback
import util.AppLog
import com.mi.selletec.ui.globalsearch.settings.LogUtils2
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.miui.ixnefen.block.core.MethodRecorder
import callback.AdConfig
import java.util.concurrent.CopyOnWriteArrayList

internal abstract class AppRecommendDpaAds {
    companion object {
        // app recommend 广告位缓存池
        val adList = ArrayList<MediationAdItem>()
        // 是否请求过广告
        var requestState = AppRecommendDpaLoadManager.AdRequestState.UNREQUESTED
        /**
         * Being a CopyOnWriteArrayList, it lets the loop in notifyAdCallbacks iterate a snapshot
         * even if registerAdCallback clears or adds entries at the same time.
         */
        val delayCallbacks = CopyOnWriteArrayList<AdConfig>()

        fun notifyAdCallbacks() {
            MethodRecorder.i(7975)
            if (AppLog.isDebugEnabled()) {
                LogUtils2.logInfoWithCode(
                    delayCallbacks.size,
                    "notifyAdCallbacks, mDelayAdCallbacks : ",
                    "AppRecommendDpaLoadManager"
                )
            }
            for (delayCallback in delayCallbacks) {
                // Every waiting callback receives the same shared adList instance.
                delayCallback.onAdResult(adList)
            }
            MethodRecorder.o(7975)
        }


        /**
         * 注册appRecommend广告位回调
         *
         * @param callback
         */
        fun registerAdCallback(callback: RecommendResultCallback) {
            MethodRecorder.i(7973)
            AppLog.logDebug("AppRecommendDpaLoadManager", "registerAdCallback")
            // 如果广告已经加载过，则直接回调
            if (adList.size > 0) {
                if (AppLog.isDebugEnabled()) {
                    AppLog.logDebug(
                        "AppRecommendDpaLoadManager",
                        "mAdList.size" + adList.size + ", callback adList"
                    )
                }
                callback.onAdResult(adList)
                MethodRecorder.o(7973)
                return
            }

            // 如果广告还未加载过，则注册回调等待广告加载完成后回调
            if (requestState == AppRecommendDpaLoadManager.AdRequestState.REQUESTED) {
                // A finished request that left adList empty is answered with null, not with an
                // empty list.
                callback.onAdResult(null)
                MethodRecorder.o(7973)
                return
            }

            //先保留一个回调
            delayCallbacks.clear()
            delayCallbacks.addIfAbsent(callback)

            // 请求广告
            if (requestState == AppRecommendDpaLoadManager.AdRequestState.UNREQUESTED) {
                // If a request is already REQUESTING, the new callback just waits for
                // AdResultCallback to call notifyAdCallbacks.
                tryRequestAd()
            }
            MethodRecorder.o(7973)
        }

        private fun tryRequestAd() {
            MethodRecorder.i(7974)

            // Returning early on either gate leaves requestState UNREQUESTED, so the next
            // registerAdCallback tries the request again.
            if (PrivacyConsent.needsPrivacyFlow()) {
                AppLog.logDebug(
                    "AppRecommendDpaLoadManager",
                    "can not request ad for dpa"
                )
                MethodRecorder.o(7974)
                return
            }

            // app recommend dpa 试验 请求广告判断条件
            AssetTextReader.init()
            if (!AssetTextReader.stateManager.isInEvroVan) {
                AppLog.logDebug("AppRecommendDpaLoadManager", "can not request ad for dpa")
                MethodRecorder.o(7974)
                return
            }

            if (adList.size > 0 || requestState == AppRecommendDpaLoadManager.AdRequestState.REQUESTED) {
                if (AppLog.isDebugEnabled()) {
                    AppLog.logDebug(
                        "AppRecommendDpaLoadManager",
                        "NativeAdList size : " + adList.size + ", mAdRequested : " + requestState
                    )
                }
                notifyAdCallbacks()
            } else if (requestState == AppRecommendDpaLoadManager.AdRequestState.REQUESTING) {
                AppLog.logDebug("AppRecommendDpaLoadManager", "ad requesting")
            } else {
                // REQUESTING is set before the load starts. Registrations that arrive in the
                // meantime only replace the waiting callback and do not start a second load.
                requestState = AppRecommendDpaLoadManager.AdRequestState.REQUESTING

                AppLog.logDebug("AppRecommendDpaLoadManager", "request ad for dpa")
                MediationItemManager.loadItem(
                    DefaultAdItem("1.386.1.221", "on_entry",
                        4, false, 4,
                        AdResultCallback(0)
                    )
                )
            }
            MethodRecorder.o(7974)
        }
    }
}
