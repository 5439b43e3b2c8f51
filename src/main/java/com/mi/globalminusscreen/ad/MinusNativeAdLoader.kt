/*
 * Keeps the ads assigned to four card types and decides when to load more. When the recommend-apps
 * card is open, preloadAds takes one of two paths. Outside isInEvroVan it counts wake-ups and may
 * load a single launcher_wake ad. Inside isInEvroVan it sorts NativeAdCachePool's queue, assigns
 * cached ads to requested cards and posts CachedAdDispatchTask. If the cache does not cover the
 * requested cards, or the card is closed, a fresh on_entry load follows, but only inside
 * isInEvroVan. requestCard records each requested card and either answers from the assigned ad or
 * queues the callback for that task.
 */
package com.mi.globalminusscreen.ad

import android.text.TextUtils
import app.assistant.AssetTextReader
import app.assistant.TopCardDelegate
import app.ads.callback.DataCallback
import app.util4.Logger2
import app.util4.TaskExecutor
import app.config2.RemoteConfigManager
import com.bumptech.glide.PrefHelpers
import com.fasterxml.jackson.databind.LogAndPrefShortcuts
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.miui.ixnefen.block.core.MethodRecorder
import java.time.Duration
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.concurrent.CopyOnWriteArrayList

abstract class MinusNativeAdLoader {
    companion object {
        private const val TAG = "MinusNativeAdLoadAndHandOutManager"

        /**
         * Refilled in sorted order from the cache queue each time the cache path runs.
         */
        val loadedAds = ArrayList<MediationAdItem>()
        var appRecommendAd: MediationAdItem? = null
        var scrollRecommendAd: MediationAdItem? = null
        /**
         * REQUESTING blocks a second on_entry load. resetState only moves REQUESTED back to
         * UNREQUESTED.
         */
        var requestState =
            MinusNativeAdLoadAndHandOutManager.AdRequestState.UNREQUESTED

        /**
         * Each of these holds its card key after requestCard is called for it, and is empty
         * otherwise. preloadAds only fills or checks cards whose field equals the key.
         */
        var requestedAppRecommendCard = ""
        var requestedScrollCard = ""
        var requestedMediaCard = ""
        var requestedExperienceCard = ""
        /**
         * Set by NativeAdListener.onAdLoaded so that its style and revenue report is sent once;
         * cleared by resetState.
         */
        var isPreloading = false
        var mediaPromotionAd: MediationAdItem? = null
        var experienceAd: MediationAdItem? = null

        /**
         * Each entry is a one-key map from card key to callback, added by requestCard and drained
         * by CachedAdDispatchTask.
         */
        val pendingCallbacks = CopyOnWriteArrayList<HashMap<String, DataCallback>>()


        /**
         * Builds a request for the fixed tag id, with the remote nativeAdCount as the cache cap,
         * and hands it to MinusAdManager.loadAdData, which parks it until the SDK is initialized.
         */
        fun loadCustomAd(from: String, adNum: Int, dataCallback: DataCallback) {
            MethodRecorder.i(6389)
            MethodRecorder.i(6385)
            val maxCacheSize = RemoteConfigManager.getInstance().nativeAdCount
            MethodRecorder.o(6385)
            val adLoadRequest = MediationNativeAdRequest(
                "1.386.1.21",
                from,
                adNum,
                false,
                true,
                maxCacheSize = maxCacheSize,
                nativeAdListener = NativeAdListener(),
                callback = dataCallback,
            )
            MinusAdManager.loadAdData(adLoadRequest)
            MethodRecorder.o(6389)
        }


        fun preloadAds() {
            MethodRecorder.i(6383)
            MethodRecorder.i(6387)
            if (PrivacyConsent.needsPrivacyFlow()) {
                MethodRecorder.o(6387)
                MethodRecorder.o(6383)
                return
            }
            // When the card is closed, control skips both the wake and cache paths and goes
            // straight to the on_entry check below.
            val recommendAppsOpen = TopCardDelegate.isRecommendAppsOpen()
            val stateManager = AssetTextReader.stateManager
            if (recommendAppsOpen) {
                MethodRecorder.i(6388)
                AssetTextReader.init()
                // Set when a preload was started or the cache already holds every requested card
                var handled = false
                if (!stateManager.isInEvroVan) {
                    // Counts every call outside isInEvroVan. The threshold check below rereads the
                    // stored value, which already includes this wake.
                    val count = PrefHelpers.getInt("wake_up_count_for_ad_preload", 0)
                    PrefHelpers.putInt("wake_up_count_for_ad_preload", count + 1)
                    Logger2.debug(
                        TAG, "wake up by desk count: $count + 1"
                    )
                    MethodRecorder.i(6391)
                    val config = RemoteConfigManager.getInstance()
                    MethodRecorder.i(12766)
                    val colCount: Int
                    // The threshold comes from remote config, then local config, and otherwise
                    // defaults to 5. A value of -1 turns wake preloading off.
                    if (config.hasRemoteValue("native_merge_times")) {
                        colCount = config.remoteConfig.getLong("native_merge_times").toInt()
                        MethodRecorder.o(12766)
                    } else if (RemoteConfigManager.hasLocalValue("native_merge_times")) {
                        colCount = RemoteConfigManager.getLocalLong("native_merge_times").toInt()
                        MethodRecorder.o(12766)
                    } else {
                        MethodRecorder.o(12766)
                        colCount = 5
                    }
                    if (colCount == -1) {
                        Logger2.debug(
                            TAG, "not preload for nativeMergeTimes is $colCount"
                        )
                        MethodRecorder.o(6391)
                        MethodRecorder.o(6388)
                    } else {

                        val count = PrefHelpers.getInt("wake_up_count_for_ad_preload", 0)
                        Logger2.debug(
                            TAG, "isCanPreloadAd count is $count, and nativeMergeTimes is $colCount"
                        )
                        // With the default of 5, the fourth wake stores 4 and is skipped, while
                        // the fifth stores 5 and passes.
                        if (count < colCount) {
                            Logger2.debug(
                                TAG, "not preload for nativeMergeTimes is $count < $colCount"
                            )
                            MethodRecorder.o(6391)
                            MethodRecorder.o(6388)
                        } else {
                            MethodRecorder.i(12767)
                            val itemConfig = RemoteConfigManager.getInstance()
                            val itemCount: Int
                            // Maximum age in days of the last item click, taken from remote
                            // config, then local config, and otherwise 7.
                            if (itemConfig.hasRemoteValue("item_click_times")) {
                                itemCount = itemConfig.remoteConfig.getLong("item_click_times").toInt()
                                MethodRecorder.o(12767)
                            } else if (RemoteConfigManager.hasLocalValue("item_click_times")) {
                                itemCount = RemoteConfigManager.getLocalLong("item_click_times").toInt()
                                MethodRecorder.o(12767)
                            } else {
                                MethodRecorder.o(12767)
                                itemCount = 7
                            }

                            // With no stored click the time is epoch zero, so days comes out far
                            // above the limit and the preload is skipped.
                            val lastTime = PrefHelpers.getLong(
                                "last_time_item_click_for_ad_preload", 0L
                            )
                            MethodRecorder.i(6392)
                            // Whole days between the last click and now, in the device zone. For
                            // example, a click 8 days ago gives 8, which exceeds the default of 7
                            // and skips the preload, while 7 days still preloads.
                            val days = Duration.between(
                                ZonedDateTime.ofInstant(
                                    Instant.ofEpochMilli(lastTime), ZoneId.systemDefault()
                                ), ZonedDateTime.ofInstant(
                                    Instant.ofEpochMilli(System.currentTimeMillis()),
                                    ZoneId.systemDefault()
                                )
                            )
                                .toDays()
                            MethodRecorder.o(6392)
                            Logger2.debug(
                                TAG, "isCanPreloadAd days is $days, and itemClickTime is $itemCount"
                            )
                            if (days > itemCount) {
                                Logger2.debug(
                                    TAG, "not preload days is $days > $itemCount"
                                )
                                MethodRecorder.o(6391)
                                MethodRecorder.o(6388)
                            } else {
                                Logger2.debug(TAG, "isCanPreloadAd")
                                MethodRecorder.o(6391)
                                // Loads one ad for launcher_wake. Starting this preload counts as
                                // handled.
                                loadCustomAd(
                                    "launcher_wake",
                                    1,
                                    AdLoadCallback2(2)
                                )
                                MethodRecorder.o(6388)
                                handled = true
                            }
                        }
                    }
                } else {
                    MethodRecorder.i(6343)
                    Logger2.debug("NativeAdCachePool", "GET_ADS")
                    // Expired entries are dropped before sorting, so they are never assigned to
                    // cards.
                    NativeAdCachePool.clearAdOfExpired()
                    val adList = NativeAdCachePool.adQueue
                    if (adList != null) {
                        val comparator = AdPriceComparator()
                        // Sorts in place: lowest price first, then earliest cache time.
                        adList.sortWith(Comparator { first, second -> comparator(first, second) })
                    }
                    NativeAdCachePool.logPoolInfo("before getAds")
                    val cachedAds = NativeAdCachePool.adQueue
                    MethodRecorder.o(6343)
                    if (cachedAds != null && cachedAds.isNotEmpty()) {
                        if (Logger2.isDebugEnabled()) {
                            LogAndPrefShortcuts.p(cachedAds.size, "load nativeAd by cache and list is : ", TAG)
                        }
                        loadedAds.clear()
                        // Every cached ad is copied into loadedAds. The first goes to the
                        // recommend card if that card is requested and empty, and the next one to
                        // the scroll card. With both cards requested and empty, ads A, B, C give
                        // recommend A and scroll B.
                        for (ad in cachedAds) {
                            loadedAds.add(ad)
                            if (requestedAppRecommendCard == "app_recommend_card" && appRecommendAd == null) {
                                appRecommendAd = ad
                                continue
                            }
                            if (requestedScrollCard == "app_recommend_scroll_card" && scrollRecommendAd == null) {
                                scrollRecommendAd = ad
                            }
                        }
                        MethodRecorder.i(6393)
                        // Queued callbacks are served through TaskExecutor with whatever ads are
                        // assigned at that point, null ones included.
                        TaskExecutor.post(CachedAdDispatchTask())
                        MethodRecorder.o(6393)

                        //判断缓存池中是否缓存有用户所需的卡片，没有即触发广告请求
                        var needLoad = false
                        MethodRecorder.i(6390)
                        // Media and experience ads are never filled from the cache here.
                        // Requesting either card while its ad is still null therefore always
                        // forces a fresh load.
                        if (requestedScrollCard == "app_recommend_scroll_card" && scrollRecommendAd == null || requestedAppRecommendCard == "app_recommend_card" && appRecommendAd == null || requestedMediaCard == "media_promotion_card" && mediaPromotionAd == null || requestedExperienceCard == "experience_card" && experienceAd == null) {
                            needLoad = true
                        }
                        MethodRecorder.o(6390)
                        handled = !needLoad
                        MethodRecorder.o(6388)
                    } else {
                        Logger2.debug(TAG, "load nativeAd by cache and list is empty")
                        MethodRecorder.o(6388)
                    }
                }
                // When handled is false, the code below still loads only if stateManager is in
                // isInEvroVan.
                if (handled) {
                    Logger2.debug(
                        TAG, "initMinusNativeAd loadNativeAdWithCache"
                    )
                    MethodRecorder.o(6387)
                    MethodRecorder.o(6383)
                    return
                }
            }
            AssetTextReader.init()
            // Outside isInEvroVan no on_entry load happens, whatever the wake path decided.
            if (!stateManager.isInEvroVan) {
                Logger2.debug(TAG, "Not in minus, return")
                MethodRecorder.o(6387)
                MethodRecorder.o(6383)
                return
            }

            if (Logger2.isDebugEnabled()) {
                Logger2.debug(TAG, "loadCustomAd: on_entry")
            }
            // Only one on_entry request runs at a time; while REQUESTING, further calls just log.
            if (requestState == MinusNativeAdLoadAndHandOutManager.AdRequestState.REQUESTING) {
                Logger2.debug(TAG, "ad requesting")
            } else {
                requestState = MinusNativeAdLoadAndHandOutManager.AdRequestState.REQUESTING
                MethodRecorder.i(6385)
                // Here nativeAdCount is the number of ads to load; loadCustomAd also uses it as
                // the cache cap.
                val adNum = RemoteConfigManager.getInstance().nativeAdCount
                MethodRecorder.o(6385)
                loadCustomAd(
                    "on_entry", adNum, AdLoadCallback2(1)
                )
            }
            MethodRecorder.o(6387)
            MethodRecorder.o(6383)
        }


        fun onIdle() {
            MethodRecorder.i(6396)
            MethodRecorder.o(6396)
        }

        /**
         * Clears the requested cards and the report flag, but keeps the assigned ads and pending
         * callbacks. A REQUESTING state is left unchanged.
         */
        fun resetState() {
            MethodRecorder.i(6386)
            if (requestState == MinusNativeAdLoadAndHandOutManager.AdRequestState.REQUESTED) {
                requestState = MinusNativeAdLoadAndHandOutManager.AdRequestState.UNREQUESTED
            }
            isPreloading = false
            requestedScrollCard = ""
            requestedMediaCard = ""
            requestedExperienceCard = ""
            requestedAppRecommendCard = ""
            MethodRecorder.o(6386)
        }

        fun requestCard(card: String?, callback: DataCallback) {
            MethodRecorder.i(6384)
            // A null or empty card name is answered with null at once and never queued.
            if (TextUtils.isEmpty(card)) {
                callback.onData(null)
                MethodRecorder.o(6384)
                return
            }
            // A known card is marked as requested and served at once if its ad is already
            // assigned. Unknown names skip the marking and go straight to the queue.
            when (card) {
                "app_recommend_card" -> {
                    requestedAppRecommendCard = "app_recommend_card"
                    if (appRecommendAd != null) {
                        callback.onData(appRecommendAd)
                        MethodRecorder.o(6384)
                        return
                    }
                }

                "media_promotion_card" -> {
                    requestedMediaCard = "media_promotion_card"
                    if (mediaPromotionAd != null) {
                        callback.onData(mediaPromotionAd)
                        MethodRecorder.o(6384)
                        return
                    }
                }

                "app_recommend_scroll_card" -> {
                    requestedScrollCard = "app_recommend_scroll_card"
                    if (scrollRecommendAd != null) {
                        callback.onData(scrollRecommendAd)
                        MethodRecorder.o(6384)
                        return
                    }
                }

                "experience_card" -> {
                    requestedExperienceCard = "experience_card"
                    if (experienceAd != null) {
                        callback.onData(experienceAd)
                        MethodRecorder.o(6384)
                        return
                    }
                }
            }

            // Served once the cached ads have been handed out
            val dispatchData = HashMap<String, DataCallback>()
            dispatchData[card!!] = callback
            // addIfAbsent compares maps by content, so a map equal to one already queued is not
            // added again.
            pendingCallbacks.addIfAbsent(dispatchData)
            MethodRecorder.o(6384)
        }
    }
}
