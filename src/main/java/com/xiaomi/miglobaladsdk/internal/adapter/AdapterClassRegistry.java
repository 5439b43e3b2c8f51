/*
 * Maps short network keys to adapter configuration class names and chooses which of them to
 * initialize. getAdapterClasses keeps the entries whose key ConfigManager reports as part of the
 * init config. When none matches, it falls back to a fixed three-entry default, so callers always
 * get a non-empty set.
 */
package com.xiaomi.miglobaladsdk.internal.adapter;

import com.xiaomi.miglobaladsdk.internal.config.ConfigManager;

import app.util4.Logger2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import app.util7.AppUtils;

public abstract class AdapterClassRegistry {

    /**
     * Maps each key to a fully qualified class name. It is filled once in the static block and
     * only read afterwards.
     */
    private static final HashMap adapterClassNames;

    static {
        adapterClassNames = new HashMap(10);
        adapterClassNames.put("mi", "com.xiaomi.mobileads.columbus.ColumbusAdapterConfiguration");
        adapterClassNames.put("ab", "com.xiaomi.mobileads.admob.AdmobAdapterConfiguration");
        adapterClassNames.put("fb", "com.xiaomi.mobileads.facebook.FacebookAdapterConfiguration");
        adapterClassNames.put("mt", "com.xiaomi.mobileads.mytarget.MyTargetAdapterConfiguration");
        adapterClassNames.put("yd", "com.xiaomi.mobileads.yandex.YandexAdapterConfiguration");
        adapterClassNames.put("pg", "com.xiaomi.mobileads.pangle.PangleAdapterConfiguration");
        adapterClassNames.put("as", "com.xiaomi.mobileads.adsense.AdsenseAdapterConfiguration");
        adapterClassNames.put("ut", "com.xiaomi.mobileads.unity.UnityAdapterConfiguration");
        adapterClassNames.put("irs", "com.xiaomi.mobileads.ironsource.IronSourceAdapterConfiguration");
        adapterClassNames.put("al", "com.xiaomi.mobileads.applovin.ApplovinAdapterConfiguration");
    }

    /**
     * Returns a new set on each call, so callers may add to it. Its order follows HashMap
     * iteration, not the order of the puts above.
     */
    public static Set getAdapterClasses() {
        HashSet adapterList = new HashSet(10);
        Iterator iterator = adapterClassNames.entrySet().iterator();

        while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            if (ConfigManager.isInInitConfig((String) entry.getKey())) {
                String value = (String)entry.getValue();
                Logger2.debug("DefaultAdapterClasses", value);
                adapterList.add(value);
            }
        }

        // Fall back to the default networks when none is enabled
        if (AppUtils.isCollectionEmpty(adapterList)) {
            // Example: if the init config names only keys absent from the map, the result is
            // exactly the "mi", "ab" and "fb" classes.
            adapterList.add((String)adapterClassNames.get("mi"));
            adapterList.add((String)adapterClassNames.get("ab"));
            adapterList.add((String)adapterClassNames.get("fb"));
        }

        return adapterList;
    }

}
