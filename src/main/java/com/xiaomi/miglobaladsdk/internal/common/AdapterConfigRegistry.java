/*
 * Maps short network keys to adapter configuration class names and returns the class names whose
 * key DspConfigManager allows for init. The static block fills the map once, and later code only
 * reads it. When no key is allowed, the result falls back to a fixed trio, so callers never
 * receive an empty set.
 */
package com.xiaomi.miglobaladsdk.internal.common;

import com.xiaomi.miglobaladsdk.internal.config.DspConfigManager;
import com.zeus.gmc.sdk.mobileads.columbus.internal.coi2ccc2.CollectionUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import app.util4.Logger2;

public class AdapterConfigRegistry {
    /**
     * Keys are the short codes passed to DspConfigManager.isInitConfigAllowed; values are the
     * fully qualified class names handed to callers. The capacity of 9 matches the nine entries.
     */
    private static final HashMap<String, String> adapterClassNames = new HashMap<>(9);

    static {
        adapterClassNames.put("mi", "com.xiaomi.mobileads.columbus.ColumbusAdapterConfiguration");
        adapterClassNames.put("ab", "com.xiaomi.mobileads.admob.AdmobAdapterConfiguration");
        adapterClassNames.put("fb", "com.xiaomi.mobileads.facebook.FacebookAdapterConfiguration");
        adapterClassNames.put("mt", "com.xiaomi.mobileads.mytarget.MyTargetAdapterConfiguration");
        adapterClassNames.put("yd", "com.xiaomi.mobileads.yandex.YandexAdapterConfiguration");
        adapterClassNames.put("pg", "com.xiaomi.mobileads.pangle.PangleAdapterConfiguration");
        adapterClassNames.put("as", "com.xiaomi.mobileads.adsense.AdsenseAdapterConfiguration");
        adapterClassNames.put("ut", "com.xiaomi.mobileads.unity.UnityAdapterConfiguration");
        adapterClassNames.put("irs", "com.xiaomi.mobileads.ironsource.IronSourceAdapterConfiguration");
    }

    public static Set<String> getEnabledAdapterClasses() {
        // A fresh set is built on every call, so callers may change it without touching the map;
        // HashSet iteration order is unspecified, so the result carries no priority.
        Set<String> hashSet = new HashSet<>(9);
        Iterator<Map.Entry<String, String>> it = adapterClassNames.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            if (DspConfigManager.isInitConfigAllowed(entry.getKey())) {
                String value = entry.getValue();
                Logger2.debug("DefaultAdapterClasses", value);
                hashSet.add(value);
            }
        }
        // Fall back to the default adapters when none is enabled
        if (CollectionUtils.isEmpty(hashSet)) {
            // For example, if isInitConfigAllowed rejects all nine keys, the loop adds nothing and
            // the result holds exactly the class names stored under mi, ab and fb.
            hashSet.add(adapterClassNames.get("mi"));
            hashSet.add(adapterClassNames.get("ab"));
            hashSet.add(adapterClassNames.get("fb"));
        }
        return hashSet;
    }
}
