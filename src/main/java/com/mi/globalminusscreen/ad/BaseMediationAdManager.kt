/*
 * Base for mediation ad managers. It keeps a copy-on-write cache of CachedAd entries capped by
 * cacheLimit and merges newly loaded AdCards into that cache. Subclasses supply loadAd and the log
 * tag used on every debug line. cacheLimit starts at 0, so each non-empty merge empties the cache
 * until setCacheLimit raises the limit. The companion derives an ad test code and a media
 * experiment id from RemoteConfigManager values.
 */
package com.mi.globalminusscreen.ad

import android.os.Bundle
import android.text.TextUtils
import logging.Logger
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.service.track.TrackReporter
import com.miui.ixnefen.block.core.MethodRecorder
import app.config2.RemoteConfigManager
import java.util.LinkedList
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

abstract class BaseMediationAdManager {
    /**
     * 缓存
     */
    protected var cachedAds = CopyOnWriteArrayList<CachedAd>()

    protected val application: PAApplication = PAApplication.instance

    private var cacheLimit = 0

    /**
     * Negative limits are ignored, and raising the limit only records it. Lowering it keeps the
     * first limit entries: with 5 cached ads and limit 3, entries 0 to 2 remain. A limit of 0
     * clears the cache.
     */
    fun setCacheLimit(limit: Int) {
        if (limit < 0) return
        if (limit >= cacheLimit) {
            cacheLimit = limit
            return
        }
        if (limit == 0) {
            cachedAds.clear()
            cacheLimit = limit
            return
        }

        if (cachedAds.size <= limit) {
            cacheLimit = limit
            return
        }
        // The entries are copied out of the subList before the cache is replaced, so the new cache
        // is not a view of the old list.
        val sortedAds = ArrayList(cachedAds.subList(0, limit))

        cachedAds = CopyOnWriteArrayList(sortedAds)
        cacheLimit = limit
    }

    companion object {
        fun getAdTestCode(): Int {
            MethodRecorder.i(13090)

            val config = RemoteConfigManager.getInstance()
            // The remote value wins over the local one, and the default is 1 when neither exists.
            val code = if (config.hasRemoteValue("adtestcode")) {
                    config.remoteConfig.getLong("adtestcode").toInt()
            } else if (RemoteConfigManager.hasLocalValue("adtestcode")) {
                    RemoteConfigManager.getLocalLong("adtestcode").toInt()
            } else 1

            MethodRecorder.o(13090)
            // Codes 1 to 999 map to 1001 to 1999, so the default of 1 gives 1001. Zero, negative
            // values and values of 1000 or more give 0.
            return if (code in 1..999) code + 1000 else 0
        }

        /**
         * 由各配置值拼接成媒体实验ID，并上报
         */
        fun generateExperienceId(): Int {
            val curTime = TimeUnit.MILLISECONDS.toSeconds(RemoteConfigManager.getInstance().getCurTime()).toInt()
            val isRealTime = RemoteConfigManager.getInstance().getRealTimeFlag()
            val googleGoalIndex = RemoteConfigManager.getInstance().getGoogleGoal().index
            val prefillTestCode = RemoteConfigManager.getInstance().getPrefillTestCode()
            val startupTag = RemoteConfigManager.getInstance().getStartupTag()
            // The parts are joined with a literal 0 between each pair. Example: prefillTestCode 5,
            // curTime 12, startupTag 3, isRealTime 1 and goal index 2 give "5012030102".
            val id = "${prefillTestCode}0$curTime" +
                    "0$startupTag" +
                    "0$isRealTime" +
                    "0$googleGoalIndex"
            val bundle = Bundle().apply {
                putString("widget_ad_experience_id", id)
            }
            // The full string id is reported even when it cannot become an Int.
            TrackReporter.trackBundleEvent(bundle, "generate_mediaexp_ids")
            // The result is 0 when the id is negative, holds non-digits or exceeds Int range. The
            // example above, 5012030102, is over 2147483647, so toInt throws and the method
            // returns 0.
            val idInt = try {
                if (!TextUtils.isEmpty(id)) {
                    id.toInt().let {
                        if (it >= 0) {
                            it
                        } else 0
                    }
                } else 0
            } catch (e: Exception) {
                0
            }
            return idInt
        }
    }

