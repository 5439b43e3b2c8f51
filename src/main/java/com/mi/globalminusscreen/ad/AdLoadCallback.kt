/*
 * Receives the result of a native-ad load and handles it by mode: mode 0 stores the list in
 * AppRecommendDpaAdHolder, mode 1 refreshes MinusNativeAdLoadAndHandOutManager.loadedAds and fills
 * its empty per-card ad slots, and any other mode pushes the ads into NativeAdCachePool. Modes 0
 * and 1 end by setting their holder's requestState to REQUESTED and then calling its
 * notifyAdCallbacks, so waiting callbacks run only after the shared state is updated. The preload
 * branch writes the pool's time map and queue directly, then trims the queue to corePoolSize. In
 * every mode the result is cast to a nullable list and then forced with !!, so a null result
 * throws.
 */
package com.mi.globalminusscreen.ad

import android.text.TextUtils
import logging.Logger
import callback.AdCallback
import com.mi.globalminusscreen.service.track.TrackReporter
import com.miui.ixnefen.block.core.MethodRecorder
import prefs.SettingsPrefs

/**
 * mode 为 0 时处理DPA广告结果，为 1 时处理实时加载的广告，其余为预加载结果
 */
class AdLoadCallback(private val mode: Int) : AdCallback {

    override fun onResult(obj: Any?) {
        when (mode) {
            0 -> {
                MethodRecorder.i(815)
                if (Logger.isDebugEnabled()) {
                    Logger.debug(
                        "AppRecommendDpaLoadManager",
                        "list: $obj"
                    )
                }
                // A non-empty list replaces the holder's adList entirely. An empty one leaves the
                // earlier ads in place, so callbacks may still receive an older list.
                val list = obj as List<MediationAdItem>?
                if (list!!.isNotEmpty()) {
                    if (Logger.isDebugEnabled()) {
                        Logger.debug(
                            "AppRecommendDpaLoadManager",
                            "list: $list"
                        )
                    }
                    AppRecommendDpaAdHolder.adList.clear()
                    AppRecommendDpaAdHolder.adList.addAll(list)
                }
                Logger.debug(
                    "AppRecommendDpaLoadManager",
                    "mAdList.size: " + list.size
                )
                // This is set even when the list is empty. Later registerAdCallback calls then get
                // the stored adList, or null, instead of queuing again.
                AppRecommendDpaAdHolder.requestState = AppRecommendDpaLoadManager.AdRequestState.REQUESTED
                AppRecommendDpaAdHolder.notifyAdCallbacks()
                MethodRecorder.o(815)
            }
            1 -> {
                MethodRecorder.i(782)
                val list = obj as List<MediationAdItem>?
                val nativeAdList = MinusNativeAdLoadAndHandOutManager.loadedAds
                if (list!!.isNotEmpty()){
                    if (Logger.isDebugEnabled()) {
                        Logger.debug(
                            "MinusNativeAdLoadAndHandOutManager",
                            "load nativeAd by real time and list is : ${list.size}"
                        )
                    }
                    nativeAdList.clear()
                    nativeAdList.addAll(list)
                    // Each item fills at most one slot: the first card whose flag matches and
                    // whose ad is still null. Example: with the app_recommend_card and
                    // experience_card flags set and all slots empty, items [X, Y, Z] give
                    // appRecommendAd = X and experienceAd = Y, and Z fills nothing. A slot that
                    // already holds an ad is never replaced here.
                    for (item in list) {
                        if (TextUtils.equals("app_recommend_card", MinusNativeAdLoadAndHandOutManager.appRecommendFlag)
                            && MinusNativeAdLoadAndHandOutManager.appRecommendAd == null
                        ) {
                            MinusNativeAdLoadAndHandOutManager.appRecommendAd = item
                        } else if (TextUtils.equals(
                                "app_recommend_scroll_card",
                                MinusNativeAdLoadAndHandOutManager.appRecommendScrollFlag
                            )
                            && MinusNativeAdLoadAndHandOutManager.appRecommendScrollAd == null
                        ) {
                            MinusNativeAdLoadAndHandOutManager.appRecommendScrollAd = item
                        } else if (TextUtils.equals(
                                "media_promotion_card",
                                MinusNativeAdLoadAndHandOutManager.mediaPromotionFlag
                            )
                            && MinusNativeAdLoadAndHandOutManager.mediaPromotionAd == null
                        ) {
                            MinusNativeAdLoadAndHandOutManager.mediaPromotionAd = item
                        } else if (TextUtils.equals(
                                "experience_card",
                                MinusNativeAdLoadAndHandOutManager.experienceFlag
                            )
                            && MinusNativeAdLoadAndHandOutManager.experienceAd == null
                        ) {
                            MinusNativeAdLoadAndHandOutManager.experienceAd = item
                        }
                    }
                } else {
                    if (Logger.isDebugEnabled()) {
                        Logger.debug(
                            "MinusNativeAdLoadAndHandOutManager",
                            "load nativeAd by real time and list is empty"
                        )
                        Logger.debug(
                            "MinusNativeAdLoadAndHandOutManager",
                            "use nativeAdList for show is : ${nativeAdList}"
                        )
                    }
                    // With no fresh ads, the previously loaded list fills any card slots that are
                    // still empty, using the same precedence as above.
                    for (item in nativeAdList) {
                        if (TextUtils.equals("app_recommend_card", MinusNativeAdLoadAndHandOutManager.appRecommendFlag)
                            && MinusNativeAdLoadAndHandOutManager.appRecommendAd == null
                        ) {
                            MinusNativeAdLoadAndHandOutManager.appRecommendAd = item
                        } else if (TextUtils.equals(
                                "app_recommend_scroll_card",
                                MinusNativeAdLoadAndHandOutManager.appRecommendScrollFlag
                            )
                            && MinusNativeAdLoadAndHandOutManager.appRecommendScrollAd == null
                        ) {
                            MinusNativeAdLoadAndHandOutManager.appRecommendScrollAd = item
                        } else if (TextUtils.equals(
                                "media_promotion_card",
                                MinusNativeAdLoadAndHandOutManager.mediaPromotionFlag
                            )
                            && MinusNativeAdLoadAndHandOutManager.mediaPromotionAd == null
                        ) {
                            MinusNativeAdLoadAndHandOutManager.mediaPromotionAd = item
                        } else if (TextUtils.equals(
                                "experience_card",
                                MinusNativeAdLoadAndHandOutManager.experienceFlag
                            )
                            && MinusNativeAdLoadAndHandOutManager.experienceAd == null
                        ) {
                            MinusNativeAdLoadAndHandOutManager.experienceAd = item
                        }
                    }
                }

                // The state is marked and callbacks are notified after the slots are assigned, so
                // callbacks read the filled slots.
                MinusNativeAdLoadAndHandOutManager.requestState = MinusNativeAdLoadAndHandOutManager.AdRequestState.REQUESTED
                MinusNativeAdLoadAndHandOutManager.notifyAdCallbacks()
                MethodRecorder.o(782)
            }
            else -> {
                MethodRecorder.i(783)
                // This event is reported once per preload result, whether or not the result
                // contains ads.
                TrackReporter.trackEventByName("preload_nativeads_load")

                val list = obj as List<MediationAdItem>?
                if (list!!.isNotEmpty()) {
                    Logger.debug(
                        "MinusNativeAdLoadAndHandOutManager",
                        "preload native success, the size of nativeAds is : ${list.size}"
                    )

                    // The wake-up counter is reset only on a non-empty preload.
                    SettingsPrefs.putInt("wake_up_count_for_ad_preload", 0)

                    // 加入缓存池，新广告放在队首
                    MethodRecorder.i(736)
                    Logger.debug("NativeAdCachePool", "ADD_ADS START")
                    // The pool's map and queue are created here if absent, because this branch
                    // writes to them directly.
                    if (NativeAdCachePool.adTimeMap == null) {
                        NativeAdCachePool.adTimeMap = LinkedHashMap()
                    }
                    if (NativeAdCachePool.adQueue == null) {
                        NativeAdCachePool.adQueue = ArrayList()
                    }
                    // The whole batch shares one timestamp, so all these ads are recorded as added
                    // at the same moment.
                    val currentTimeMillis = System.currentTimeMillis()
                    for (ad in list) {
                        Logger.debug(
                            "NativeAdCachePool",
                            "addAds: ad is " + ad.getNativeAd()!!.getTitle() + ", time is " + currentTimeMillis
                        )
                        // Every MediationAdItem here must have a bound native ad; a null one throws, as
                        // it already would in the log line above.
                        val nativeAd = ad.getNativeAd()!!
                        MethodRecorder.i(7834)
                        nativeAd.tracked = true
                        MethodRecorder.o(7834)
                        NativeAdCachePool.adTimeMap!![ad] = currentTimeMillis
                        // Inserting at index 0 reverses the batch. Adding [A, B] to a queue [C]
                        // gives [B, A, C], so the tail holds the oldest ads.
                        NativeAdCachePool.adQueue!!.add(0, ad)
                    }
                    Logger.debug("NativeAdCachePool", "ADD_ADS END")
                    // This runs before the size trim below, so whatever it removes is not counted
                    // against corePoolSize.
                    NativeAdCachePool.removeExpiredAds()

                    // 超出corePoolSize的广告从队尾移除
                    MethodRecorder.i(738)
                    Logger.debug("NativeAdCachePool", "REMOVE_AD_OF_OUT_SIZE START")
                    val adQueue = NativeAdCachePool.adQueue
                    if (adQueue == null) {
                        Logger.debug("NativeAdCachePool", "adQueue is null")
                    } else {
                        val corePoolSize = NativeAdCachePool.corePoolSize
                        if (adQueue.size <= corePoolSize) {
                            Logger.debug("NativeAdCachePool", "the size is in corePoolSize")
                        } else {
                            Logger.debug(
                                "NativeAdCachePool",
                                "removeAdOfOutSize the size is " + NativeAdCachePool.adQueue!!.size
                            )
                            val size = NativeAdCachePool.adQueue!!.size
                            // This drops size - corePoolSize entries from the tail. Each one is
                            // removed from adTimeMap before the queue, so the current last element
                            // is still the key. Example: corePoolSize 3 with 5 queued ads removes
                            // the two oldest and keeps the three newest.
                            repeat(size - corePoolSize) {
                                NativeAdCachePool.adTimeMap!!.remove(
                                    NativeAdCachePool.adQueue!![NativeAdCachePool.adQueue!!.lastIndex]
                                )
                                NativeAdCachePool.adQueue!!.removeAt(NativeAdCachePool.adQueue!!.lastIndex)
                            }
                        }
                    }
                    Logger.debug("NativeAdCachePool", "REMOVE_AD_OF_OUT_SIZE END")
                    MethodRecorder.o(738)
                    NativeAdCachePool.logPoolInfo("after addAds")
                    MethodRecorder.o(736)
                } else {
                    // An empty preload leaves the pool and the wake-up counter untouched.
                    Logger.debug(
                        "MinusNativeAdLoadAndHandOutManager",
                        "preload native success, the size of nativeAds is empty"
                    )
                }
                MethodRecorder.o(783)
            }
        }
    }
}
