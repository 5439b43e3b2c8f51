/*
 * Serves the callbacks that MinusNativeAdLoader.requestCard queued in pendingCallbacks, handing
 * each one the ad currently assigned to its card key. Each entry is removed after the check,
 * whether or not a callback ran.
 */
package com.mi.globalminusscreen.ad

import com.miui.ixnefen.block.core.MethodRecorder

class CachedAdDispatchTask : Runnable {

    override fun run() {
        MethodRecorder.i(6400)
        val pendingCallbacks = MinusNativeAdLoader.pendingCallbacks
        // pendingCallbacks is a CopyOnWriteArrayList, so this iterator walks a snapshot and the
        // remove call below does not disturb it.
        val it = pendingCallbacks.listIterator()
        while (it.hasNext()) {
            val data = it.next()
            if (data.containsKey("app_recommend_card")) {
                data["app_recommend_card"]?.onData(MinusNativeAdLoader.appRecommendAd)
            } else if (data.containsKey("app_recommend_scroll_card")) {
                data["app_recommend_scroll_card"]?.onData(MinusNativeAdLoader.scrollRecommendAd)
            } else if (data.containsKey("media_promotion_card")) {
                data["media_promotion_card"]?.onData(MinusNativeAdLoader.mediaPromotionAd)
            } else if (data.containsKey("experience_card")) {
                data["experience_card"]?.onData(MinusNativeAdLoader.experienceAd)
            }
            // The callback may receive null when that card's ad is still unassigned. Entries with
            // an unknown key are dropped without a callback.
            pendingCallbacks.remove(data)
        }
        MethodRecorder.o(6400)
    }
}
