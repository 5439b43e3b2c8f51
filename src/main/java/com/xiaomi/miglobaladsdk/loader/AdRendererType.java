/*
 * Lists the renderer class name of each supported ad network and exposes all of them as a set.
 */
package com.xiaomi.miglobaladsdk.loader;

import java.util.HashSet;
import java.util.Set;

public enum AdRendererType {
    ADMOB_RENDERER("com.xiaomi.mobileads.admob.AdmobAdRenderer"),
    FACEBOOK_RENDERER("com.xiaomi.mobileads.facebook.FacebookAdRenderer"),
    COLUMBUS_RENDERER("com.xiaomi.mobileads.columbus.ColumbusAdRenderer"),
    MYTARGET_RENDERER("com.xiaomi.mobileads.mytarget.MytargetAdRenderer"),
    YANDEX_RENDERER("com.xiaomi.mobileads.yandex.YandexAdRenderer"),
    PANGLE_RENDERER("com.xiaomi.mobileads.pangle.PangleAdRenderer");

    private final String className;

    private AdRendererType(String className) {
        this.className = className;
    }

    /**
     * Builds a new HashSet on each call, so callers may change it freely; iteration order does not
     * follow the declaration order.
     */
    public static Set<String> getClassNames() {
        Set<String> classes = new HashSet<>();
        AdRendererType[] values = values();
        for (AdRendererType value : values) {
            classes.add(value.className);
        }
        return classes;
    }
}
