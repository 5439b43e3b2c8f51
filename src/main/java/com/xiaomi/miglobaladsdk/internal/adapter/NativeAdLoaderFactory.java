/*
 * Turns a server config entry into a native ad request. Adapter class names are registered under
 * short names. createNativeAd takes the prefix before the first underscore of the config
 * description and looks up its class. It builds that class by reflection through its public
 * no-argument constructor and wraps it in a NativeAdRequest, returning null on any refusal or
 * failure.
 */
package com.xiaomi.miglobaladsdk.internal.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.miglobaladsdk.internal.config.ConfigBean;
import com.xiaomi.utils.internal.gaid.AdvertisingIdHelper;
import com.xiaomi.miglobaladsdk.internal.policy.AdPolicy;
import com.xiaomi.miglobaladsdk.internal.task.TaskScheduler;
import com.xiaomi.miglobaladsdk.nativead.api.NativeAdAdapter;

import app.util4.Logger2;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class NativeAdLoaderFactory {

    /**
     * Adapter name to class name; registering a name again replaces its class. Lookups use a
     * lowercased key, so only names registered in lowercase can match.
     */
    private final Map adapters;

    private NativeAdLoaderFactory() {
        this.adapters = new HashMap();
    }

    public boolean registerAdapter(String adapterName, String adapterClassName) {
        this.adapters.put(adapterName, adapterClassName);
        return true;
    }

    public Object createNativeAd(Context context, ConfigBean bean, TaskScheduler manager) {
        if(context != null && bean != null && !TextUtils.isEmpty(bean.description)) {
            try {
                String configType = bean.description;
                Object nativeAd = null;
                String[] arr = configType.split("_");
                // split drops trailing empty strings, so this only holds when the description is
                // made only of underscores, such as "__".
                if(arr.length == 0) {
                    Logger2.info("NativeAdLoaderFactory", "config type: " + configType + " ,has error");
                    return null;
                }

                // The adapter name is the prefix of the config type
                String adapterName = arr[0].toLowerCase();
                String placementId = String.valueOf(bean.id);
                String adTagId = bean.placementId;
                String type = bean.description;
                int timeoutMillis = bean.timeout;
                if (bean.isClosed) {
                    Logger2.error("NativeAdLoaderFactory", "cloud server isClosed = true");
                    return null;
                }


                // The check is a case-sensitive substring test on the whole description, so any
                // description containing "mi" anywhere passes.
                if (AdvertisingIdHelper.getInstance().isLimitAdTrackingEnabled() && AdPolicy.getLimitAdState() == 1 && !bean.description.contains("mi")) {
                    Logger2.error("NativeAdLoaderFactory", "google LimitAd");
                    return null;
                }

                if (this.adapters.containsKey(adapterName)) {
                    Logger2.info("NativeAdLoaderFactory", "create NativeAdapter: " + type + " [ adapterName: " + adapterName + "]");
                    nativeAd = instantiateAdapter((String) this.adapters.get(adapterName));
                } else {
                    Logger2.warn("NativeAdLoaderFactory", "unmatched native ad type: " + type);
                }

                // The cast throws if the built object is not a NativeAdAdapter; the catch below
                // turns that into a logged null.
                if (nativeAd != null) {
                    return new NativeAdRequest(context, placementId, type, adTagId, timeoutMillis, bean.cacheCount, (NativeAdAdapter) nativeAd, manager);
                }
            } catch (Exception ex) {
                Logger2.warn("NativeAdLoaderFactory", ex.toString());
            }
            return null;
        } else {
            Logger2.error("NativeAdLoaderFactory", "context or bean or bean.name is null");
            return null;
        }
    }

    /**
     * Builds a request for the given class with fixed values: type "adsense", no tag id, a timeout
     * of 8000 and a cache count of 0.
     */
    public NativeAdRequest createAdsenseAd(Context context, String units, String adapterClazzName, TaskScheduler manager) {
        try {
            Object adapter = instantiateAdapter(adapterClazzName);
            if (adapter != null) {
                return new NativeAdRequest(context, units, "adsense", null, 8000, 0, (NativeAdAdapter) adapter, manager);
            }
        } catch (Exception e) {
            Logger2.warn("NativeAdLoaderFactory", e.toString());
        }
        return null;
    }

    /**
     * Any failure, such as a missing class, no public no-argument constructor or a throwing
     * constructor, is logged and gives null.
     */
    public static Object instantiateAdapter(String adapterClassName) {
        try {
            Class<?> adapterClass = Class.forName(adapterClassName);
            Class[] parameterTypes = new Class[0];
            Object[] args = new Object[0];
            Constructor<?> constructor = adapterClass.getConstructor(parameterTypes);
            return constructor.newInstance(args);
        } catch (Exception ex) {
            Logger2.warn("NativeAdLoaderFactory", ex.toString());
            return null;
        }
    }

    /**
     * Double-checked locking: volatile makes the fully built instance visible to threads that skip
     * the synchronized block.
     */
    private static volatile NativeAdLoaderFactory instance = null;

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
}
