/*
 * Routes one mediation load result to one of three shared ad stores, chosen by the constructor's
 * type. Type 0 replaces AppRecommendDpaAds.adList, marks that request REQUESTED and notifies its
 * waiting callbacks. Type 1 refreshes MinusNativeAdLoader.loadedAds, fills its empty per-card
 * slots and posts a CachedAdDispatchTask to the main thread. Any other type stamps the ads into
 * NativeAdCachePool and trims the pool to corePoolSize. Every branch writes companion or object
 * state directly, so a newer result of the same type overwrites what an earlier one left.
 * AppRecommendDpaAds.tryRequestAd builds one with type 0 and hands it to
 * MediationItemManager.loadItem.
 */
package com.mi.globalminusscreen.ad

import android.text.TextUtils
import app.helper.AppHelper
import util.AppLog
import app.util4.TaskExecutor
import com.mi.selletec.ui.globalsearch.settings.LogUtils2
import com.mi.globalminusscreen.service.track.TrackReporter
import com.miui.ixnefen.block.core.MethodRecorder
import callback.AdConfig
import java.util.LinkedHashMap

/**
 * Callback to handle ad loaded from mediation.
 *
 */
internal class AdResultCallback(private val type: Int) : AdConfig {
    /**
     * The result arrives untyped and is cast to a nullable list. Every branch then dereferences it
     * with !!, so a null result throws NullPointerException instead of being treated as an empty
     * list.
     */
    override fun onAdResult(o: Any?) {
        val list = o as List<MediationAdItem>?
        when (type) {
            0 -> {
                MethodRecorder.i(7976)
                if (AppLog.isDebugEnabled()) {
                    AppLog.logDebug("AppRecommendDpaLoadManager", "list: $list")
                }
                // An empty result keeps the previous adList, so waiting callbacks get the last
                // non-empty list. Only a non-empty result clears the list and refills it in result
                // order.
                if (list!!.isNotEmpty()) {
                    if (AppLog.isDebugEnabled()) {
                        AppLog.logDebug("AppRecommendDpaLoadManager", "list: $list")
                    }
                    AppRecommendDpaAds.adList.clear()
                    for (mList in list) {
                        AppRecommendDpaAds.adList.add(mList)
                    }
                }
                LogUtils2.logInfoWithCode(
                    list.size,
                    "mAdList.size: ",
                    "AppRecommendDpaLoadManager"
                )
                // REQUESTED is set even for an empty result, so
                // AppRecommendDpaAds.registerAdCallback will answer later callers with null
                // instead of starting another load.
                AppRecommendDpaAds.requestState = AppRecommendDpaLoadManager.AdRequestState.REQUESTED
                // This runs after the refill and the state change, so each delayed callback
                // receives the updated list.
                AppRecommendDpaAds.notifyAdCallbacks()
                MethodRecorder.o(7976)
            }

            1 -> {
                MethodRecorder.i(7991)
                if (list!!.isNotEmpty()) {
                    if (AppLog.isDebugEnabled()) {
                        LogUtils2.logInfoWithCode(
                            list.size,
                            "load nativeAd by real time and list is : ",
                            "MinusNativeAdLoadAndHandOutManager"
                        )
                    }
                    // The whole result is kept in loadedAds, so a later empty result can still
                    // fill slots from it in the else branch below.
                    MinusNativeAdLoader.loadedAds.clear()
                    for (mList in list) {
                        MinusNativeAdLoader.loadedAds.add(mList)
                        // The else-if chain lets each ad fill at most one slot, and a slot is
                        // filled only if its card was requested and the slot is still null.
                        // Example: if the app recommend and media cards are requested and both
                        // slots are empty, the first ad goes to appRecommendAd and the second to
                        // mediaPromotionAd. A third ad finds both slots taken and stays only in
                        // loadedAds.
                        if (TextUtils.equals(
                                "app_recommend_card",
                                MinusNativeAdLoader.requestedAppRecommendCard
                            ) && MinusNativeAdLoader.appRecommendAd == null
                        ) {
                            MinusNativeAdLoader.appRecommendAd = mList
                        } else if (TextUtils.equals(
                                "app_recommend_scroll_card",
                                MinusNativeAdLoader.requestedScrollCard
                            ) && MinusNativeAdLoader.scrollRecommendAd == null
                        ) {
                            MinusNativeAdLoader.scrollRecommendAd = mList
                        } else if (TextUtils.equals(
                                "media_promotion_card",
                                MinusNativeAdLoader.requestedMediaCard
                            ) && MinusNativeAdLoader.mediaPromotionAd == null
                        ) {
                            MinusNativeAdLoader.mediaPromotionAd = mList
                        } else if (TextUtils.equals(
                                "experience_card",
                                MinusNativeAdLoader.requestedExperienceCard
                            ) && MinusNativeAdLoader.experienceAd == null
                        ) {
                            MinusNativeAdLoader.experienceAd = mList
                        }
                    }
                } else {
                    if (AppLog.isDebugEnabled()) {
                        AppLog.logDebug(
                            "MinusNativeAdLoadAndHandOutManager",
                            "load nativeAd by real time and list is empty"
                        )
                        AppLog.logDebug("MinusNativeAdLoadAndHandOutManager",
                            "use nativeAdList for show is : " + MinusNativeAdLoader.loadedAds)
                    }
                    // On an empty result the ads from the previous non-empty result are reused
                    // under the same slot rules, so slots that are already filled keep their ads.
                    for (mList in MinusNativeAdLoader.loadedAds) {
                        if (TextUtils.equals(
                                "app_recommend_card",
                                MinusNativeAdLoader.requestedAppRecommendCard
                            ) && MinusNativeAdLoader.appRecommendAd == null
                        ) {
                            MinusNativeAdLoader.appRecommendAd = mList
                        } else if (TextUtils.equals(
                                "app_recommend_scroll_card",
                                MinusNativeAdLoader.requestedScrollCard
                            ) && MinusNativeAdLoader.scrollRecommendAd == null
                        ) {
                            MinusNativeAdLoader.scrollRecommendAd = mList
                        } else if (TextUtils.equals(
                                "media_promotion_card",
                                MinusNativeAdLoader.requestedMediaCard
                            ) && MinusNativeAdLoader.mediaPromotionAd == null
                        ) {
                            MinusNativeAdLoader.mediaPromotionAd = mList
                        } else if (TextUtils.equals(
                                "experience_card",
                                MinusNativeAdLoader.requestedExperienceCard
                            ) && MinusNativeAdLoader.experienceAd == null
                        ) {
                            MinusNativeAdLoader.experienceAd = mList
                        }
                    }
                }

                // This is set on the calling thread before CachedAdDispatchTask is posted, so the
                // state already reads REQUESTED when that task runs, whether or not any slot was
                // filled.
                MinusNativeAdLoader.requestState = MinusNativeAdLoadAndHandOutManager.AdRequestState.REQUESTED

                MethodRecorder.i(7987)
                TaskExecutor.runOnMainThread(CachedAdDispatchTask())
                MethodRecorder.o(7987)

                MethodRecorder.o(7991)
            }

            else -> {
                MethodRecorder.i(7992)
                // The preload event is tracked for every result of this type, whether it is empty
                // or not.
                TrackReporter.trackEventAsyncByName("preload_nativeads_load")
                if (list!!.isNotEmpty()) {
                    AppLog.logDebug(
                        "MinusNativeAdLoadAndHandOutManager",
                        "preload native success, the size of nativeAds is : " + list.size
                    )
                    com.bumptech.glide.PrefHelpers.putInt("wake_up_count_for_ad_preload", 0) //加载成功，广告预加载唤醒次数置零
                    MethodRecorder.i(7961)
                    AppLog.logDebug("NativeAdCachePool", "ADD_ADS START")
                    // The map and the queue are created here if either is null, because the loop
                    // below dereferences both with !!.
                    if (NativeAdCachePool.adTimeMap == null) {
                        NativeAdCachePool.adTimeMap = LinkedHashMap()
                    }
                    if (NativeAdCachePool.adQueue == null) {
                        NativeAdCachePool.adQueue = ArrayList()
                    }
                    // One timestamp is taken for the whole batch, so every ad from this result
                    // gets the same entry time in adTimeMap.
                    val currentTimeMillis = System.currentTimeMillis()
                    // Each ad is inserted at index 0, which reverses the batch. For a result [A,
                    // B] added to the queue [C], the queue becomes [B, A, C].
                    for (ad in list) {
                        AppLog.logDebug(
                            "NativeAdCachePool",
                            "addAds: ad is " + ad.nativeAd!!.title + ", time is " + currentTimeMillis
                        )
                        // nativeAd is dereferenced with !!, so an item without one throws here,
                        // after the earlier items of the batch have already been added.
                        ad.nativeAd!!.tracked = true
                        NativeAdCachePool.adTimeMap!![ad] = currentTimeMillis
                        // newest ads go to the head of the queue
                        NativeAdCachePool.adQueue!!.add(0, ad)
                    }
                    AppLog.logDebug("NativeAdCachePool", "ADD_ADS END")
                    // The size trim below runs after clearAdOfExpired, so it counts whatever that
                    // call leaves in adQueue.
                    NativeAdCachePool.clearAdOfExpired()
                    MethodRecorder.i(7963)
                    AppLog.logDebug("NativeAdCachePool", "REMOVE_AD_OF_OUT_SIZE START")
                    val adQueue = NativeAdCachePool.adQueue
                    if (adQueue == null) {
                        AppLog.logDebug("NativeAdCachePool", "adQueue is null")
                    } else if (adQueue.size <= NativeAdCachePool.corePoolSize) {
                        AppLog.logDebug("NativeAdCachePool", "the size is in corePoolSize")
                    } else {
                        LogUtils2.logInfoWithCode(
                            NativeAdCachePool.adQueue!!.size,
                            "removeAdOfOutSize the size is ",
                            "NativeAdCachePool"
                        )
                        // drop the oldest ads beyond the core pool size
                        for (i in NativeAdCachePool.corePoolSize until NativeAdCachePool.adQueue!!.size) {
                            // The range is fixed when the loop starts, so the loop runs size minus
                            // corePoolSize times, and each pass removes the current tail and its
                            // time entry. Example: a queue of 7 with corePoolSize 5 loses its two
                            // tail ads, which are the oldest because new ads go to the head.
                            NativeAdCachePool.adTimeMap!!.remove(
                                NativeAdCachePool.adQueue!![NativeAdCachePool.adQueue!!.lastIndex]
                            )
                            NativeAdCachePool.adQueue!!.removeAt(NativeAdCachePool.adQueue!!.lastIndex)
                        }
                    }
                    AppLog.logDebug("NativeAdCachePool", "REMOVE_AD_OF_OUT_SIZE END")
                    MethodRecorder.o(7963)
                    // This logs the pool after both the expiry clear and the size trim.
                    NativeAdCachePool.logPoolInfo("after addAds")
                    MethodRecorder.o(7961)
                } else {
                    AppLog.logDebug(
                        "MinusNativeAdLoadAndHandOutManager",
                        "preload native success, the size of nativeAds is empty"
                    )
                }
                MethodRecorder.o(7992)
            }
        }
    }
}
