/*
 * Base for a native ad cache that keeps up to cacheSize merged mediation items in cachedAds for
 * quick display; subclasses supply requestAd and logTag. mergeAds combines newly loaded holders
 * with the cached items and removes duplicates by key. It then refills the cache from the front of
 * the merged list and returns at most loadingSize items. trimCache changes the limit and cuts the
 * cache to fit it. The companion builds tracking and test identifiers from remote config values.
 */
package com.mi.globalminusscreen.ad

import android.os.Bundle
import android.text.TextUtils
import app.config.RemoteConfig
import app.config2.RemoteConfigManager
import com.mi.globalminusscreen.core.view.ViewUtils
import util.AppLog
import com.mi.selletec.ui.globalsearch.settings.LogUtils2
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.service.track.TrackReporter
import com.miui.ixnefen.block.core.MethodRecorder
import java.util.LinkedList
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

internal abstract class NativeAdCache {
    val application: PAApplication = PAApplication.instance
    /**
     * Current native size.
     *
     */
    protected var cacheSize = 0
    /**
     * Cached native ad items for quick show.
     *
     */
    var cachedAds = CopyOnWriteArrayList<MediationAdItem>()

    /**
     * Log the cached ad items.
     *
     */
    fun logCache(reason: String) {
        // Nothing is built when debug logging is off. Positions in the log start at 1.
        if (!AppLog.isDebugEnabled()) {
            return
        }
        AppLog.logDebug(logTag, "mediation cache on $reason")
        LogUtils2.logInfoWithCode(cachedAds.size, "mediation cache current size:", logTag)
        val cacheSize = cachedAds.size
        for (i in 0 until cacheSize) {
            AppLog.logDebug(logTag, "mediation cache: " + cachedAds[i].title + ", pos: " + (i + 1))
        }
    }

    /**
     * The key depends on the ad. Types starting with "ab" or "yd", and every ad when
     * adDuplicateRemoval is false, are keyed by title; all others by package name, so with removal
     * on, two ads from one package collapse into one. New ads are inserted before cached ones, so
     * they lead the merged result.
     */
    fun mergeAds(
        nativeAdList: LinkedList<NativeAdHolder>,
        loadingSize: Int, adDuplicateRemoval: Boolean
    ): List<MediationAdItem> {
        if (nativeAdList.isEmpty()) {
            // With no new ads, the live cachedAds list itself is returned, neither copied nor cut
            // to loadingSize.
            return cachedAds
        }

        val adList = LinkedHashMap<String, MediationAdItem>()
        for (nativeAd in nativeAdList) {
            val adTypeName = nativeAd.adTypeName
            // Holders with an empty type name are skipped.
            if (!TextUtils.isEmpty(adTypeName)) {
                AppLog.logDebug(
                    logTag,
                    "saveAdToCache:" + nativeAd.adTitle + "\t" + nativeAd.iconUrl
                )
                val adBean = MediationAdItem()
                adBean.setAdItem(nativeAd)
                if (!adTypeName!!.startsWith("ab") && !adTypeName.startsWith("yd")
                    && adDuplicateRemoval
                ) {
                    // A later new ad with the same key replaces the earlier value but keeps the
                    // earlier position, since LinkedHashMap keeps the order of first insertion.
                    adList[adBean.packageName] = adBean
                } else {
                    adList[adBean.title] = adBean
                }
            }
        }

        for (ad in cachedAds) {
            val adTypeName = ad.nativeAd?.adTypeName
            val key = if ((adTypeName != null && (adTypeName.startsWith("ab") || (adTypeName.startsWith("yd"))) || !adDuplicateRemoval)) {
                ad.title
            } else {
                ad.packageName
            }
            // A cached item loses to a new ad with the same key, and a cached item with an empty
            // key is dropped. Surviving cached items are re-wrapped in a fresh MediationAdItem.
            if (key.isNullOrEmpty() || adList.containsKey(key)) {
                continue
            }
            val mergeAd = MediationAdItem()
            mergeAd.setAdItem(ad.nativeAd)
            adList[key] = mergeAd
        }

        val result: List<MediationAdItem> = ArrayList(adList.values)
        // An empty merge returns without touching the existing cache.
        if (result.isEmpty()) {
            return result
        }
        cachedAds.clear()
        // cacheSize starts at 0, so the cache stays empty after a merge until trimCache raises it.
        // Example: 3 new ads and 2 distinct cached ads merge into 5. With cacheSize 4 the cache
        // keeps the first 4, and with loadingSize 2 the first 2 are returned.
        if (cacheSize > 0) {
            val addCount = if (result.size > cacheSize) cacheSize else result.size
            cachedAds.addAll(result.subList(0, addCount))
        }
        logCache("ad refresh")

        val loadCount = result.size.coerceAtMost(loadingSize)
        return result.subList(0, loadCount)
    }

