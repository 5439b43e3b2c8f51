/*
 * Base class for mediation ad caches. Subclasses supply a log tag and the loading. mergeAdsToCache
 * combines freshly loaded ads with the cached ones, removes duplicates by title or package name,
 * refills the cache up to maxCacheSize and returns a prefix of the merged list. setMaxCacheSize
 * changes the limit and trims the cache when it shrinks. The companion derives a test code and an
 * experience id from remote configuration.
 */
package com.mi.globalminusscreen.ad

import android.os.Bundle
import android.text.TextUtils
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.core.view.ViewUtils
import com.mi.globalminusscreen.service.track.TrackReporter
import com.miui.ixnefen.block.core.MethodRecorder
import app.config2.RemoteConfigManager
import app.remoteconfig.RemoteConfig
import util.AppLog
import java.util.LinkedList
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

abstract class BaseAdCacheManager {

    var cacheList: CopyOnWriteArrayList<MediationAdItem> = CopyOnWriteArrayList()

    /**
     * Starts at 0, which keeps the cache empty after each merge until setMaxCacheSize raises it.
     */
    private var maxCacheSize = 0

    protected val application = PAApplication.instance


    abstract fun getLogTag(): String

    abstract fun loadAd(request: AdRequest)

    /**
     * 合并新加载的广告与原缓存（按标题或包名去重），刷新缓存并返回至多retryAdCount个广告
     */
    fun mergeAdsToCache(retList: LinkedList<AdWrapper>,retryAdCount: Int, isAb: Boolean): List<MediationAdItem> {
        // With no new ads, the live cacheList itself is returned, not copied and not capped by
        // retryAdCount.
        if (retList.isEmpty()) {
            return cacheList
        }
        // Insertion order puts new ads ahead of cached ones. A duplicate key among new ads
        // replaces the value but keeps the position of its first occurrence.
        val adMap = LinkedHashMap<String?, MediationAdItem>()
        retList.forEach {
            val adType = it.getAdTypeName()
            if (TextUtils.isEmpty(adType)) {
                return@forEach
            }
            AppLog.debug(getLogTag(), "saveAdToCache:${it.getTitle()}\t${it.getIconUrl()}")
            val item = MediationAdItem().apply {
                this.setAd(it)
            }

            // Key rule: the title is used when isAb is false or the type starts with "ab" or "yd",
            // and the package name is used otherwise. A null key is kept for new ads, so all of
            // them collapse into one entry.
            val compareKey =if (adType!!.startsWith("ab") || adType.startsWith("yd") || !isAb) {
                item.getTitle() //按标题去重
            } else {
                item.getPackageName() //按包名去重
            }
            adMap[compareKey] = item
        }

        cacheList.forEach {
            val adType = it.nativeAd?.getAdTypeName()
            val compareKey =
                if (adType?.startsWith("ab") == true || adType?.startsWith("yd") == true || !isAb) {
                    it.getTitle() //按标题去重
                } else {
                    it.getPackageName() //按包名去重
                }

            // Cached ads with a null or empty key are dropped from the merge.
            if (compareKey.isNullOrEmpty()) {
                return@forEach
            }
            //参与本次结果合并,如有重复，用ad update的取代原缓存
            if (!adMap.containsKey(compareKey)) {
                val cacheItem = MediationAdItem().apply {
                    this.setAd(it.nativeAd)
                }
                adMap[compareKey] = cacheItem
            }
        }
        val listForCache = mutableListOf<MediationAdItem>().apply {
            addAll(adMap.values)
        }
        if (listForCache.isEmpty()) {
            //保留原来的
            return listForCache
        }

        //根据配置保留缓存
        cacheList.clear()
        // Example: 5 merged ads, a maxCacheSize of 3 and a retryAdCount of 2 leave the first 3 in
        // the cache and return the first 2.
        if (maxCacheSize>0) {
            val maxNum = listForCache.size.coerceAtMost(maxCacheSize)
            cacheList.addAll(listForCache.subList(0,maxNum))
        }

        logCache("ad refresh")

        //根据需求返回指定数目的
        val returnNum = listForCache.size.coerceAtMost(retryAdCount)
        // The returned list is a subList view of the local merged list.
        return listForCache.subList(0,returnNum)
    }

    /**
     * A negative value is ignored and a larger value is simply stored. A value of 0 empties the
     * cache. A smaller value replaces cacheList with a new list holding its first newMax ads.
     */
    fun setMaxCacheSize(newMax: Int) {
        if (newMax < 0) {
            return
        }

        if (newMax >= maxCacheSize) {
            maxCacheSize = newMax
            //扩大直接赋值
            return
        }

        if (newMax == 0) {
            cacheList.clear()
            maxCacheSize = newMax
            return
        } else if (cacheList.size>newMax) {
            //防止越界，读取错误
            val subList = cacheList.subList(0,newMax)
            cacheList = CopyOnWriteArrayList(subList)
        }

        maxCacheSize = newMax
    }

    fun logCache(label: String) {
        if (!AppLog.isDebugEnabled()) return

        AppLog.debug(getLogTag(),"mediation cache on $label")
        AppLog.debug(getLogTag(),"mediation cache current size:${cacheList.size}")
        for (i in 0 until cacheList.size) {
            AppLog.debug(getLogTag(),"mediation cache: ${cacheList[i].getTitle()}, pos: ${i + 1}")
        }
    }

    companion object {

        /**
         * Uses the remote value, then the local value, and falls back to 1. A value from 1 to 999
         * maps to value plus 1000 and any other value to 0, so the fallback gives 1001.
         */
        fun getAdTestCode(): Int {
            val tracker = ViewUtils.getConfigManager(11674)

            val expId: Int
            if (tracker.hasRemoteValue("adtestcode")) {
                expId = tracker.remoteConfig.getLong("adtestcode").toInt()
                MethodRecorder.o(11674)
            } else if (RemoteConfigManager.hasLocalValue("adtestcode")) {
                expId = RemoteConfigManager.getLocalLong("adtestcode").toInt()
                MethodRecorder.o(11674)
            } else {
                MethodRecorder.o(11674)
                expId = 1
            }

            return if (expId > 0 && expId <= 999) expId + 1000 else 0
        }

        /**
         * Joins the strategy id, the interval in seconds, the variant id, the cache interval and
         * the max cache size, putting "0" before each part after the first. It reports the string
         * and returns it as an Int. A parse failure or a negative result gives 0. Example: 1, 6,
         * 2, 3 and 4 give "106020304".
         */
        fun generateExperienceId(): Int {
            val oval = TimeUnit.MILLISECONDS.toSeconds(RemoteConfig.getInstance().getIntervalMillis()).toInt()
            val cacheOval = RemoteConfig.getInstance().getCacheInterval()
            val maxCacheSize = RemoteConfig.getInstance().getCacheConfig().maxCacheSize
            val strategyId = RemoteConfig.getInstance().getStrategyId()
            val expId = "$strategyId" + "0${oval}" + "0${RemoteConfig.getInstance().getVariantId()}" + "0${cacheOval}" + "0${maxCacheSize}"
            val bundle = Bundle()
            bundle.putString("widget_ad_experience_id", expId)
            TrackReporter.trackBundleEvent(bundle, "generate_mediaexp_ids")
            var result = 0
            try {
                if (!TextUtils.isEmpty(expId)) {
                    val parsed = Integer.parseInt(expId)
                    if (parsed >= 0) {
                        result = parsed
                    }
                }
            } catch (e: Exception) {
            }
            return result
        }

    }
}
