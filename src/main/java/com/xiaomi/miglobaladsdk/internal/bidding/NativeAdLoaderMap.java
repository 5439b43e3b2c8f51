/*
 * Caches ad loader wrappers in one concurrent map and rebuilds them from the current config list.
 * Loaders are keyed by DSP description, or by adapter class name when looked up by placement id.
 * updateConfigs compares the new configs with the previous list and clears the cache when they
 * differ. It then reuses or creates a loader per config and lists the descriptions that got none
 * in failedDsps. refreshAll calls refresh on every cached loader, whichever key it is stored
 * under.
 */
package com.xiaomi.miglobaladsdk.internal.bidding;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.miglobaladsdk.internal.adapter.NativeAdLoaderFactory;
import com.xiaomi.miglobaladsdk.internal.adapter.NativeAdWrapper;
import com.xiaomi.miglobaladsdk.internal.config.ConfigBean;
import com.xiaomi.miglobaladsdk.internal.review.AdReviewManager;

import app.util4.Logger2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告缓存管理，key为广告平台名称
 */
public class NativeAdLoaderMap {

    /**
     * 缓存广告平台加载对象
     */
    private final Map loaderCacheMap = new ConcurrentHashMap();

    /**
     * 加载广告失败的广告平台
     */
    private final List failedDsps = new ArrayList();
    /**
     * Holds the very list passed to the last updateConfigs call, so a caller that changes that
     * list also changes what the next call is compared against. It starts empty, so the first
     * non-empty call always counts as a change.
     */
    private List lastConfigs = new ArrayList();
    private final AdReviewManager reviewManager;

    public NativeAdLoaderMap(AdReviewManager reviewManager) {
        this.reviewManager = reviewManager;
    }

    /**
     * Compares position by position, using case-insensitive description and the ad type. A null
     * description in configs counts as different. Neither list nor any element may be null.
     */
    private boolean isSameConfig(List configs, List lastConfigs) {
        if (configs.size() != lastConfigs.size()) {
            return false;
        }
        for (int i = 0; i < lastConfigs.size(); i++) {
            ConfigBean c1 = (ConfigBean) configs.get(i);
            ConfigBean c2 = (ConfigBean) lastConfigs.get(i);
            // A null description in lastConfigs also makes equalsIgnoreCase return false, so it
            // counts as different.
            if (c1.description == null || !c1.description.equalsIgnoreCase(c2.description)
                    || c1.adType != c2.adType) {
                return false;
            }
        }
        return true;
    }

    /**
     * This uses the same lock as the puts in getLoaderForConfig and updateConfigs and the loop in
     * refreshAll, so a clear cannot run while refreshAll is iterating.
     */
    public void clearCache() {
        synchronized (loaderCacheMap) {
            loaderCacheMap.clear(); // 清空缓存
        }
    }

    /* Maps the ad type segment of the placement id to a Columbus adapter class. */
    public NativeAdWrapper getLoaderByPlacement(Context context, String placementId) {
        if (TextUtils.isEmpty(placementId)) {
            return null;
        }
        // The third dot-separated segment is the ad type, and more than three segments are
        // required. For example "a.b.2.c" gives type 2, the banner adapter. A non-numeric third
        // segment makes parseInt throw NumberFormatException, which is not caught here.
        String[] slots = placementId.split("\\.");
        if (slots == null || slots.length <= 3 || TextUtils.isEmpty(slots[2])) {
            return null;
        }
        String adapter = null;
        int adType = Integer.parseInt(slots[2]);
        if (adType == 1 || adType == 3 || adType == 4) {
            adapter = "com.xiaomi.mobileads.columbus.ColumbusNativeAdapter";
        } else if (adType == 2) {
            adapter = "com.xiaomi.mobileads.columbus.ColumbusBannerAdapter";
        } else if (adType == 17) {
            adapter = "com.xiaomi.mobileads.columbus.ColumbusInterstitialAdapter";
        }
        if (TextUtils.isEmpty(adapter)) {
            return null;
        }
        // The cache key is the adapter class name, so every placement with the same ad type shares
        // the loader created for the first placement id seen. These keys live in the same map as
        // description keys.
        if (loaderCacheMap != null && loaderCacheMap.containsKey(adapter)) {
            return (NativeAdWrapper) loaderCacheMap.get(adapter);
        }
        NativeAdWrapper loader = NativeAdLoaderFactory.getInstance().createAdsenseAd(context, placementId, adapter, reviewManager);
        if (loaderCacheMap != null) {
            loaderCacheMap.put(adapter, loader);
        }
        return loader;
    }

    /**
     * Requires a non-empty description and hasPrice(). A cached loader for the description is
     * reused; otherwise the factory builds one, and only a non-null result is cached.
     */
    public NativeAdWrapper getLoaderForConfig(Context context, ConfigBean configBean) {
        if (configBean == null || TextUtils.isEmpty(configBean.description) || !configBean.hasPrice()) {
            return null;
        }
        if (loaderCacheMap.containsKey(configBean.description)) {
            return (NativeAdWrapper) loaderCacheMap.get(configBean.description);
        }

        NativeAdWrapper nativeAdLoader = (NativeAdWrapper) NativeAdLoaderFactory.getInstance().createNativeAd(context, configBean, reviewManager);
        if (nativeAdLoader != null) {
            synchronized (loaderCacheMap) {
                loaderCacheMap.put(configBean.description, nativeAdLoader);
            }
        }
        return nativeAdLoader;
    }

    /**
     * Lookup only: it never creates a loader.
     */
    public NativeAdWrapper getCachedLoader(String description) {
        if (TextUtils.isEmpty(description)) {
            return null;
        }
        if (loaderCacheMap.containsKey(description)) {
            return (NativeAdWrapper) loaderCacheMap.get(description);
        }
        return null;
    }

    /**
     * configs and its elements must be non-null, since both the comparison and the loop
     * dereference them. The cache is cleared only on a change, so loaders survive identical config
     * lists.
     */
    public void updateConfigs(Context context, List configs) {
        if (!isSameConfig(configs, lastConfigs)) {
            lastConfigs = configs;
            clearCache();
        }
        failedDsps.clear();
        for (Iterator it = configs.iterator(); it.hasNext(); ) {
            ConfigBean configBean = (ConfigBean) it.next();
            NativeAdWrapper nativeAdLoader = getLoaderForConfig(context, configBean);
            if (!TextUtils.isEmpty(configBean.description) && nativeAdLoader != null) {
                synchronized (loaderCacheMap) {
                    loaderCacheMap.put(configBean.description, nativeAdLoader);
                }
            }
            // This covers configs skipped for an empty description or no price, so a null
            // description can end up in failedDsps.
            if (nativeAdLoader == null) {
                failedDsps.add(configBean.description);
            }
        }
        Logger2.logInfo("NativeAdLoaderMap", "mConfigBeans size: " + configs.size() + " ,mLoaderCacheMap size: " + loaderCacheMap.size());
    }

    /**
     * Returns the live list, which the next updateConfigs clears and refills.
     */
    public List getFailedDsps() {
        return failedDsps;
    }

    /**
     * The loop runs under the map lock, and loaders cached under adapter class names are refreshed
     * too.
     */
    public void refreshAll() {
        synchronized (loaderCacheMap) {
            for (Map.Entry entry : (Set<Map.Entry>) loaderCacheMap.entrySet()) {
                String key = (String) entry.getKey();
                NativeAdWrapper adLoader = (NativeAdWrapper) loaderCacheMap.get(key);
                if (adLoader != null) {
                    adLoader.refresh();
                }
            }
        }
    }
}
