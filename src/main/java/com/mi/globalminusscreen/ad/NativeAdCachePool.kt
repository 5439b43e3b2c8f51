/*
 * Keeps one shared pool of cached native ads, with the time each was stored, and removes ads that
 * are too old. The init block sets the pool size and the ad lifetime from remote config, then
 * local config, then a default of 1. It turns the refresh count into hours of lifetime in
 * milliseconds. adQueue and adTimeMap start null, and nothing in this object creates them. While
 * either is null, clearAdOfExpired and logPoolInfo only log. clearAdOfExpired drops an ad from
 * both collections once its stored time plus keepAliveTime is earlier than now.
 */
package com.mi.globalminusscreen.ad

import app.util3.AppUtils
import logging.WidgetLog
import app.config2.RemoteConfigManager
import com.mi.globalminusscreen.service.track.TrackReporter
import com.miui.ixnefen.block.core.MethodRecorder
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd

object NativeAdCachePool {
    private const val TAG = "NativeAdCachePool"

    //缓存池大小
    @JvmField
    var corePoolSize: Int = 1

    //广告缓存有效时长 毫秒
    @JvmField
    var keepAliveTime = 1 * 60 * 60 * 1000.toLong()

    //缓存广告
    @JvmField
    var adQueue: ArrayList<MediationAdItem>? = null

    //广告时间和广告关联
    @JvmField
    var adTimeMap: LinkedHashMap<MediationAdItem, Long>? = null

    init {
        // The recorder obtained with an id is closed by MethodRecorder.o with the same id once the
        // value has been read.
        val cacheConfig = AppUtils.obtainRecorder(12768)
        // A remote value wins over a local one, and the Long is cut to Int.
        corePoolSize = if (cacheConfig.hasRemoteValue("native_cache_size")) {
            cacheConfig.remoteConfig
                .getLong("native_cache_size").toInt()
        } else if (RemoteConfigManager.hasLocalValue("native_cache_size")) {
            RemoteConfigManager.getLocalLong("native_cache_size").toInt()
        } else {
            1
        }
        MethodRecorder.o(12768)
        val refreshConfig = AppUtils.obtainRecorder(12769)
        val refreshTimes = if (refreshConfig.hasRemoteValue("preload_nativerefresh_times")) {
            refreshConfig.remoteConfig
                .getLong("preload_nativerefresh_times").toInt()
        } else if (RemoteConfigManager.hasLocalValue("preload_nativerefresh_times")) {
            RemoteConfigManager.getLocalLong("preload_nativerefresh_times").toInt()
        } else {
            1
        }
        MethodRecorder.o(12769)
        // The count is widened to Long before multiplying, so large hour counts cannot overflow
        // Int. For example, 2 gives 2*60*60*1000 = 7,200,000 ms, and a configured 0 turns expiry
        // off.
        keepAliveTime = refreshTimes.toLong() * 60 * 60 * 1000
        logPoolInfo("init")
    }

    fun clearAdOfExpired() {
        WidgetLog.debug(TAG, "CLEAR_AD_OF_EXPIRED START")
        // A zero lifetime means ads never expire, so nothing is removed.
        if (keepAliveTime == 0L) {
            WidgetLog.debug(TAG, "clearAdOfExpired keepAliveTime is 0L")
        } else if (adQueue != null && adTimeMap != null) {
            // Expired items are gathered first and removed afterwards, because removing from
            // adQueue inside its own forEach would break the iteration.
            val clearList = ArrayList<MediationAdItem>()
            adQueue?.forEach { adItem ->
                val time = adTimeMap?.get(adItem)
                // An item with no stored time gets 0, so it always counts as expired. With a
                // stored time of 1,000 and a lifetime of 3,600,000, the ad expires at 3,601,000.
                val adExpiredTime = if (time != null) time + keepAliveTime else 0L
                val now = System.currentTimeMillis()
                if (adExpiredTime < now) {
                    // Each queued item must have a nativeAd, because the !! throws if it is null.
                    WidgetLog.debug(TAG, "ad is expired: ${adItem.nativeAd!!.title}")
                    TrackReporter.trackEventByName("preload_native_ads_clear")
                    //已经过期的广告
                    clearList.add(adItem)
                }
            }
            // Each item is removed from both the map and the queue, so the two stay in step.
            clearList.forEach { adItem ->
                adTimeMap?.remove(adItem)
                adQueue?.remove(adItem)
            }
        } else {
            WidgetLog.debug(TAG, "adQueue is null or adMap is null")
        }
        WidgetLog.debug(TAG, "CLEAR_AD_OF_EXPIRED END")
    }


    fun logPoolInfo(string: String) {
        if (!WidgetLog.isDebugEnabled()) {
            return
        }
        WidgetLog.debug(TAG, "*********** NativeAdCachePoolInfo -- start ************")
        WidgetLog.debug(TAG, "the info when $string")
        WidgetLog.debug(TAG, "corePoolSize: $corePoolSize")
        WidgetLog.debug(TAG, "keepAliveTime: $keepAliveTime")
        if (adQueue != null && adTimeMap != null) {
            adQueue?.forEach { adItem ->
                val nativeAd = adItem.nativeAd!!
                WidgetLog.debug(TAG, "ad queue : ${nativeAd.title} -- time is ${adTimeMap?.get(adItem)}")
                // The price can only be read when the raw ad is the mediation SDK's INativeAd.
                if (nativeAd.rawAd is INativeAd) {
                    WidgetLog.debug(TAG, "price is ${(nativeAd.rawAd as INativeAd).adImpressValue.adValue.price}")
                } else {
                    WidgetLog.debug(TAG, "no price can not get")
                }
            }
            // The map is listed on its own, so entries missing from the queue still show.
            adTimeMap?.forEach { (item, _) ->
                WidgetLog.debug(TAG, "ad map : ${item.nativeAd!!.title}")
            }
        } else {
            WidgetLog.debug(TAG, "adQueue is null or adMap is null")
        }
        WidgetLog.debug(TAG, "*********** NativeAdCachePoolInfo -- end *************")
    }
}
