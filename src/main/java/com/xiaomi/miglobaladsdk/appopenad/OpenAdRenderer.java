/*
 * Holds the fully qualified class name of each network's app open ad renderer as an enum constant,
 * and getRendererClassNames gathers every constant's name into a set.
 */
package com.xiaomi.miglobaladsdk.appopenad;

import java.util.HashSet;
import java.util.Set;

/**
 * Class names of the app open ad renderers of each ad network.
 */
public enum OpenAdRenderer {
    ADMOB_OPEN_RENDERER("com.xiaomi.mobileads.admob.AdmobOpenAdRenderer"),
    FACEBOOK__OPEN_RENDERER("com.xiaomi.mobileads.facebook.FacebookOpenAdRenderer"),
    COLUMBUS_OPEN_RENDERER("com.xiaomi.mobileads.columbus.ColumbusOpenAdRenderer"),
    MYTARGET_OPEN_RENDERER("com.xiaomi.mobileads.mytarget.MytargetOpenAdRenderer"),
    YANDEX_OPEN_RENDERER("com.xiaomi.mobileads.yandex.YandexOpenAdRenderer"),
    PANGLE_OPEN_RENDERER("com.xiaomi.mobileads.pangle.PangleOpenAdRenderer");

    private final String rendererClassName;

    OpenAdRenderer(String rendererClassName) {
        this.rendererClassName = rendererClassName;
    }

    /**
     * Builds a new HashSet on each call, so a caller may change its copy without affecting other
     * callers; iteration order is unspecified, not declaration order.
     */
    public static Set<String> getRendererClassNames() {
        Set<String> rendererClassNames = new HashSet<>();

        for (OpenAdRenderer rendererConfiguration : values()) {
            rendererClassNames.add(rendererConfiguration.rendererClassName);
        }

        return rendererClassNames;
    }
}
