/*
 * Holds the fully qualified class names of open-ad renderer classes for six ad networks;
 * getClassNames collects these names into a set.
 */
package com.xiaomi.miglobaladsdk.internal.openad;

import java.util.HashSet;
import java.util.Set;

public enum RendererType {
    ADMOB_OPEN_RENDERER("com.xiaomi.mobileads.admob.AdmobOpenAdRenderer"),
    FACEBOOK__OPEN_RENDERER("com.xiaomi.mobileads.facebook.FacebookOpenAdRenderer"),
    COLUMBUS_OPEN_RENDERER("com.xiaomi.mobileads.columbus.ColumbusOpenAdRenderer"),
    MYTARGET_OPEN_RENDERER("com.xiaomi.mobileads.mytarget.MytargetOpenAdRenderer"),
    YANDEX_OPEN_RENDERER("com.xiaomi.mobileads.yandex.YandexOpenAdRenderer"),
    PANGLE_OPEN_RENDERER("com.xiaomi.mobileads.pangle.PangleOpenAdRenderer");

    private final String className;

    RendererType(String className) {
        this.className = className;
    }

    /**
     * Walks values() in declaration order, but the returned HashSet has no order; each call builds
     * a fresh mutable set the caller may change.
     */
    public static Set getClassNames() {
        HashSet classNameSet = new HashSet();
        RendererType[] types = values();
        int count = types.length;

        for (int i = 0; i < count; ++i) {
            RendererType type = types[i];
            classNameSet.add(type.className);
        }

        return classNameSet;
    }
}