    /**
     * Trim ads saved.
     *
     * @param newSize
     */
    fun trimCache(newSize: Int) {
        if (newSize < 0) {
            return
        }

        // Raising the limit adds no ads; the cache grows only on the next mergeAds.
        if (newSize >= cacheSize) {
            cacheSize = newSize
            return
        }

        if (newSize == 0) {
            cachedAds.clear()
            cacheSize = 0
            return
        }

        if (cachedAds.size <= newSize) {
            cacheSize = newSize
            return
        }

        // The front of the list is kept, where mergeAds puts new ads. Example: with 5 cached ads
        // and newSize 3, the first 3 remain.
        val newAdList = cachedAds.subList(0, newSize)
        cachedAds = CopyOnWriteArrayList(newAdList)
        cacheSize = newSize
    }

    abstract fun requestAd(request: AdRequest2)

    /**
     * Log tag.
     */
    abstract val logTag: String


    companion object {
        fun generateExperienceId(): Int {
            val cacheIdleTime =
                TimeUnit.MILLISECONDS.toSeconds(RemoteConfig.instance.cacheInterval)
                    .toInt()
            val sourceId = RemoteConfig.instance.adSourceId
            val exp = RemoteConfig.instance.experienceConfig.level
            val displayCount = RemoteConfig.instance.displayCount
            val exposureLimit = RemoteConfig.instance.exposureLimit
            // The five values are joined with "0" between them. Example: displayCount 3, a 60000
            // ms interval (60 s), exposureLimit 2, sourceId 1 and level 5 give "3060020105". That
            // exceeds Int.MAX_VALUE, so toInt throws and the method returns 0, but the tracked
            // event still carries the full string.
            val expId =
                displayCount.toString() + "0" + cacheIdleTime + "0" + exposureLimit + "0" + sourceId + "0" + exp
            val bundle = Bundle()
            bundle.putString("widget_ad_experience_id", expId)
            TrackReporter.trackBundleEvent(bundle, "generate_mediaexp_ids")
            try {
                if (!TextUtils.isEmpty(expId)) {
                    val id = expId.toInt()
                    // A negative parse result and a parse failure both fall through to 0.
                    if (id >= 0) {
                        return id
                    }
                }
            } catch (exp1: Exception) {
                // Ignored.
            }
            return 0
        }

        fun getAdTestCode(): Int {
            var testCode = 1
            val config = ViewUtils.getConfigManager(9169)
            // A remote value wins over a local one. With neither, the default 1 maps to 1001.
            if (config.hasRemoteValue("adtestcode")) {
                testCode = config.remoteConfig.getLong("adtestcode").toInt()
            } else if (RemoteConfigManager.hasLocalValue("adtestcode")) {
                testCode = RemoteConfigManager.getLocalLong("adtestcode").toInt()
            }
            MethodRecorder.o(9169)

            // Codes 1 to 999 become 1001 to 1999; zero, negative codes and codes of 1000 or more
            // return 0.
            if (testCode in 1..999) {
                return 1000 + testCode
            }

            return 0
        }

    }
}
