/*
 * Handles the results of ad loads, one handler branch per type code. Type 1 refills
 * MinusNativeAdLoader's loaded list and fills its requested card slots, then marks the request
 * done and runs CachedAdDispatchTask on the main thread. Type 0 refills
 * AppRecommendAdManager.adList, marks it REQUESTED and notifies its waiting callbacks. Any other
 * type adds preloaded ads to NativeAdCachePool, newest first, then drops expired ads and trims the
 * pool to its core size. Each branch casts the result to List<MediationAdItem> without a check.
 */
package com.mi.globalminusscreen.ad

import android.text.TextUtils
import callback.AdCallback
import com.mi.globalminusscreen.service.track.TrackReporter
import com.miui.ixnefen.block.core.MethodRecorder
import util.AppLog
import app.util4.TaskExecutor

/**
 * type is fixed per instance and picks the branch: 1, 0 or any other value.
 */
class AdResultHandler(private val type: Int) : AdCallback {
    override fun onResult(result: Any?) {
        when (type) {
            1 -> {
                MethodRecorder.i(878)
                val nativeAdList = result as List<MediationAdItem>
                if (nativeAdList.isNotEmpty()) {
                    if (AppLog.isDebugEnabled()) {
                        AppLog.debug(
                            "MinusNativeAdLoadAndHandOutManager",
                            "load nativeAd by real time and list is : " + nativeAdList.size
                        )
                    }
                    // The old list is cleared only when the new result has ads, so an empty result
                    // leaves the earlier ads in place for the else branch to reuse.
                    MinusNativeAdLoader.loadedAds.clear()
                    for (nativeAd in nativeAdList) {
                        MinusNativeAdLoader.loadedAds.add(nativeAd)
                        // Each ad fills at most one slot: the first one, in the order app
                        // recommend, scroll, media, experience, whose card was requested and which
                        // is still empty. Example: app_recommend_card and experience_card are
                        // requested and both slots are empty, and ads [A, B, C] arrive. A goes to
                        // appRecommendAd and B to experienceAd. C only stays in loadedAds. A slot
                        // that is already filled is never replaced.
                        if (TextUtils.equals(
                                "app_recommend_card",
                                MinusNativeAdLoader.requestedAppRecommendCard
                            )
                            && MinusNativeAdLoader.appRecommendAd == null
                        ) {
                            MinusNativeAdLoader.appRecommendAd = nativeAd
                        } else if (TextUtils.equals(
                                "app_recommend_scroll_card",
                                MinusNativeAdLoader.requestedScrollCard
                            )
                            && MinusNativeAdLoader.scrollRecommendAd == null
                        ) {
                            MinusNativeAdLoader.scrollRecommendAd = nativeAd
                        } else if (TextUtils.equals(
                                "media_promotion_card",
                                MinusNativeAdLoader.requestedMediaCard
                            )
                            && MinusNativeAdLoader.mediaPromotionAd == null
                        ) {
                            MinusNativeAdLoader.mediaPromotionAd = nativeAd
                        } else if (TextUtils.equals(
                                "experience_card",
                                MinusNativeAdLoader.requestedExperienceCard
                            )
                            && MinusNativeAdLoader.experienceAd == null
                        ) {
                            MinusNativeAdLoader.experienceAd = nativeAd
                        }
                    }
                } else {
                    if (AppLog.isDebugEnabled()) {
                        AppLog.debug("MinusNativeAdLoadAndHandOutManager", "load nativeAd by real time and list is empty")
                        AppLog.debug(
                            "MinusNativeAdLoadAndHandOutManager",
                            "use nativeAdList for show is : " + MinusNativeAdLoader.loadedAds
                        )
                    }
                    // On an empty result, the ads kept from an earlier load fill the still-empty
                    // slots, using the same rule as above.
                    for (nativeAd in MinusNativeAdLoader.loadedAds) {
                        if (TextUtils.equals(
                                "app_recommend_card",
                                MinusNativeAdLoader.requestedAppRecommendCard
                            )
                            && MinusNativeAdLoader.appRecommendAd == null
                        ) {
                            MinusNativeAdLoader.appRecommendAd = nativeAd
                        } else if (TextUtils.equals(
                                "app_recommend_scroll_card",
                                MinusNativeAdLoader.requestedScrollCard
                            )
                            && MinusNativeAdLoader.scrollRecommendAd == null
                        ) {
                            MinusNativeAdLoader.scrollRecommendAd = nativeAd
                        } else if (TextUtils.equals(
                                "media_promotion_card",
                                MinusNativeAdLoader.requestedMediaCard
                            )
                            && MinusNativeAdLoader.mediaPromotionAd == null
                        ) {
                            MinusNativeAdLoader.mediaPromotionAd = nativeAd
                        } else if (TextUtils.equals(
                                "experience_card",
                                MinusNativeAdLoader.requestedExperienceCard
                            )
                            && MinusNativeAdLoader.experienceAd == null
                        ) {
                            MinusNativeAdLoader.experienceAd = nativeAd
                        }
                    }
                }
                // The state becomes REQUESTED even when nothing was loaded. The dispatch task then
                // runs on the main thread, either immediately or posted.
                MinusNativeAdLoader.requestState =
                    MinusNativeAdLoadAndHandOutManager.AdRequestState.REQUESTED
                MethodRecorder.i(874)
                TaskExecutor.runOnMainThread(CachedAdDispatchTask())
                MethodRecorder.o(874)
                MethodRecorder.o(878)
            }
            0 -> {
                MethodRecorder.i(885)
                // Branch for the app-recommend load that AppRecommendAdManager starts with
                // AdResultHandler(0).
                val nativeAdList = result as List<MediationAdItem>
                if (AppLog.isDebugEnabled()) {
                    AppLog.debug("AppRecommendDpaLoadManager", "list: $nativeAdList")
                }
                if (nativeAdList.isNotEmpty()) {
                    if (AppLog.isDebugEnabled()) {
                        AppLog.debug("AppRecommendDpaLoadManager", "list: $nativeAdList")
                    }
                    // As in type 1, an empty result keeps the earlier adList. The state still
                    // becomes REQUESTED and the callbacks get whatever adList holds.
                    AppRecommendAdManager.adList.clear()
                    for (nativeAd in nativeAdList) {
                        AppRecommendAdManager.adList.add(nativeAd)
                    }
                }
                AppLog.debug("AppRecommendDpaLoadManager", "mAdList.size: " + nativeAdList.size)
                AppRecommendAdManager.requestState = AppRecommendDpaLoadManager.AdRequestState.REQUESTED
                // Runs the waiting callbacks synchronously on the current thread, with no switch
                // to the main thread.
                AppRecommendAdManager.notifyAdCallbacks()
                MethodRecorder.o(885)
            }
            else -> {
                MethodRecorder.i(879)
                // The event is reported for every preload result, even an empty one.
                TrackReporter.trackEventAsyncByName("preload_nativeads_load")
                val nativeAdList = result as List<MediationAdItem>
                if (!nativeAdList.isEmpty()) {
                    AppLog.debug(
                        "MinusNativeAdLoadAndHandOutManager",
                        "preload native success, the size of nativeAds is : " + nativeAdList.size
                    )
                    // The stored counter is reset only when the preload returned ads.
                    com.bumptech.glide.PrefHelpers.putInt("wake_up_count_for_ad_preload", 0)
                    // The capacity is read once, before the adds, and used for the trim below.
                    val poolSize = NativeAdCachePool.corePoolSize
                    MethodRecorder.i(840)
                    AppLog.debug("NativeAdCachePool", "ADD_ADS START")
                    // The pool's map and queue are created on first use, so this branch can run
                    // before anything else has set them up.
                    if (NativeAdCachePool.adTimeMap == null) {
                        NativeAdCachePool.adTimeMap = LinkedHashMap()
                    }
                    if (NativeAdCachePool.adQueue == null) {
                        NativeAdCachePool.adQueue = ArrayList()
                    }

                    val currentTimeMillis = System.currentTimeMillis()
                    // All ads in one batch share one timestamp. Each is inserted at index 0, so
                    // the queue stays newest first and a batch ends up reversed. Example: queue
                    // [X] plus result [A, B] gives [B, A, X].
                    for (ad in nativeAdList) {
                        AppLog.debug(
                            "NativeAdCachePool",
                            "addAds: ad is " + ad
                                .nativeAd!!.getTitle() + ", time is " + currentTimeMillis
                        )
                        // The double-bang throws if an item has no nativeAd, and that aborts the
                        // rest of the batch.
                        ad
                            .nativeAd!!.tracked = true
                        NativeAdCachePool.adTimeMap!![ad] = currentTimeMillis
                        NativeAdCachePool.adQueue!!.add(0, ad)
                    }
                    AppLog.debug("NativeAdCachePool", "ADD_ADS END")
                    // Expired ads are removed before the size trim, so only live ads count toward
                    // capacity.
                    NativeAdCachePool.clearAdOfExpired()

                    // Remove ads out of capacity
                    MethodRecorder.i(842)
                    AppLog.debug("NativeAdCachePool", "REMOVE_AD_OF_OUT_SIZE START")
                    if (NativeAdCachePool.adQueue == null) {
                        AppLog.debug("NativeAdCachePool", "adQueue is null")
                    } else if (NativeAdCachePool.adQueue!!.size <= poolSize) {
                        AppLog.debug("NativeAdCachePool", "the size is in corePoolSize")
                    } else {
                        AppLog.debug("NativeAdCachePool", "removeAdOfOutSize the size is " + NativeAdCachePool.adQueue!!.size)
                        // The range end is read once, so the loop runs size minus poolSize times
                        // and each pass drops the last, oldest ad from both the queue and the time
                        // map. Example: poolSize 3 and size 5 remove the ads at index 4, then
                        // index 3.
                        for (i in poolSize until NativeAdCachePool.adQueue!!.size) {
                            NativeAdCachePool.adTimeMap!!.remove(NativeAdCachePool.adQueue!![NativeAdCachePool.adQueue!!.size - 1])
                            NativeAdCachePool.adQueue!!.removeAt(NativeAdCachePool.adQueue!!.size - 1)
                        }
                    }
                    AppLog.debug("NativeAdCachePool", "REMOVE_AD_OF_OUT_SIZE END")
                    MethodRecorder.o(842)
                    NativeAdCachePool.logPoolInfo("after addAds")
                    MethodRecorder.o(840)
                } else {
                    AppLog.debug(
                        "MinusNativeAdLoadAndHandOutManager",
                        "preload native success, the size of nativeAds is empty"
                    )
                }
                MethodRecorder.o(879)
            }
        }
    }
}
