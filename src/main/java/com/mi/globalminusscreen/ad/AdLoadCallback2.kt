/*
 * Takes a finished ad load as a list of MediationAdItem and routes it by the constructor's type.
 * Type 0 refills DpaAdCache.adList, marks it REQUESTED and notifies its callbacks. Type 1
 * refreshes MinusNativeAdLoader's loaded ads, fills its empty card slots, marks it REQUESTED and
 * queues a CachedAdDispatchTask. Any other value pushes the ads into NativeAdCachePool and trims
 * the pool to its core size. Each branch dereferences the list with !!, so the data must be a
 * non-null list.
 */
package com.mi.globalminusscreen.ad

import android.text.TextUtils
import app.ads.callback.DataCallback
import com.mi.globalminusscreen.service.track.TrackReporter
import com.miui.ixnefen.block.core.MethodRecorder
import app.util4.Logger2
import app.util4.TaskExecutor

/**
 * type picks the consumer branch; DpaAdCache passes 0 for its own request.
 */
class AdLoadCallback2(private val type: Int) : DataCallback {
    override fun onData(data: Any?) {
        // This cast is unchecked. A value that is not a List fails here, while null gets through
        // and then fails at the first !! in the chosen branch.
        val list = data as List<MediationAdItem>?
        when (type) {
            0 -> {
                MethodRecorder.i(6339)
                if (Logger2.isDebugEnabled()) {
                    Logger2.debug("AppRecommendDpaLoadManager", "list: $list")
                }
                // An empty result leaves the previous adList contents in place. The state still
                // becomes REQUESTED, and callbacks are notified with the old list.
                if (list!!.isNotEmpty()) {
                    if (Logger2.isDebugEnabled()) {
                        Logger2.debug("AppRecommendDpaLoadManager", "list: $list")
                    }
                    val adList = DpaAdCache.adList
                    // The list is cleared in place rather than replaced. Callbacks that already
                    // got adList from DpaAdCache hold this same object, so they see the new
                    // contents.
                    adList.clear()
                    for (ad in list)
                        adList.add(ad)
                }
                com.fasterxml.jackson.databind.LogAndPrefShortcuts.p(
                    list.size, "mAdList.size: ",
                    "AppRecommendDpaLoadManager"
                )
                // From now on, registerAdCallback answers directly, with adList if it holds ads or
                // with null otherwise, and never starts another load.
                DpaAdCache.requestState = AppRecommendDpaLoadManager.AdRequestState.REQUESTED
                DpaAdCache.notifyAdCallbacks()
                MethodRecorder.o(6339)
            }

            1 -> {
                MethodRecorder.i(6397)
                if (list!!.isNotEmpty()) {
                    if (Logger2.isDebugEnabled()) {
                        com.fasterxml.jackson.databind.LogAndPrefShortcuts.p(
                            list.size, "load nativeAd by real time and list is : ",
                            "MinusNativeAdLoadAndHandOutManager"
                        )
                    }
                    // A non-empty result replaces loadedAds entirely. Slots that already hold an
                    // ad are never overwritten here.
                    MinusNativeAdLoader.loadedAds.clear()
                    for (ad in list) {
                        MinusNativeAdLoader.loadedAds.add(ad)
                        // Each ad fills at most one slot. It goes to the first slot, in the order
                        // app recommend, scroll, media promotion, experience, whose card name was
                        // requested and which is still null. Example: with only the app recommend
                        // and media cards requested and both slots empty, ads [A, B, C] give
                        // appRecommendAd = A and mediaPromotionAd = B, and C stays only in
                        // loadedAds.
                        if (TextUtils.equals(
                                "app_recommend_card", MinusNativeAdLoader.requestedAppRecommendCard
                            ) && MinusNativeAdLoader.appRecommendAd == null
                        ) {
                            MinusNativeAdLoader.appRecommendAd = ad
                        } else if (TextUtils.equals(
                                "app_recommend_scroll_card",
                                MinusNativeAdLoader.requestedScrollCard
                            ) && MinusNativeAdLoader.scrollRecommendAd == null
                        ) {
                            MinusNativeAdLoader.scrollRecommendAd = ad
                        } else if (TextUtils.equals(
                                "media_promotion_card", MinusNativeAdLoader.requestedMediaCard
                            ) && MinusNativeAdLoader.mediaPromotionAd == null
                        ) {
                            MinusNativeAdLoader.mediaPromotionAd = ad
                        } else if (TextUtils.equals(
                                "experience_card", MinusNativeAdLoader.requestedExperienceCard
                            ) && MinusNativeAdLoader.experienceAd == null
                        ) {
                            MinusNativeAdLoader.experienceAd = ad
                        }
                    }
                } else {
                    if (Logger2.isDebugEnabled()) {
                        Logger2.debug(
                            "MinusNativeAdLoadAndHandOutManager",
                            "load nativeAd by real time and list is empty"
                        )
                        Logger2.debug(
                            "MinusNativeAdLoadAndHandOutManager",
                            "use nativeAdList for show is : " + MinusNativeAdLoader.loadedAds
                        )
                    }
                    // An empty result falls back to the ads kept from an earlier load. These fill
                    // the still-empty slots by the same rule as above.
                    for (ad in MinusNativeAdLoader.loadedAds) {
                        if (TextUtils.equals(
                                "app_recommend_card", MinusNativeAdLoader.requestedAppRecommendCard
                            ) && MinusNativeAdLoader.appRecommendAd == null
                        ) {
                            MinusNativeAdLoader.appRecommendAd = ad
                        } else if (TextUtils.equals(
                                "app_recommend_scroll_card",
                                MinusNativeAdLoader.requestedScrollCard
                            ) && MinusNativeAdLoader.scrollRecommendAd == null
                        ) {
                            MinusNativeAdLoader.scrollRecommendAd = ad
                        } else if (TextUtils.equals(
                                "media_promotion_card", MinusNativeAdLoader.requestedMediaCard
                            ) && MinusNativeAdLoader.mediaPromotionAd == null
                        ) {
                            MinusNativeAdLoader.mediaPromotionAd = ad
                        } else if (TextUtils.equals(
                                "experience_card", MinusNativeAdLoader.requestedExperienceCard
                            ) && MinusNativeAdLoader.experienceAd == null
                        ) {
                            MinusNativeAdLoader.experienceAd = ad
                        }
                    }
                }
                // The state and slots are final before CachedAdDispatchTask is queued.
                MinusNativeAdLoader.requestState = MinusNativeAdLoadAndHandOutManager.AdRequestState.REQUESTED
                MethodRecorder.i(6393)
                TaskExecutor.execute(CachedAdDispatchTask())
                MethodRecorder.o(6393)
                MethodRecorder.o(6397)
            }

            else -> {
                MethodRecorder.i(6398)
                // The preload event is tracked whether or not any ads came back.
                TrackReporter.trackEventByName("preload_nativeads_load")
                if (list!!.isNotEmpty()) {
                    Logger2.debug(
                        "MinusNativeAdLoadAndHandOutManager",
                        "preload native success, the size of nativeAds is : " + list.size
                    )
                    // A successful preload resets the stored wake-up counter to 0.
                    com.bumptech.glide.PrefHelpers.putInt("wake_up_count_for_ad_preload", 0)
                    val preloadNativeAdCacheSize = NativeAdCachePool.corePoolSize
                    MethodRecorder.i(6340)
                    Logger2.debug("NativeAdCachePool", "ADD_ADS START")
                    // The map and queue are created lazily on the first non-empty preload.
                    if (NativeAdCachePool.adTimeMap == null)
                        NativeAdCachePool.adTimeMap = LinkedHashMap()

                    if (NativeAdCachePool.adQueue == null)
                        NativeAdCachePool.adQueue = ArrayList()

                    val now = System.currentTimeMillis()

                    // Each ad gets the same timestamp and is inserted at the head of the queue.
                    // The queue therefore runs newest first, and this batch ends up reversed:
                    // adding [A, B] to [X] gives [B, A, X].
                    list.forEach {
                        Logger2.debug(
                            "NativeAdCachePool",
                            "addAds: ad is ${it.nativeAd!!.title}, time is $now"
                        )
                        val nativeAd = it.nativeAd
                        MethodRecorder.i(16191)
                        nativeAd!!.tracked = true
                        MethodRecorder.o(16191)
                        NativeAdCachePool.adTimeMap!![it] = now
                        NativeAdCachePool.adQueue!!.add(0, it)
                    }
                    Logger2.debug("NativeAdCachePool", "ADD_ADS END")

                    NativeAdCachePool.clearAdOfExpired()

                    MethodRecorder.i(6342)
                    Logger2.debug("NativeAdCachePool", "REMOVE_AD_OF_OUT_SIZE START")
                    if (NativeAdCachePool.adQueue == null) {
                        Logger2.debug("NativeAdCachePool", "adQueue is null")
                    } else if (NativeAdCachePool.adQueue!!.size <= preloadNativeAdCacheSize) {
                        Logger2.debug("NativeAdCachePool", "the size is in corePoolSize")
                    } else {
                        com.fasterxml.jackson.databind.LogAndPrefShortcuts.p(
                            NativeAdCachePool.adQueue!!.size, "removeAdOfOutSize the size is ",
                            "NativeAdCachePool"
                        )
                        // This removes (size minus corePoolSize) entries from the tail and drops
                        // each one from the map too, so the two stay in step. Example: with a core
                        // size of 3 and 5 queued ads, the last 2, which are the oldest, are
                        // removed.
                        var i = preloadNativeAdCacheSize
                        val size = NativeAdCachePool.adQueue!!.size
                        // 从队尾移除超出核心数量的广告
                        while (i < size) {
                            NativeAdCachePool.adTimeMap!!.remove(
                                NativeAdCachePool.adQueue!![NativeAdCachePool.adQueue!!.size - 1]
                            )
                            NativeAdCachePool.adQueue!!.removeAt(NativeAdCachePool.adQueue!!.size - 1)
                            i++
                        }
                    }
                    Logger2.debug("NativeAdCachePool", "REMOVE_AD_OF_OUT_SIZE END")
                    MethodRecorder.o(6342)

                    NativeAdCachePool.logPoolInfo("after addAds")
                    MethodRecorder.o(6340)
                } else {
                    Logger2.debug(
                        "MinusNativeAdLoadAndHandOutManager",
                        "preload native success, the size of nativeAds is empty"
                    )
                }
                MethodRecorder.o(6398)
            }
        }
    }
}
