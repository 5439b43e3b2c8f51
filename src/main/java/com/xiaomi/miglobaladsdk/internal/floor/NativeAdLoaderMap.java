/*
 * Caches native ad loaders in one map, keyed by ad item name or, for adsense buckets, by adapter
 * class name. updateConfigs compares the incoming item list with the stored one by name and group,
 * in order. If they differ it empties the cache, then reuses or builds a loader per item through
 * the factory and records items that got none in failedNames. Writes to the concurrent map are
 * mostly also wrapped in synchronized blocks on the map itself.
 */
package com.xiaomi.miglobaladsdk.internal.floor;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.miglobaladsdk.internal.config.AdItem;
import com.xiaomi.miglobaladsdk.loader.NativeAdLoader;
import com.xiaomi.miglobaladsdk.loader.NativeAdLoaderFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.util4.Logger2;

public class NativeAdLoaderMap {
    /**
     * Holds two kinds of keys side by side: ad item names from updateConfigs and
     * getOrCreateLoader, and Columbus adapter class names from getLoaderForType.
     */
    private final Map<String, NativeAdLoader> loaderCacheMap = new ConcurrentHashMap();
    /**
     * Rebuilt on every updateConfigs call; getFailedNames hands out this same list, so callers see
     * later changes to it.
     */
    private final List<String> failedNames = new ArrayList();
    private List<AdItem> configBeans = new ArrayList<>();

    /**
     * Order-sensitive, case-insensitive match on name and group. For example, [A/g1, B/g2] against
     * [B/g2, A/g1] is unequal, and so is any new item with a null name or group; either result
     * forces a cache reset.
     */
    private boolean configsEqual(List<AdItem> newList, List<AdItem> oldList) {
        if (newList.size() != oldList.size()) {
            return false;
        }
        for (int i = 0; i < oldList.size(); i++) {
            AdItem newBean = newList.get(i);
            AdItem oldBean = oldList.get(i);
            if (newBean.name == null || newBean.group == null
                    || !newBean.name.equalsIgnoreCase(oldBean.name)
                    || !newBean.group.equalsIgnoreCase(oldBean.group)) {
                return false;
            }
        }
        return true;
    }

    public List<String> getFailedNames() {
        return this.failedNames;
    }

    /**
     * Calls release on every cached loader but leaves the entries in the map; use clearLoaders to
     * drop them.
     */
    public void releaseLoaders() {
        synchronized (this.loaderCacheMap) {
            for (Map.Entry<String, NativeAdLoader> entry : this.loaderCacheMap.entrySet()) {
                String key = entry.getKey();
                NativeAdLoader loader = this.loaderCacheMap.get(key);
                if (loader != null) {
                    loader.release();
                }
            }
        }
    }

    public void updateConfigs(Context context, List<AdItem> beans) {
        if (!configsEqual(beans, this.configBeans)) {
            this.configBeans = beans;
            synchronized (this.loaderCacheMap) {
                this.loaderCacheMap.clear();
            }
        }
        // Reset here so the list only reflects the items in this call.
        this.failedNames.clear();
        for (AdItem bean : beans) {
            // Disabled or nameless items and items the factory rejects yield null. A loader that
            // already exists under the same name is reused rather than rebuilt.
            NativeAdLoader loader = getOrCreateLoader(context, bean);
            if (!TextUtils.isEmpty(bean.name) && loader != null) {
                synchronized (this.loaderCacheMap) {
                    this.loaderCacheMap.put(bean.name, loader);
                }
            }
            if (loader == null) {
                // The recorded name may be null or empty when the item had none.
                this.failedNames.add(bean.name);
            }
        }
        Logger2.info("NativeAdLoaderMap", "mConfigBeans size: " + beans.size() + " ,mLoaderCacheMap size: " + this.loaderCacheMap.size());
    }

    /**
     * A cached entry under the name wins over every other field of the item. Null results are not
     * cached, so a later call retries the factory.
     */
    public NativeAdLoader getOrCreateLoader(Context context, AdItem bean) {
        if (bean == null || TextUtils.isEmpty(bean.name) || !bean.isEnabled()) {
            return null;
        }
        if (this.loaderCacheMap.containsKey(bean.name)) {
            return this.loaderCacheMap.get(bean.name);
        }
        NativeAdLoader loader = (NativeAdLoader) NativeAdLoaderFactory.getInstance().createNativeAd(context, bean);
        if (loader != null) {
            synchronized (this.loaderCacheMap) {
                this.loaderCacheMap.put(bean.name, loader);
            }
        }
        return loader;
    }

    public NativeAdLoader getLoaderForType(Context context, String adsenseBucket) {
        if (TextUtils.isEmpty(adsenseBucket)) {
            return null;
        }
        // For example, "a.b.2.c" splits into four fields with the code "2", selecting the banner
        // adapter; three or fewer fields return null.
        String[] fields = adsenseBucket.split("\\.");
        if (fields == null || fields.length <= 3 || TextUtils.isEmpty(fields[2])) {
            return null;
        }
        // The third dot-separated field selects the Columbus adapter kind.
        String adapterClassName = null;
        // A non-numeric third field makes parseInt throw NumberFormatException out of this method.
        switch (Integer.parseInt(fields[2])) {
            case 1:
            case 3:
            case 4:
                adapterClassName = "com.xiaomi.mobileads.columbus.ColumbusNativeAdapter";
                break;
            case 2:
                adapterClassName = "com.xiaomi.mobileads.columbus.ColumbusBannerAdapter";
                break;
            case 17:
                adapterClassName = "com.xiaomi.mobileads.columbus.ColumbusInterstitialAdapter";
                break;
        }
        // Codes other than 1, 2, 3, 4 and 17 leave the class name null.
        if (TextUtils.isEmpty(adapterClassName)) {
            return null;
        }
        // Cached by class name, so buckets with codes 1, 3 and 4 share the native loader first
        // built for whichever bucket came first.
        if (this.loaderCacheMap != null && this.loaderCacheMap.containsKey(adapterClassName)) {
            return this.loaderCacheMap.get(adapterClassName);
        }
        NativeAdLoader loader = NativeAdLoaderFactory.getInstance().createAdapterLoader(context, adsenseBucket, adapterClassName);
        if (this.loaderCacheMap != null && loader != null) {
            this.loaderCacheMap.put(adapterClassName, loader);
        }
        return loader;
    }

    /**
     * Lookup only; unlike getOrCreateLoader it never builds a loader.
     */
    public NativeAdLoader getCachedLoader(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        if (this.loaderCacheMap.containsKey(name)) {
            return this.loaderCacheMap.get(name);
        }
        return null;
    }

    /**
     * Drops every entry without calling release on the loaders.
     */
    public void clearLoaders() {
        synchronized (this.loaderCacheMap) {
            this.loaderCacheMap.clear();
        }
    }
}