    /**
     * Merges ads with the existing cache, new ads first, removes duplicates by key and returns at
     * most limit of them. The key is the package name when isUseCache is true and the type name
     * ends in neither ab nor yd; otherwise it is the title. Example: cacheLimit 3, limit 2, new
     * [A, B] and cached [C, A2] where A2 shares A's key give merged [A, B, C], cache [A, B, C] and
     * result [A, B].
     */
    fun saveAdsToCache(
        ads: LinkedList<AdCard>,
        limit: Int,
        isUseCache: Boolean
    ): List<CachedAd> {
        // Empty input returns the live cache list itself and changes nothing.
        if (ads.isEmpty()) return cachedAds
        val adsMap = LinkedHashMap<String, CachedAd>()
        for (adCard in ads) {
            val mediaParamStr = adCard.getAdTypeName()
            // Cards with no type name are skipped entirely.
            if (TextUtils.isEmpty(mediaParamStr)) continue
            Logger.debug(
                getLogTag(),
                "saveAdToCache:" + adCard.getAdTitle() + "\t" + adCard.getAdPackageName()
            )
            val ad = CachedAd()
            ad.bindNativeAd(adCard)
            if (!mediaParamStr!!.endsWith("ab") && !mediaParamStr.endsWith("yd") && isUseCache) {
                // A later card with the same key replaces the earlier value but keeps the first
                // card's position in insertion order.
                adsMap[ad.getPackageName()] = ad
            } else {
                adsMap[ad.getTitle()] = ad
            }
        }
        for (cachedAd in cachedAds) {
            val nativeAd = cachedAd.getNativeAd()
            val mediaParamStr = nativeAd?.getAdTypeName()
            val key: String? = if (mediaParamStr != null && mediaParamStr.endsWith("ab") ||
                (mediaParamStr != null && mediaParamStr.endsWith("yd")) || !isUseCache
            ) {
                cachedAd.getTitle()
            } else {
                cachedAd.getPackageName()
            }

            // A cached entry is dropped when a new ad has the same key, or when its own key is
            // null or empty.
            if (key.isNullOrEmpty() || adsMap.containsKey(key)) continue

            // Each remaining cached ad is rebound into a fresh CachedAd.
            val newAd = CachedAd()
            newAd.bindNativeAd(cachedAd.getNativeAd())
            adsMap[key] = newAd
        }
        val newCachedAds: MutableList<CachedAd> = ArrayList()
        newCachedAds.addAll(adsMap.values)

        // If nothing remained, the cache is left as it was.
        if (newCachedAds.isEmpty()) return newCachedAds
        cachedAds.clear()
        // With cacheLimit 0 the cache stays empty after the clear.
        if (cacheLimit > 0) {
            cachedAds.addAll(
                newCachedAds.subList(
                    0,
                    if (newCachedAds.size > cacheLimit) cacheLimit else newCachedAds.size
                )
            )
        }
        logCacheState("ad refresh")

        val size = newCachedAds.size
        // The result is a subList view of the full merged list, so it can include ads that
        // cacheLimit cut from the cache.
        val adResult = newCachedAds.subList(0, if (size > limit) limit else size)
        return adResult
    }

    abstract fun loadAd(adRequest: AdRequest)

    /**
     * This tag is used on every debug line in this class.
     */
    abstract fun getLogTag(): String

    fun logCacheState(action: String) {
        if (!Logger.isDebugEnabled()) return
        Logger.debug(
            getLogTag(),
            "mediation cache on $action"
        )
        Logger.debug(
            getLogTag(),
            "mediation cache current size:" + cachedAds.size
        )
        for (i in cachedAds.indices) {
            // Positions are logged from 1, in cache order.
            Logger.debug(
                getLogTag(),
                "mediation cache: " + cachedAds[i].getTitle() + ", pos: " + (i + 1)
            )
        }
    }
}
