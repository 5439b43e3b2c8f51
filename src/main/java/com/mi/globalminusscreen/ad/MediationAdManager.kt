/*
 * Base for ad managers that keep a capped cache of MediationAdItem. Subclasses implement
 * requestAds and set the cache size from each request. mergeAds deduplicates new ads against the
 * cache, refills the cache and returns the request's share. The companion builds the experiment id
 * and test code sent with each load.
 */
package com.mi.globalminusscreen.ad

import android.os.Bundle
import android.text.TextUtils
import app.ads.callback.NativeAdCallback
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.service.track.TrackReporter
import com.miui.ixnefen.block.core.MethodRecorder
import app.config2.RemoteConfigManager
import app.util3.AppUtils
import app.util4.Logger2
import java.util.LinkedList
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/**管理并保存广告及缓存池的父类*/
abstract class MediationAdManager {
    val application: PAApplication = PAApplication.instance
    private var cacheSize: Int = 0
    /**
     * setCacheSize replaces this with a new list when it shrinks the cache. References taken
     * before a shrink still point at the old list.
     */
    var cachedAds: CopyOnWriteArrayList<MediationAdItem> = CopyOnWriteArrayList()

    abstract val logTag: String
    abstract fun requestAds(request: AdRequest2)

    /** The ad listener of the request this reused loader serves now. */
    var nativeAdListener: NativeAdCallback? = null

    fun updateNativeAdListener(listener: NativeAdCallback?) {
        nativeAdListener = listener
    }

    /**
     * Negative sizes are ignored, and growing only records the new limit. A size of 0 empties the
     * cache, and a smaller positive size keeps the first size ads. Example: with 5 cached ads,
     * size 3 keeps the first 3.
     */
    fun setCacheSize(size: Int) {
        if (size < 0) return
        if (size >= cacheSize) {
            cacheSize = size
        } else if (size == 0) {
            cachedAds.clear()
            cacheSize = size
        } else if (cachedAds.size <= size) {
            cacheSize = size
        } else {
            cachedAds = CopyOnWriteArrayList(cachedAds.subList(0, size))
            cacheSize = size
        }
    }

    /**
     * Merge new ads into the cache, and generate the request result.
     *
     * @param requestResult The ad requested
     * @param maxCount The maximum number of ads to be returned for the request
     * @param reverse `true` to key ads whose type does not start with "ab" or "yd" by package name
     * instead of by title
     * @return The ad result containing ads requested
     */
    fun mergeAds(
        requestResult: LinkedList<NativeAdWrapper>, maxCount: Int,
        reverse: Boolean
    ): List<MediationAdItem> {
        val result: List<MediationAdItem>
        // With no new ads, the live cache list itself is returned, not trimmed to maxCount.
        if (requestResult.isEmpty()) {
            result = this.cachedAds
        } else {
            // LinkedHashMap keeps insertion order. A later new ad with an existing key replaces
            // the value but keeps the first position.
            val uniqueCache: HashMap<String, MediationAdItem> = LinkedHashMap()
            for (ad in requestResult) {
                val adType = ad.adTypeName
                // New ads without a type name are dropped.
                if (!TextUtils.isEmpty(adType)) {
                    Logger2.debug(logTag, "saveAdToCache:" + ad.title + "\t" + ad.iconUrl)
                    val item: MediationAdItem = MediationAdItem()
                    item.setMediationAd(ad)
                    if (!adType!!.startsWith("ab") && !adType.startsWith("yd") && reverse) {
                        uniqueCache[item.packageName] = item
                    } else {
                        uniqueCache[item.title] = item
                    }
                }
            }

            val iterator: MutableIterator<MediationAdItem> =
                this.cachedAds.iterator()
            while (iterator.hasNext()) {
                val cache: MediationAdItem = iterator.next()
                val adType = cache.nativeAd?.adTypeName
                val key: String?
                if ((adType != null && adType.startsWith("ab"))
                    || (adType != null && adType.startsWith("yd"))
                    || !reverse
                ) {
                    key = cache.title
                } else {
                    key = cache.packageName
                }
                // Cached ads are added after the new ones, and only under keys not yet taken. A
                // new ad therefore wins over a cached one with the same key, and cached ads with
                // an empty or null key are dropped.
                if (!(key == null || key.length == 0) && !uniqueCache.containsKey(key)) {
                    val item: MediationAdItem = MediationAdItem()
                    item.setMediationAd(cache.nativeAd)
                    uniqueCache[key] = item
                }
            }
            val adItems: MutableList<MediationAdItem> = ArrayList()
            adItems.addAll(uniqueCache.values)
            // This is reached only when every ad was dropped, and the cache is then left
            // untouched.
            if (adItems.isEmpty()) {
                result = adItems
            } else {
                // Example: new [A, B], cache [B2, C] where B2 shares B's key, cacheSize 2 and
                // maxCount 1. The merged list is [A, B, C], the cache becomes [A, B] and the
                // result is [A]. With cacheSize 0 the cache stays empty.
                cachedAds.clear()
                if (this.cacheSize > 0) {
                    cachedAds.addAll(
                        adItems.subList(
                            0, adItems.size.coerceAtMost(this.cacheSize)
                        )
                    )
                }
                logCache("ad refresh")
                // The result is a subList view of adItems.
                result = adItems.subList(
                    0,
                    adItems.size.coerceAtMost(maxCount)
                )
            }
        }

        return result
    }

