/*
 * Builds NativeAdLoader objects around adapters created by reflection through their no-argument
 * constructors. createNativeAd takes the lower-cased prefix of an item's name and looks up the
 * adapter class registered for it with registerAdapter. It rejects closed items and, in limit-ad
 * mode 1, names without "mi". createAdapterLoader skips the lookup and takes the class name
 * directly. The shared instance is created lazily with double-checked locking on a volatile field.
 */
package com.xiaomi.miglobaladsdk.loader;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.miglobaladsdk.internal.config.AdItem;
import com.xiaomi.miglobaladsdk.internal.config.AdvertisingIdManager;
import com.xiaomi.miglobaladsdk.internal.storage.LimitAdConfig;
import com.xiaomi.miglobaladsdk.nativead.api.NativeAdAdapter;

import java.util.HashMap;
import java.util.Map;

import app.util4.Logger2;

public class NativeAdLoaderFactory {
    private static volatile NativeAdLoaderFactory instance;
    /**
     * Keyed by type prefix; lookups lower-case the prefix, so only lower-case keys can match.
     */
    private final Map<String, String> adapterClassMap = new HashMap();

    public static NativeAdLoaderFactory getInstance() {
        if (instance == null) {
            synchronized (NativeAdLoaderFactory.class) {
                if (instance == null) {
                    instance = new NativeAdLoaderFactory();
                }
            }
        }
        return instance;
    }

    private NativeAdLoaderFactory() {
    }

    /**
     * Always returns true; registering the same type again replaces the earlier class.
     */
    public boolean registerAdapter(String type, String adapterClass) {
        this.adapterClassMap.put(type, adapterClass);
        return true;
    }

    public Object createNativeAd(Context context, AdItem bean) {
        if (context == null || bean == null || TextUtils.isEmpty(bean.name)) {
            Logger2.error("NativeAdLoaderFactory", "context or bean or bean.name is null");
            return null;
        }
        try {
            // A non-empty name yields zero parts only when it is all underscores, for example
            // "__", because split drops trailing empty strings.
            String[] typeStrs = bean.name.split("_");
            if (typeStrs.length == 0) {
                Logger2.info("NativeAdLoaderFactory", "config type: " + bean.name + " ,has error");
                return null;
            }
            // The adapter is looked up by the lower-cased prefix of the bean name.
            String adapterName = typeStrs[0].toLowerCase();
            String bucket = String.valueOf(bean.bucketId);
            String group = bean.group;
            String type2 = bean.name;
            NativeAdAdapter adapter = null;
            int price = bean.priority;
            if (bean.isClosed) {
                Logger2.error("NativeAdLoaderFactory", "cloud server isClosed = true");
                return null;
            } else if (AdvertisingIdManager.isLimitAdTracking() && LimitAdConfig.getLimitAdMode() == 1 && !bean.name.contains("mi")) {
                Logger2.error("NativeAdLoaderFactory", "google LimitAd");
                return null;
            } else {
                if (this.adapterClassMap.containsKey(adapterName)) {
                    Logger2.info("NativeAdLoaderFactory", "create NativeAdapter: " + type2 + " [ adapterName: " + adapterName + "]");
                    adapter = (NativeAdAdapter) instantiateAdapter(this.adapterClassMap.get(adapterName));
                } else {
                    Logger2.warn("NativeAdLoaderFactory", "unmatched native ad type: " + type2);
                }
                if (adapter != null) {
                    // The loader gets the bucket id as text, the full item name as its type, and
                    // the item priority as its price.
                    return new NativeAdLoader(context, bucket, type2, group, price, adapter);
                }
                return null;
            }
        } catch (Exception ex) {
            Logger2.warn("NativeAdLoaderFactory", ex.toString());
            return null;
        }
    }

    public NativeAdLoader createAdapterLoader(Context context, String bucket, String adapterName) {
        try {
            NativeAdAdapter adapter = (NativeAdAdapter) instantiateAdapter(adapterName);
            if (adapter != null) {
                // Adsense loaders always get the type "adsense", no group and a fixed price of
                // 8000.
                return new NativeAdLoader(context, bucket, "adsense", (String) null, 8000, adapter);
            }
            return null;
        } catch (Exception ex) {
            Logger2.warn("NativeAdLoaderFactory", ex.toString());
            return null;
        }
    }

    /**
     * Any failure, such as a missing class, no public no-argument constructor or a throwing
     * constructor, is logged and gives null. A class of the wrong type makes the callers' cast
     * throw, which their catch turns into null.
     */
    public static Object instantiateAdapter(String className) {
        Object adapter = null;
        try {
            Class<?> clazz = Class.forName(className);
            adapter = clazz.getConstructor(new Class[0]).newInstance(new Object[0]);
        } catch (Exception e) {
            Logger2.warn("NativeAdLoaderFactory", e.toString());
        }
        return adapter;
    }
}
