/*
 * Base for ad caches that keep an ordered list of AdItems capped by limit; subclasses supply
 * loadAd and getTag. mergeAds deduplicates freshly loaded ads against the cache, rebuilds the
 * cache from the merged list and returns a slice for the caller. setLimit grows the cap, or
 * shrinks it and trims the cache to match. The companion computes the ad test code and the
 * experience id that go into ad load configs.
 */
package com.mi.globalminusscreen.ad

import android.os.Bundle
import android.text.TextUtils
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.service.track.TrackReporter
import com.miui.ixnefen.block.core.MethodRecorder
import java.util.LinkedList
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import app.remoteconfig.ConfigStore
import app.config2.RemoteConfigManager
import app.util5.AppLogger

abstract class MediationCache {
    val app: PAApplication = PAApplication.instance
    /**
     * Copy-on-write iterators see a snapshot, so logging and delivery are not disturbed by a
     * concurrent merge. setLimit may replace this list object rather than edit it.
     */
    var items = CopyOnWriteArrayList<AdItem>()
    /**
     * Cache cap. A value of 0 keeps mergeAds from storing anything.
     */
    var limit = 0

    abstract fun loadAd(request: AdRequest)
    abstract fun getTag(): String

    fun logCache(from: String) {
        // Nothing is logged unless debug output is on. Positions are printed starting from 1.
        if (!AppLogger.isDebugEnabled()) {
            return
        }
        AppLogger.debug(getTag(), "mediation cache on $from")
        AppLogger.debug(getTag(), "mediation cache current size:" + items.size)
        for ((i, item) in items.withIndex()) {
            AppLogger.debug(
                getTag(),
                "mediation cache: " + item.getTitle() + ", pos: " + i.plus(1)
            )
        }
    }

    fun mergeAds(newList: LinkedList<NativeAdHolder>, size: Int, filter: Boolean): List<AdItem> {
        if (newList.isEmpty()) {
            // With nothing new, the live cache list itself is returned, without trimming it to
            // size.
            return items
        }
        val adItemMap = LinkedHashMap<String, AdItem>()
        for (nativeAdInfo in newList) {
            val type = nativeAdInfo.getAdTypeName()
            if (TextUtils.isEmpty(type)) {
                continue
            }
            AppLogger.debug(
                getTag(),
                "saveAdToCache:" + nativeAdInfo.getAdTitle() + "\t" + nativeAdInfo.getIconUrl()
            )
            val item = AdItem().apply {
                nativeAd = nativeAdInfo
            }
            // New ads are keyed by title for ab/yd types or when filter is off, and by package
            // name otherwise. A later new ad with the same key replaces the earlier value but
            // keeps its position in the map.
            if (type!!.startsWith("ab") || type.startsWith("yd") || !filter) {
                adItemMap[item.getTitle()] = item
            } else {
                adItemMap[item.getPackageName()] = item
            }
        }
        for (item in items) {
            val type = item.getNativeAd()?.getAdTypeName()
            // && binds tighter than ||, so this matches the rule above, except that a null type is
            // keyed by package name while filtering.
            val key = if (type != null && type.startsWith("ab") || type != null && type.startsWith("yd") || !filter) {
                item.getTitle()
            } else {
                item.getPackageName()
            }
            // Old items whose key is empty or already taken by a new ad are dropped, so new ads
            // come first and win any conflict.
            if (key.isNullOrEmpty() || adItemMap.containsKey(key)) {
                continue
            }
            // 创建新的 AdItem 对象
            val newItem = AdItem().apply {
                nativeAd = item.getNativeAd()
            }
            adItemMap[key] = newItem
        }
        /**
         * 每次拿新的广告填充缓存和广告池
         */
        val adList = ArrayList<AdItem>()
        adList.addAll(adItemMap.values)
        // If nothing survived the merge, the cache is left untouched.
        if (adList.isEmpty()) {
            return adList
        }
        items.clear()
        // Example: 2 new ads plus 3 unique old ones, with limit 4 and size 3, store 4 items in the
        // cache and return 3.
        if (limit > 0) {
            items.addAll(
                adList.subList(
                    0, if (adList.size > limit) {
                            limit
                    } else {
                        adList.size
                    }
                )
            )
        }
        logCache("ad refresh")
        return adList.subList(0, if (adList.size > size) size else adList.size)
    }

    fun setLimit(limitSize: Int) {
        // Negative sizes are ignored. An equal or larger size only raises the cap, while a smaller
        // one trims the cache.
        if (limitSize < 0) {
            return
        }
        if (limitSize >= limit) {
            limit = limitSize
            return
        }
        if (limitSize == 0) {
            items.clear()
            limit = 0
            return
        }
        if (items.size <= limitSize) {
            limit = limitSize
            return
        }
        // Example: with limit 5, 4 items and setLimit(2), the first 2 items are kept.
        val subItems = items.subList(0, limitSize)
        items = CopyOnWriteArrayList(subItems)
        limit = limitSize
    }

    companion object {
        @JvmStatic
        fun getAdTestCode(): Int {
            MethodRecorder.i(11921)
            val adTestCode: Int = run {
                val preferences = RemoteConfigManager.getInstance()
                // The remote value wins over the local one; with neither set, the code is 1.
                if (preferences.hasRemoteValue("adtestcode")) {
                    MethodRecorder.o(11921)
                    preferences.remoteConfig.getLong("adtestcode").toInt()
                } else if (RemoteConfigManager.hasLocalValue("adtestcode")) {
                    MethodRecorder.o(11921)
                    RemoteConfigManager.getLocalLong("adtestcode").toInt()
                } else {
                    MethodRecorder.o(11921)
                    1
                }
            }
            // Codes 1 to 999 map to 1001 to 1999, so the default of 1 becomes 1001. Any other
            // value gives 0.
            return if (adTestCode > 0 && adTestCode <= 999) {
                adTestCode + 1000
            } else {
                0
            }
        }

        @JvmStatic
        fun generateExperienceId(): Int {
            val dayOfYearHour = TimeUnit.MILLISECONDS.toSeconds(
                ConfigStore.getInstance().getIntervalMillis()
            ).toInt()
            val version = ConfigStore.getInstance().getVersion()
            val pa_version = ConfigStore.getInstance().getPaVersionInfo().versionCode
            val gradeVersion = ConfigStore.getInstance().getGradeVersion()
            val regionCode = ConfigStore.getInstance().getRegionCode()
            // The fields are joined with a "0" digit between each pair. For example, grade 2, an
            // interval of 3600000 ms (3600 s), region 5, version 7 and pa version 9 give
            // "203600050709".
            val experienceId =
                "$gradeVersion" + "0" + dayOfYearHour + "0" + regionCode + "0" + version + "0" + pa_version
            // The full string is reported even when the parsed id ends up as 0.
            val bundle = Bundle()
            bundle.putString("widget_ad_experience_id", experienceId)
            TrackReporter.trackBundleEvent(
                bundle,
                "generate_mediaexp_ids"
            )
            // toInt throws for non-digits or for values beyond Int range, so the 12-digit example
            // above returns 0. A negative result also gives 0.
            return try {
                if (experienceId.isNotEmpty()) {
                    val parsed = experienceId.toInt()
                    if (parsed >= 0) parsed else 0
                } else 0
            }catch (e: Exception) {
                return 0
            }
        }
    }
}