    fun logCache(event: String?) {
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(this.logTag, "mediation cache on $event")
            com.fasterxml.jackson.databind.LogAndPrefShortcuts.p(
                this.cachedAds.size, "mediation cache current size:",
                this.logTag
            )
            // Positions are logged starting at 1.
            var i = 0
            val size = this.cachedAds.size
            while (i < size) {
                Logger2.debug(this.logTag, "mediation cache: " + cachedAds[i].title + ", pos: " + (i + 1))
                i++
            }
        }
    }

    companion object {
        val experienceId: Int
            /**实验Id*/
            get() {
                // The id joins these fields with 0 between them: switch, timeout in whole seconds,
                // ad count, native style and ad flag. Example: 1, 3000 ms, 2, 1 and 0 give
                // "103020100". The string is recomputed and tracked on every read.
                val timeOut: Int = TimeUnit.MILLISECONDS.toSeconds(
                    RemoteConfigManager.getInstance().getWaitingTimeMillis()
                ).toInt()
                val adStyle = RemoteConfigManager.getInstance().getNativeStyle()
                val adFlag = RemoteConfigManager.getInstance().obtainRecommendConfigBean().adFlag
                val ids = (RemoteConfigManager.getInstance().obtainSwitch().toString() + "0" + timeOut + "0"
                        + RemoteConfigManager.getInstance().getNativeAdCount() + "0" + adStyle +
                        "0" + adFlag )
                val bundle = Bundle()
                bundle.putString("widget_ad_experience_id", ids)
                TrackReporter.trackBundleEvent(bundle, "generate_mediaexp_ids")
                // A non-numeric string, or one outside the Int range, throws and yields 0; a
                // negative value also yields 0.
                try {
                    if (!TextUtils.isEmpty(ids)) {
                        val id = ids.toInt()
                        if (id >= 0) {
                            return id
                        }
                    }
                } catch (ignore: Exception) {
                }
                return 0
            }


        val adTestCode: Int
            /**测试Code*/
            //获取adtestcode配置，取值0-999，并把值加1000，客户端组装为1xxx(首位置1，实验定义)，然后在请求广告时传入sdk
            get() {
                var testCodeConfig: Int
                val config = AppUtils.obtainRecorder(12770)
                // The remote value is used first, then the local one, and otherwise 1.
                if (config.hasRemoteValue("adtestcode")) {
                    testCodeConfig = config.remoteConfig
                        .getLong("adtestcode").toInt()
                } else {
                    testCodeConfig =
                        if (RemoteConfigManager.hasLocalValue("adtestcode")) RemoteConfigManager.getLocalLong(
                            "adtestcode"
                        ).toInt() else 1
                }
                MethodRecorder.o(12770)
                // The default of 1 gives 1001, while 0, negatives and values over 999 give 0.
                if (testCodeConfig > 0 && testCodeConfig <= 999) {
                    testCodeConfig = testCodeConfig + 1000
                } else {
                    testCodeConfig = 0
                }
                return testCodeConfig
            }
    }
}
